// Stand-in for the desugared java.time SignStyle (only what v_2 uses).
package j$.time.format;

public enum y_2 {
    EXCEEDS_PAD
}
