// Stand-in for the desugared java.time UnsupportedTemporalTypeException (only what v_2 uses).
package j$.time.temporal;

public final class t_2 extends j$.time.c_2 {

    public t_2(String message) {
        super(message);
    }
}
