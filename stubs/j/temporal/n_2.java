// Stand-in for the desugared java.time TemporalAdjuster (only what v_2 uses).
package j$.time.temporal;

public interface n_2 extends j$.time.h_2 {
}
