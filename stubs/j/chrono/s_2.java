// Stand-in for the desugared java.time IsoChronology (only what v_2 uses).
package j$.time.chrono;

public final class s_2 implements l_2 {

    public static final s_2 c = new s_2();

    private s_2() {
    }
}
