// Stand-in for the desugared java.time TemporalQuery (only what v_2 uses).
package j$.time;

public interface i_2 {

    Object a(j$.time.temporal.m_2 temporal);
}
