// Stand-in for the desugared string-concatenation helper (only what v_2 uses).
package j$.time;

public final class d_2 {

    public static String a(String prefix, Object value) {
        return prefix + value;
    }
}
