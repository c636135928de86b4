package j$.time;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Locale;

/**
 * Immutable holder of one year number that supports only YEAR, YEAR_OF_ERA and ERA. Checked
 * creation goes through r().
 */
public final class v_2 implements j$.time.temporal.m_2, j$.time.temporal.n_2, Comparable, Serializable {

    public final int a;

    private static final long serialVersionUID = -23038383694477807L;

    static {
        j$.time.format.o formatter = new j$.time.format.o();
        formatter.h(j$.time.temporal.a_2.YEAR, 4, 10, j$.time.format.y_2.EXCEEDS_PAD);
        formatter.l(Locale.getDefault(), j$.time.format.x_2.SMART, null);
    }

    /**
     * No range check is done here, unlike r().
     */
    public v_2(int value) {
        this.a = value;
    }

    public static v_2 r(int value) {
        j$.time.temporal.a_2.YEAR.W(value);
        return new v_2(value);
    }

    @Override
    public final boolean h(j$.time.temporal.q_2 field) {
        if (field instanceof j$.time.temporal.a_2) {
            return field == j$.time.temporal.a_2.YEAR || field == j$.time.temporal.a_2.YEAR_OF_ERA || field == j$.time.temporal.a_2.ERA;
        }
        return field != null && field.r(this);
    }

    @Override
    public final j$.time.temporal.u_2 l(j$.time.temporal.q_2 field) {
        if (field == j$.time.temporal.a_2.YEAR_OF_ERA) {
            // Non-positive years count backwards from 1, so year 0 is year-of-era 1 and that era's
            // bound is one higher.
            return j$.time.temporal.u_2.f(1L, this.a <= 0 ? 1000000000L : 999999999L);
        }
        return j$.time.temporal.m_2.super.l(field);
    }

    @Override
    public final int g(j$.time.temporal.q_2 field) {
        return l(field).a(i(field), field);
    }

    @Override
    public final long i(j$.time.temporal.q_2 field) {
        if (!(field instanceof j$.time.temporal.a_2)) {
            return field.O(this);
        }
        int era = 1;
        switch ((j$.time.temporal.a_2) field) {
            case YEAR_OF_ERA:
                int yearOfEra = this.a;
                if (yearOfEra < 1) {
                    // Year 0 gives 1 and year -4 gives 5.
                    yearOfEra = 1 - yearOfEra;
                }
                return (long) yearOfEra;
            case YEAR:
                return (long) this.a;
            case ERA:
                // Years below 1 are era 0 and all others are era 1.
                if (this.a < 1) {
                    era = 0;
                }
                return (long) era;
            default:
                throw new j$.time.temporal.t_2(d_2.a("Unsupported field: ", field));
        }
    }

    @Override
    public final v_2 c(long newValue, j$.time.temporal.q_2 field) {
        if (!(field instanceof j$.time.temporal.a_2)) {
            return (v_2) field.U(this, newValue);
        }
        j$.time.temporal.a_2 chronoField = (j$.time.temporal.a_2) field;
        // Validation happens before the int casts below, so an out-of-range value throws instead
        // of truncating.
        chronoField.W(newValue);
        switch (chronoField) {
            case YEAR_OF_ERA:
                int year = this.a;
                if (year < 1) {
                    // In era 0, year-of-era 5 maps back to year -4.
                    newValue = 1 - newValue;
                }
                return r((int) newValue);
            case YEAR:
                return r((int) newValue);
            case ERA:
                // Switching era mirrors the year, e.g. 2024 becomes -2023. Asking for the current
                // era returns this.
                return i(j$.time.temporal.a_2.ERA) == newValue ? this : r(1 - this.a);
            default:
                throw new j$.time.temporal.t_2(d_2.a("Unsupported field: ", field));
        }
    }

    @Override
    public final j$.time.temporal.m_2 e(j$.time.temporal.m_2 temporal) {
        if (j$.time.chrono.l_2.q(temporal).equals(j$.time.chrono.s_2.c)) {
            return temporal.c((long) this.a, j$.time.temporal.a_2.YEAR);
        }
        throw new c_2("Adjustment only supported on ISO date-time");
    }

    @Override
    public final j$.time.temporal.m_2 a(long amount, j$.time.temporal.s_2 unit) {
        // Negating Long.MIN_VALUE overflows, so it adds Long.MAX_VALUE and then one more.
        return amount == Long.MIN_VALUE ? d(Long.MAX_VALUE, unit).d(1L, unit) : d(-amount, unit);
    }

    @Override
    public final v_2 d(long amount, j$.time.temporal.s_2 unit) {
        if (!(unit instanceof j$.time.temporal.b_2)) {
            return (v_2) unit.r(this, amount);
        }
        switch ((j$.time.temporal.b_2) unit) {
            case YEARS:
                return E(amount);
            case DECADES:
                // multiplyExact throws ArithmeticException instead of wrapping.
                return E(Math.multiplyExact(amount, 10L));
            case CENTURIES:
                return E(Math.multiplyExact(amount, 100L));
            case MILLENNIA:
                return E(Math.multiplyExact(amount, 1000L));
            case ERAS:
                j$.time.temporal.a_2 eraField = j$.time.temporal.a_2.ERA;
                // The new era value goes through c(), which validates it.
                return c(Math.addExact(i(eraField), amount), eraField);
            default:
                throw new j$.time.temporal.t_2("Unsupported unit: " + unit);
        }
    }

    public final v_2 E(long years) {
        if (years != 0) {
            j$.time.temporal.a_2 yearField = j$.time.temporal.a_2.YEAR;
            // The sum is formed in long and checked against YEAR's range before narrowing.
            return r(yearField.b.a(((long) this.a) + years, yearField));
        }
        return this;
    }

    @Override
    public final Object b(i_2 query) {
        if (query == j$.time.temporal.r_2.b) {
            return j$.time.chrono.s_2.c;
        }
        if (query == j$.time.temporal.r_2.c) {
            return j$.time.temporal.b_2.YEARS;
        }
        return j$.time.temporal.m_2.super.b(query);
    }

    @Override
    public final j$.time.temporal.m_2 k(h_2 adjuster) {
        return (v_2) adjuster.e(this);
    }

    @Override
    public final int compareTo(Object obj) {
        return this.a - ((v_2) obj).a;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof v_2)) {
            return false;
        }
        return this.a == ((v_2) obj).a;
    }

    @Override
    public final int hashCode() {
        // The hash is the year itself, consistent with equals().
        return this.a;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.a);
    }

    private Object writeReplace() {
        // Serialization always writes this proxy, and direct deserialization is rejected below.
        return new t_2((byte) 11, this);
    }

    private void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization via serialization delegate");
    }
}
