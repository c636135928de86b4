/*
 * Implements a year-only temporal in the ISO calendar. Field reads go through getLong and range,
 * writes go through with, and arithmetic goes through plus, which sends every unit into plusYears
 * or an era switch so the result is re-validated by of. until and adjustInto work on ISO
 * temporals; until first converts a non-ISO end to a LocalDate. Equality, ordering and hashing use
 * the year number alone, and Java serialization is routed through a proxy.
 */
package j$.time;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.chrono.Chronology;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.SignStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalField;
import java.time.temporal.TemporalQueries;
import java.time.temporal.TemporalQuery;
import java.time.temporal.TemporalUnit;
import java.time.temporal.UnsupportedTemporalTypeException;
import java.time.temporal.ValueRange;
import java.util.Locale;

/**
 * Immutable holder of one year number that supports only YEAR, YEAR_OF_ERA and ERA. Checked
 * creation goes through of().
 */
public final class Year implements Temporal, TemporalAdjuster, Comparable, Serializable {

    /**
     * The year number, which may be zero or negative; through the public constructor it can also
     * lie outside YEAR's range.
     */
    public final int year;

    private static final long serialVersionUID = -23038383694477807L;

    static {
        DateTimeFormatterBuilder formatter = new DateTimeFormatterBuilder();
        formatter.appendValue(ChronoField.YEAR, 4, 10, SignStyle.EXCEEDS_PAD);
        formatter.toFormatter(Locale.getDefault());
    }

    /**
     * No range check is done here, unlike of().
     */
    public Year(int value) {
        this.year = value;
    }

    public static Year of(int value) {
        // Throws DateTimeException for a value outside YEAR's range, -999999999 to 999999999.
        ChronoField.YEAR.checkValidValue(value);
        return new Year(value);
    }

    @Override
    public final boolean isSupported(TemporalField field) {
        // Only these three chrono fields are supported; any other ChronoField gives false.
        if (field instanceof ChronoField) {
            return field == ChronoField.YEAR || field == ChronoField.YEAR_OF_ERA || field == ChronoField.ERA;
        }
        // A non-chrono field decides for itself, and null gives false.
        return field != null && field.isSupportedBy(this);
    }

    @Override
    public final boolean isSupported(TemporalUnit unit) {
        if (unit instanceof ChronoUnit) {
            // Every year-based unit is supported, and nothing smaller than a year.
            return unit == ChronoUnit.YEARS || unit == ChronoUnit.DECADES || unit == ChronoUnit.CENTURIES || unit == ChronoUnit.MILLENNIA || unit == ChronoUnit.ERAS;
        }
        return unit != null && unit.isSupportedBy(this);
    }

    @Override
    public final ValueRange range(TemporalField field) {
        if (field == ChronoField.YEAR_OF_ERA) {
            // Non-positive years count backwards from 1, so year 0 is year-of-era 1 and that era's
            // bound is one higher.
            return ValueRange.of(1L, this.year <= 0 ? 1000000000L : 999999999L);
        }
        // Other fields get the default range, which throws UnsupportedTemporalTypeException for
        // unsupported fields.
        return Temporal.super.range(field);
    }

    @Override
    public final int get(TemporalField field) {
        // Checks that the value lies in the field's range and fits an int; for example,
        // YEAR_OF_ERA of year 0 is 1, which lies within 1 to 1000000000.
        return range(field).checkValidIntValue(getLong(field), field);
    }

