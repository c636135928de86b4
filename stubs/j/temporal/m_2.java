// Stand-in for the desugared java.time Temporal/TemporalAccessor (only what v_2 uses).
package j$.time.temporal;

import j$.time.h_2;
import j$.time.i_2;

public interface m_2 {

    boolean h(q_2 field);

    default u_2 l(q_2 field) {
        if (field instanceof a_2 && h(field)) {
            return ((a_2) field).b;
        }
        throw new t_2("Unsupported field: " + field);
    }

    int g(q_2 field);

    long i(q_2 field);

    m_2 c(long newValue, q_2 field);

    m_2 a(long amount, s_2 unit);

    m_2 d(long amount, s_2 unit);

    default Object b(i_2 query) {
        // Chronology and precision are only known to implementations that override this.
        if (query == r_2.b || query == r_2.c) {
            return null;
        }
        return query.a(this);
    }

    m_2 k(h_2 adjuster);
}
