/*
 * Pairs a Theme with an opacity percentage and compares them by value. SaveClickListener writes
 * these two settings for each widget id under the keys "theme_" and "opacity_".
 */
package app.widget2;

/**
 * Per-instance configuration stored in SharedPreferences.
 */
public final class WidgetConfig {
    public final Theme theme;
    public final int opacityPct;

    public WidgetConfig(Theme theme, int opacityPct) {
        this.theme = theme;
        this.opacityPct = opacityPct;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        else if (!(other instanceof WidgetConfig)) return false;
        else {
            WidgetConfig that = (WidgetConfig) other;
            if (this.theme != that.theme) return false;
            else return this.opacityPct == that.opacityPct;
        }
    }

    @Override
    public final int hashCode() {
        // A null theme makes this throw a NullPointerException, while equals compares themes by
        // reference and accepts null.
        int result = this.theme.hashCode();
        return result * 31 + Integer.hashCode(this.opacityPct);
    }

    @Override
    public final String toString() {
        return "WidgetConfig(theme=" + theme + ", opacityPct=" + opacityPct + ")";
    }
}
