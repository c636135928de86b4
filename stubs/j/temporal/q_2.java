// Stand-in for the desugared java.time TemporalField (only what v_2 uses).
package j$.time.temporal;

public interface q_2 {

    boolean r(m_2 temporal);

    long O(m_2 temporal);

    m_2 U(m_2 temporal, long newValue);
}
