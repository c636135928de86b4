/*
 * Holds ten int color values with field-by-field value equality, so two palettes built from the
 * same numbers compare equal and hash alike. Nothing here computes a color: the constructor stores
 * its arguments as given, and the fields are final ints, so an instance never changes after
 * construction.
 */
package app.widget2;

/**
 * The resolved set of colors used to draw a widget.
 */
public final class ResolvedPalette {
    public final int background;
    public final int backgroundAlt;
    public final int textPrimary;
    public final int textSecondary;
    public final int textMuted;
    public final int accent;
    public final int accentAlt;
    public final int divider;
    public final int chipBg;
    public final int accentSoft;

    /**
     * All ten parameters are positional ints, so swapping two of them still compiles. Keep every
     * call site in the declared order.
     */
    public ResolvedPalette(
            int background,
            int backgroundAlt,
            int textPrimary,
            int textSecondary,
            int textMuted,
            int accent,
            int accentAlt,
            int divider,
            int chipBg,
            int accentSoft
    ) {
        this.background = background;
        this.backgroundAlt = backgroundAlt;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textMuted = textMuted;
        this.accent = accent;
        this.accentAlt = accentAlt;
        this.divider = divider;
        this.chipBg = chipBg;
        this.accentSoft = accentSoft;
    }

    @Override
    public final boolean equals(Object other) {
        // Returns early on identity. Otherwise all ten fields must match, checked in declaration
        // order, and a null or non-palette argument gives false.
        if (this == other) return true;
        else if (!(other instanceof ResolvedPalette)) return false;
        else {
            ResolvedPalette that = (ResolvedPalette) other;
            if (this.background != that.background) return false;
            else if (this.backgroundAlt != that.backgroundAlt) return false;
            else if (this.textPrimary != that.textPrimary) return false;
            else if (this.textSecondary != that.textSecondary) return false;
            else if (this.textMuted != that.textMuted) return false;
            else if (this.accent != that.accent) return false;
            else if (this.accentAlt != that.accentAlt) return false;
            else if (this.divider != that.divider) return false;
            else if (this.chipBg != that.chipBg) return false;
            else return this.accentSoft == that.accentSoft;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the ten fields into one int with the multiply-by-31 scheme. Integer.hashCode
        // returns the value itself, and overflow wraps silently. For example, if only background
        // is 1 and the rest are 0, the result is 31 to the ninth power wrapped to 32 bits. This
        // fold and equals must use the same fields, or equal palettes could hash differently.
        int result = Integer.hashCode(background);
        result = result * 31 + Integer.hashCode(backgroundAlt);
        result = result * 31 + Integer.hashCode(textPrimary);
        result = result * 31 + Integer.hashCode(textSecondary);
        result = result * 31 + Integer.hashCode(textMuted);
        result = result * 31 + Integer.hashCode(accent);
        result = result * 31 + Integer.hashCode(accentAlt);
        result = result * 31 + Integer.hashCode(divider);
        result = result * 31 + Integer.hashCode(chipBg);
        result = result * 31 + Integer.hashCode(accentSoft);
        return result;
    }

    @Override
    public final String toString() {
        // Prints each color as a signed decimal int, so an opaque color such as 0xFF000000 appears
        // as -16777216.
        return "ResolvedPalette(background=" + background +
                ", backgroundAlt=" + backgroundAlt +
                ", textPrimary=" + textPrimary +
                ", textSecondary=" + textSecondary +
                ", textMuted=" + textMuted +
                ", accent=" + accent +
                ", accentAlt=" + accentAlt +
                ", divider=" + divider +
                ", chipBg=" + chipBg +
                ", accentSoft=" + accentSoft + ')';
    }
}
