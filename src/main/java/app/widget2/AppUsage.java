/*
 * Immutable value holding one app's package name, display label, foreground time in milliseconds
 * and an optional icon bitmap, with field-by-field equality so lists of rows can be compared as a
 * whole.
 */
package app.widget2;

import android.graphics.Bitmap;

import java.util.Objects;

/** A single app's usage row for the dashboard. */
public final class AppUsage {
    public final String packageName;
    public final String appLabel;
    public final long foregroundMs;
    public final Bitmap icon;

    public AppUsage(String packageName, String appLabel, long foregroundMs, Bitmap icon) {
        this.packageName = packageName;
        this.appLabel = appLabel;
        this.foregroundMs = foregroundMs;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppUsage)) {
            return false;
        }
        AppUsage other = (AppUsage) o;
        // Fields are compared in declaration order with Objects.equals, so two null names or
        // labels count as equal, and the first mismatch returns false.
        if (!Objects.equals(packageName, other.packageName)) {
            return false;
        }
        if (!Objects.equals(appLabel, other.appLabel)) {
            return false;
        }
        if (foregroundMs != other.foregroundMs) {
            return false;
        }
        return Objects.equals(icon, other.icon);
    }

    @Override
    public final int hashCode() {
        // Combines the four fields with the usual multiply-by-31 scheme, in the same order equals
        // checks them; a null icon contributes 0.
        int result = packageName.hashCode();
        result = result * 31 + appLabel.hashCode();
        result = result * 31 + Long.hashCode(foregroundMs);
        return result * 31 + (icon == null ? 0 : icon.hashCode());
    }

    @Override
    public final String toString() {
        return "AppUsage(pkg=" + packageName + ", label=" + appLabel + ", foregroundMs=" + foregroundMs
                + ", icon=" + icon + ")";
    }
}
