// Stand-in for the desugared java.time TemporalAdjuster's adjustInto (only what v_2 uses).
package j$.time;

public interface h_2 {

    j$.time.temporal.m_2 e(j$.time.temporal.m_2 temporal);
}
