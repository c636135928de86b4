// Stand-in for the desugared java.time DateTimeException (only what v_2 uses).
package j$.time;

public class c_2 extends RuntimeException {

    public c_2(String message) {
        super(message);
    }
}
