/*
 * Lists the four widget theme modes. lowerName gives the Locale.ROOT lowercase form that is saved
 * to preferences, so DARK becomes "dark".
 */
package app.widget2;

import java.util.Locale;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Theme {
    AUTO,
    LIGHT,
    DARK,
    BRAND;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public final String lowerName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static final ThemeCompanion companion = new ThemeCompanion();
}