    @Override
    public final long getLong(TemporalField field) {
        if (!(field instanceof ChronoField)) {
            // A non-chrono field computes its own value from this year.
            return field.getFrom(this);
        }
        int era = 1;
        switch ((ChronoField) field) {
            case YEAR_OF_ERA:
                int yearOfEra = this.year;
                if (yearOfEra < 1) {
                    // Year 0 gives 1 and year -4 gives 5.
                    yearOfEra = 1 - yearOfEra;
                }
                return (long) yearOfEra;
            case YEAR:
                return (long) this.year;
            case ERA:
                // Years below 1 are era 0 and all others are era 1.
                if (this.year < 1) {
                    era = 0;
                }
                return (long) era;
            default:
                // Reached only for chrono fields other than the three supported ones.
                throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
    }

    @Override
    public final Year with(TemporalField field, long newValue) {
        if (!(field instanceof ChronoField)) {
            // A non-chrono field applies itself.
            return field.adjustInto(this, newValue);
        }
        ChronoField chronoField = (ChronoField) field;
        // Validation happens before the int casts below, so an out-of-range value throws instead
        // of truncating.
        chronoField.checkValidValue(newValue);
        switch (chronoField) {
            case YEAR_OF_ERA:
                int year = this.year;
                if (year < 1) {
                    // In era 0, year-of-era 5 maps back to year -4.
                    newValue = 1 - newValue;
                }
                // of re-checks the mapped year; in era 0, year-of-era 1000000000 gives -999999999,
                // which passes.
                return of((int) newValue);
            case YEAR:
                return of((int) newValue);
            case ERA:
                // Switching era mirrors the year, e.g. 2024 becomes -2023. Asking for the current
                // era returns this.
                return getLong(ChronoField.ERA) == newValue ? this : of(1 - this.year);
            default:
                throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
    }

    @Override
    public final Temporal adjustInto(Temporal temporal) {
        // Only ISO temporals can take the year; setting it is left to the target's own with.
        if (Chronology.from(temporal).equals(IsoChronology.INSTANCE)) {
            return temporal.with(ChronoField.YEAR, (long) this.year);
        }
        throw new DateTimeException("Adjustment only supported on ISO date-time");
    }

    @Override
    public final Temporal minus(long amount, TemporalUnit unit) {
        // Negating Long.MIN_VALUE overflows, so it adds Long.MAX_VALUE and then one more.
        return amount == Long.MIN_VALUE ? plus(Long.MAX_VALUE, unit).plus(1L, unit) : plus(-amount, unit);
    }

    @Override
    public final Year plus(long amount, TemporalUnit unit) {
        if (!(unit instanceof ChronoUnit)) {
            // A non-chrono unit adds itself.
            return unit.addTo(this, amount);
        }
        switch ((ChronoUnit) unit) {
            case YEARS:
                return plusYears(amount);
            case DECADES:
                // multiplyExact throws ArithmeticException instead of wrapping.
                return plusYears(Math.multiplyExact(amount, 10L));
            case CENTURIES:
                return plusYears(Math.multiplyExact(amount, 100L));
            case MILLENNIA:
                return plusYears(Math.multiplyExact(amount, 1000L));
            case ERAS:
                ChronoField eraField = ChronoField.ERA;
                // The new era value goes through with(), which validates it.
                return with(eraField, Math.addExact(getLong(eraField), amount));
            default:
                throw new UnsupportedTemporalTypeException("Unsupported unit: " + unit);
        }
    }

    public final Year plusYears(long years) {
        if (years != 0) {
            ChronoField yearField = ChronoField.YEAR;
            // The sum is formed in long and checked against YEAR's range before narrowing.
            return of(yearField.checkValidIntValue(this.year + years));
        }
        // Zero years returns this without validation, so a year built through the constructor
        // comes back unchanged.
        return this;
    }

    @Override
    public final long until(Temporal endExclusive, TemporalUnit unit) {
        // The end is first read as an ISO year, as in java.time.Year.from.
        Temporal end = Chronology.from(endExclusive).equals(IsoChronology.INSTANCE) ? endExclusive : LocalDate.from(endExclusive);
        // of throws if the end's year is outside YEAR's range.
        Year endYear = of(end.get(ChronoField.YEAR));
        if (!(unit instanceof ChronoUnit)) {
            // A non-chrono unit measures itself between this and the end as a Year.
            return unit.between(this, endYear);
        }
        // The values are widened to long before subtracting, so extreme years cannot overflow an
        // int.
        long years = ((long) endYear.year) - this.year;
        switch ((ChronoUnit) unit) {
            case YEARS:
                return years;
            case DECADES:
                // Division truncates toward zero: 19 years is 1 decade and -19 years is -1 decade.
                return years / 10;
            case CENTURIES:
                return years / 100;
            case MILLENNIA:
                return years / 1000;
            case ERAS:
                // Only the era numbers are compared: from 2024 to -5 gives -1.
                return endYear.getLong(ChronoField.ERA) - getLong(ChronoField.ERA);
            default:
                throw new UnsupportedTemporalTypeException("Unsupported unit: " + unit);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <R> R query(TemporalQuery<R> query) {
        if (query == TemporalQueries.chronology()) {
            // Always ISO, and the smallest unit a Year carries is a year.
            return (R) IsoChronology.INSTANCE;
        }
        if (query == TemporalQueries.precision()) {
            return (R) ChronoUnit.YEARS;
        }
        return Temporal.super.query(query);
    }

    @Override
    public final Temporal with(TemporalAdjuster adjuster) {
        // The cast throws ClassCastException if the adjuster returns a Temporal that is not a
        // Year.
        return (Year) adjuster.adjustInto(this);
    }

    @Override
    public final int compareTo(Object obj) {
        // The subtraction stays in int range for any two years within YEAR's range, since the
        // widest gap, 1999999998, is below Integer.MAX_VALUE.
        return this.year - ((Year) obj).year;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Year)) {
            return false;
        }
        return this.year == ((Year) obj).year;
    }

    @Override
    public final int hashCode() {
        // The hash is the year itself, consistent with equals().
        return this.year;
    }

    @Override
    public final String toString() {
        // Plain decimal, with a minus sign for negative years and no padding.
        return Integer.toString(this.year);
    }

    private Object writeReplace() {
        // Serialization always writes this proxy, and direct deserialization is rejected below.
        return new Ser((byte) 11, this);
    }

    private void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization via serialization delegate");
    }
}
