/*
 * Turns a ResolvedPalette into a progress bitmap through WidgetHelper.createProgressBitmap,
 * passing the stored variant and then divider and accent as the two colors. The mode value does
 * not change the result.
 */
package app.widget2;

import kotlin.jvm.functions.Function1;

// Both modes draw the same progress bar from the palette's track and
// accent colors.
public final class ScreenTimeValueMapper implements Function1 {
    public final int mode;
    public final int variant;

    /**
     * The parameters arrive as variant then mode, the reverse of the field order.
     */
    public ScreenTimeValueMapper(int variant, int mode) {
        this.mode = mode;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        ResolvedPalette palette = (ResolvedPalette) obj;
        switch (this.mode) {
            case 0:
            return WidgetHelper.createProgressBitmap(variant, palette.divider, palette.accent);
            default:
            return WidgetHelper.createProgressBitmap(variant, palette.divider, palette.accent);
        }
    }
}
