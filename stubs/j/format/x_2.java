// Stand-in for the desugared java.time ResolverStyle (only what v_2 uses).
package j$.time.format;

public enum x_2 {
    SMART
}
