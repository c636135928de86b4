// Stand-in for the desugared java.time Chronology (only what v_2 uses).
package j$.time.chrono;

import j$.time.temporal.m_2;
import j$.time.temporal.r_2;
import java.util.Objects;

public interface l_2 {

    static l_2 q(m_2 temporal) {
        Objects.requireNonNull(temporal, "temporal");
        l_2 chrono = (l_2) temporal.b(r_2.b);
        return chrono != null ? chrono : s_2.c;
    }
}
