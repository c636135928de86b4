// Stand-in for the desugared java.time TemporalUnit (only what v_2 uses).
package j$.time.temporal;

public interface s_2 {

    m_2 r(m_2 temporal, long amount);
}
