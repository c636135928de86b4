package app.widget2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import alarm.bridge.PlatformApis;

import kotlin.jvm.functions.Function1;

/**
 * Binds one widget's light/dark view pairs from its palettes. The dark view of a pair is used
 * only in AUTO.
 */
public final class WidgetViewBinder {
    public final Context context;
    public final RemoteViews views;
    public final boolean auto;
    public final ResolvedPalette palette;
    public final ResolvedPalette darkPalette;

    public WidgetViewBinder(Context context, RemoteViews views, boolean auto, ResolvedPalette palette, ResolvedPalette darkPalette) {
        this.context = context;
        this.views = views;
        this.auto = auto;
        this.palette = palette;
        this.darkPalette = darkPalette;
    }

    public static final void setStyledText(WidgetViewBinder binder, int lightViewId, int darkViewId, String text, int fontRes, float textSize, int maxWidth, Function1 colorPicker, int mask) {
        bindText(binder, lightViewId, darkViewId, text, fontRes, textSize, maxWidth, colorPicker, mask);
    }

    /**
     * Bit 32 of mask leaves maxWidth at its default, 0, which draws the text uncapped.
     */
    public static final void bindText(WidgetViewBinder binder, int lightViewId, int darkViewId, String text, int fontRes, float textSize, int maxWidth, Function1 colorPicker, int mask) {
        binder.drawText(lightViewId, darkViewId, text, fontRes, textSize, (mask & 32) != 0 ? 0 : maxWidth, false, colorPicker);
    }

    public final void drawText(int lightViewId, int darkViewId, String text, int fontRes, float textSize, int maxWidth, boolean strikeThrough, Function1 colorPicker) {
        Bitmap lightBitmap = WidgetHelper.renderTextBitmap(context, text, fontRes, textSize, color(colorPicker, palette), maxWidth, strikeThrough);
        // If the mode is not AUTO, or the dark render fails, the light bitmap is reused.
        Bitmap darkBitmap = auto && lightBitmap != null ? WidgetHelper.renderTextBitmap(context, text, fontRes, textSize, color(colorPicker, darkPalette), maxWidth, strikeThrough) : null;
        showBitmaps(lightViewId, darkViewId, lightBitmap, darkBitmap);
    }

    public final void bindImage(int lightViewId, int darkViewId, Function1 bitmapPicker) {
        showBitmaps(lightViewId, darkViewId, (Bitmap) bitmapPicker.invoke(palette), auto ? (Bitmap) bitmapPicker.invoke(darkPalette) : null);
    }

    public final void bindProgress(int lightViewId, int darkViewId, Function1 bitmapPicker) {
        bindImage(lightViewId, darkViewId, bitmapPicker);
    }

    /** Tints the pair with the picked palette colour. */
    public final void bindIcon(int lightViewId, int darkViewId, Function1 colorPicker) {
        int light = color(colorPicker, palette);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            views.setColorInt(lightViewId, "setColorFilter", light, color(colorPicker, auto ? darkPalette : palette));
        } else {
            views.setInt(lightViewId, "setColorFilter", light);
            views.setInt(darkViewId, "setColorFilter", color(colorPicker, darkPalette));
        }
        setVisible(lightViewId, darkViewId, true);
    }

    public final void bindText(int lightViewId, int darkViewId, Function1 colorPicker) {
        bindIcon(lightViewId, darkViewId, colorPicker);
    }

    public final void setVisible(int lightViewId, int darkViewId, boolean shown) {
        boolean useDark = useDark();
        views.setViewVisibility(lightViewId, shown && !useDark ? View.VISIBLE : View.GONE);
        views.setViewVisibility(darkViewId, shown && useDark ? View.VISIBLE : View.GONE);
    }

    private void showBitmaps(int lightViewId, int darkViewId, Bitmap lightBitmap, Bitmap darkBitmap) {
        // Empty text yields no bitmap, so both views are hidden.
        if (lightBitmap == null) {
            setVisible(lightViewId, darkViewId, false);
            return;
        }
        if (darkBitmap == null) {
            darkBitmap = lightBitmap;
        }
        // From API 31, lightViewId carries both bitmaps and darkViewId is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PlatformApis.setRemoteIcon(views, lightViewId, Icon.createWithBitmap(lightBitmap), Icon.createWithBitmap(darkBitmap));
        } else {
            views.setImageViewBitmap(useDark() ? darkViewId : lightViewId, useDark() ? darkBitmap : lightBitmap);
        }
        setVisible(lightViewId, darkViewId, true);
    }

    private boolean useDark() {
        // On older versions the choice is fixed at bind time, so a later night-mode change needs a
        // re-bind.
        boolean isNight = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S && auto && isNight;
    }

    private static int color(Function1 colorPicker, ResolvedPalette palette) {
        return ((Number) colorPicker.invoke(palette)).intValue();
    }
}
