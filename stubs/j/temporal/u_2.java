// Stand-in for the desugared java.time ValueRange (only what v_2 uses).
package j$.time.temporal;

import j$.time.c_2;

public final class u_2 {

    private final long c;

    private final long d;

    private u_2(long min, long max) {
        this.c = min;
        this.d = max;
    }

    public static u_2 f(long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Minimum value must be less than maximum value");
        }
        return new u_2(min, max);
    }

    public final long b(long value, q_2 field) {
        if (value < this.c || value > this.d) {
            throw e(value, field);
        }
        return value;
    }

    public final int a(long value, q_2 field) {
        // A range wider than int cannot vouch for the cast, whatever the value.
        if (this.c < Integer.MIN_VALUE || this.d > Integer.MAX_VALUE) {
            throw e(value, field);
        }
        return (int) b(value, field);
    }

    private c_2 e(long value, q_2 field) {
        return new c_2("Invalid value for " + field + " (valid values " + this + "): " + value);
    }

    @Override
    public final String toString() {
        return this.c + " - " + this.d;
    }
}
