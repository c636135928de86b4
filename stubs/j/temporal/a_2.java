// Stand-in for the desugared java.time ChronoField (only what v_2 uses).
package j$.time.temporal;

public enum a_2 implements q_2 {
    YEAR(u_2.f(-999999999L, 999999999L)),
    YEAR_OF_ERA(u_2.f(1L, 1000000000L)),
    ERA(u_2.f(0L, 1L));

    public final u_2 b;

    a_2(u_2 range) {
        this.b = range;
    }

    public final long W(long value) {
        return this.b.b(value, this);
    }

    @Override
    public final boolean r(m_2 temporal) {
        return temporal.h(this);
    }

    @Override
    public final long O(m_2 temporal) {
        return temporal.i(this);
    }

    @Override
    public final m_2 U(m_2 temporal, long newValue) {
        return temporal.c(newValue, this);
    }
}
