/*
 * Pairs a Theme with its display label and swatch color, and compares all three by value. The
 * section builder creates one chip for each theme option and gives it to a ThemeChipClickListener.
 */
package app.widget2;

import kotlin.jvm.internal.Intrinsics;

/**
 * A small picker chip shown in the config screen.
 */
public final class ThemeChip {
    public final Theme theme;
    public final String label;
    public final int swatchColor;

    public ThemeChip(Theme theme, String label, int swatchColor) {
        this.theme = theme;
        this.label = label;
        this.swatchColor = swatchColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        else if (!(other instanceof ThemeChip)) return false;
        else {
            ThemeChip that = (ThemeChip) other;
            if (this.theme != that.theme) return false;
            else if (!Intrinsics.areEqual(this.label, that.label)) return false;
            else return this.swatchColor == that.swatchColor;
        }
    }

    @Override
    public final int hashCode() {
        // A null theme or label makes this throw a NullPointerException, while equals accepts null
        // labels through areEqual. Uses the same three fields as equals.
        int result = this.theme.hashCode() * 31 + this.label.hashCode();
        return result * 31 + Integer.hashCode(this.swatchColor);
    }

    @Override
    public final String toString() {
        return "ThemeChip(theme=" + theme + ", label=" + label + ", swatchColor=" + swatchColor + ")";
    }
}
