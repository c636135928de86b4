package app.widget2;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class WidgetTextMapper implements Function1 {
    public final Context context;
    public final int layoutWidth;
    public final int mode;
    public final String text;

    public WidgetTextMapper(Context context, String text, int layoutWidth, int mode) {
        this.mode = mode;
        this.context = context;
        this.text = text;
        this.layoutWidth = layoutWidth;
    }

    @Override
    public final Object invoke(Object obj) {
        ResolvedPalette palette = (ResolvedPalette) obj;
        // Mode 0 draws 18-sized text in textPrimary. Every other mode draws 12-sized text in
        // accent. Both wrap the text at layoutWidth.
        switch (this.mode) {
            case 0:
            return WidgetHelper.renderMultilineBitmap(context, text, 2131230724, 18.0f, palette.textPrimary, layoutWidth);
            default:
            return WidgetHelper.renderMultilineBitmap(context, text, 2131230725, 12.0f, palette.accent, layoutWidth);
        }
    }
}
