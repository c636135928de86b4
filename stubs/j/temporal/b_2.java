// Stand-in for the desugared java.time ChronoUnit (only what v_2 uses).
package j$.time.temporal;

public enum b_2 implements s_2 {
    YEARS,
    DECADES,
    CENTURIES,
    MILLENNIA,
    ERAS;

    @Override
    public final m_2 r(m_2 temporal, long amount) {
        return temporal.d(amount, this);
    }
}
