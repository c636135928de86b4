/*
 * Maps a fixed integer selector to one color field of the ResolvedPalette passed to invoke, so
 * many widget elements can share one Function1 class.
 */
package app.widget2;

import kotlin.jvm.functions.Function1;

// Picks one palette color for a widget element; the selector says
// which color the calling widget needs.
public final class PaletteColorSelector implements Function1 {
    /**
     * Set at construction and never changed, so a given instance always returns the same palette
     * field.
     */
    public final int selector;

    public PaletteColorSelector(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a ResolvedPalette or the cast throws. The chosen field is returned
        // boxed as Object to fit Function1.
        ResolvedPalette palette = (ResolvedPalette) obj;
        // Selectors 0, 3, 7, 15, 17, 20, 21 and 23 give accent. Selectors 2, 5, 10, 12, 13, 19 and
        // 22 give textPrimary. Selectors 1, 9, 14, 16 and 18 give textSecondary. Selectors 4, 6
        // and 11 give textMuted, and 8 and 24 give divider.
        switch (this.selector) {
            case 0:
            return palette.accent;
            case 1:
            return palette.textSecondary;
            case 2:
            return palette.textPrimary;
            case 3:
            return palette.accent;
            case 4:
            return palette.textMuted;
            case 5:
            return palette.textPrimary;
            case 6:
            return palette.textMuted;
            case 7:

            return palette.accent;
            case 8:

            return palette.divider;
            case 9:

            return palette.textSecondary;
            case 10:
            return palette.textPrimary;
            case 11:

            return palette.textMuted;
            case 12:
            return palette.textPrimary;
            case 13:

            return palette.textPrimary;
            case 14:

            return palette.textSecondary;
            case 15:

            return palette.accent;
            case 16:

            return palette.textSecondary;
            case 17:
            return palette.accent;
            case 18:

            return palette.textSecondary;
            case 19:

            return palette.textPrimary;
            case 20:

            return palette.accent;
            case 21:

            return palette.accent;
            case 22:

            return palette.textPrimary;
            case 23:

            return palette.accent;
            case 24:

            return palette.divider;
            // Any selector outside 0 to 24, negatives included, falls through to textMuted.
            default:

            return palette.textMuted;
        }
    }
}
