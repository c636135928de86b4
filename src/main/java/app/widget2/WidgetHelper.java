/*
 * Static helpers for filling home-screen widget RemoteViews. Each widget's theme and opacity are
 * kept in the private preferences file valtavio.widget_config under keys ending in the widget id;
 * loadWidgetConfig reads them and clearWidgetConfig removes them. Text is drawn into ARGB bitmaps
 * with StaticLayout, using fonts kept in typefaceCache, and the bitmaps are set on image views.
 * Theme values resolve to color palettes and drawable ids. A separate HomeWidgetPreferences file
 * supplies values read through getIntPref, such as the day stamp checked by isDataStale.
 */
package app.widget2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.RemoteViews;

import ir.valtavio.calendar.MainActivity;
import util.MathUtils;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WidgetHelper {
    /**
     * Keyed by font resource id and shared by all callers and threads. Only successful loads are
     * stored, so a font that fails to load is tried again on every call.
     */
    public static final ConcurrentHashMap<Integer, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public static final void clearWidgetConfig(Context context, int widgetId) {
        // Removes both keys in one edit. apply writes asynchronously, so a read right after this
        // still sees the removal in memory.
        context.getSharedPreferences("valtavio.widget_config", Context.MODE_PRIVATE).edit().remove("theme_" + widgetId).remove("opacity_" + widgetId).apply();
    }

    public static final Typeface loadTypeface(Context context, int fontRes) {
        ConcurrentHashMap<Integer, Typeface> cache = typefaceCache;
        Typeface typeface = cache.get(Integer.valueOf(fontRes));
        if (typeface != null) {
            return typeface;
        }
        Typeface loaded = null;
        // get and put are separate steps, so concurrent first calls may each load the font, and
        // the later put replaces the earlier entry.
        try {
            loaded = context.getResources().getFont(fontRes);
        } catch (Throwable unused) {
        }
        if (loaded != null) {
            cache.put(Integer.valueOf(fontRes), loaded);
        }
        return loaded;
    }

    public static final WidgetConfig loadWidgetConfig(Context context, int widgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("valtavio.widget_config", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("theme_" + widgetId, null);
        // A missing key or any unrecognized string resolves to AUTO.
        Theme theme = string != null ? switch (string) {
            case "light" -> {
                yield Theme.LIGHT;
            }
            case "dark" -> {
                yield Theme.DARK;
            }
            case "brand" -> {
                yield Theme.BRAND;
            }
            default -> {
                yield Theme.AUTO;
            }
        } : Theme.AUTO;
        // The default is 100, and stored values are clamped, so 150 reads as 100 and -5 as 0.
        return new WidgetConfig(theme, MathUtils.clamp(sharedPreferences.getInt("opacity_" + widgetId, 100), 0, 100));
    }

    public static final void setViewAlpha(RemoteViews remoteViews, int viewId, int opacity) {
        // Calls View.setAlpha on the remote view by name; opacity 40 becomes 0.4f.
        remoteViews.setFloat(viewId, "setAlpha", MathUtils.clamp(opacity, 0, 100) / 100.0f);
    }

    public static final void setThemedTextImage(Context context, RemoteViews remoteViews, int lightViewId, int darkViewId, String text, int fontRes, float textSize, Theme themeMode, int maxWidth, boolean strikeThrough, Function1 colorPicker) {
        Intrinsics.checkNotNullParameter(themeMode, "theme");
        // Rejects a null theme, then hands all drawing to the binder built for that theme.
        buildRenderContext(context, remoteViews, themeMode).drawText(lightViewId, darkViewId, text, fontRes, textSize, maxWidth, strikeThrough, colorPicker);
    }

    public static final void setTextImage(Context context, RemoteViews remoteViews, int viewId, String text, int fontRes, float textSize, int color, int maxWidth) {
        Intrinsics.checkNotNullParameter(text, "text");
        Bitmap bitmap = renderTextBitmap(context, text, fontRes, textSize, color, maxWidth, false);
        if (bitmap == null) {
            // renderTextBitmap returns null only for empty text, and setting null clears any image
            // left from an earlier update.
            remoteViews.setImageViewBitmap(viewId, null);
            return;
        }
        remoteViews.setImageViewBitmap(viewId, bitmap);
    }

    public static final WidgetViewBinder buildRenderContext(Context context, RemoteViews remoteViews, Theme themeMode) {
        Intrinsics.checkNotNullParameter(themeMode, "theme");
        // For AUTO, the flag is true and both the light and dark palettes are passed. For any
        // other theme, the first palette comes from paletteFor, so AUTO never reaches paletteFor's
        // night-mode check from here.
        return new WidgetViewBinder(context, remoteViews, themeMode == Theme.AUTO, themeMode == Theme.AUTO ? lightPalette() : paletteFor(context, themeMode), darkPalette());
    }

    public static final Bitmap renderTextBitmap(Context context, String text, int fontRes, float textSize, int color, int maxWidth, boolean strikeThrough) {
        Intrinsics.checkNotNullParameter(text, "text");
        if (text.length() == 0) {
            return null;
        }
        Typeface typeface = loadTypeface(context, fontRes);
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        float density = context.getResources().getDisplayMetrics().density;
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(typeface);
        textPaint.setColor(color);
        // textSize is in dp: 14 at density 2.0 becomes 28 px.
        textPaint.setTextSize(textSize * density);
        textPaint.setSubpixelText(true);
        textPaint.setStrikeThruText(strikeThrough);
        // Adds 2 dp of slack, truncated, to the measured width. A 100.7 px text at density 2 gives
        // 100 + 4 = 104 px.
        int measuredWidth = ((int) textPaint.measureText(text)) + ((int) (density * 2));
        // maxWidth is in pixels and is not density-scaled; 0 or less means no cap. Text wider than
        // the cap is cut to one line with an end ellipsis.
        int layoutWidth = maxWidth > 0 ? Math.min(measuredWidth, maxWidth) : measuredWidth;
        StaticLayout staticLayoutBuild = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, layoutWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL).setMaxLines(1).setEllipsize(TextUtils.TruncateAt.END).setIncludePad(false).build();
        Intrinsics.checkNotNullExpressionValue(staticLayoutBuild, "build(...)");
        // Sizes are raised to at least 1 because Bitmap.createBitmap rejects zero width or height.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(staticLayoutBuild.getWidth() < 1 ? 1 : staticLayoutBuild.getWidth(), staticLayoutBuild.getHeight() < 1 ? 1 : staticLayoutBuild.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
        staticLayoutBuild.draw(new Canvas(bitmapCreateBitmap));
        return bitmapCreateBitmap;
    }

    public static final boolean isDataStale(SharedPreferences sharedPreferences) {
        int intPref = getIntPref(sharedPreferences, "data_day");
        // A missing or unparseable stamp reads as 0, and anything below 1 counts as fresh.
        if (1 > intPref) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // Builds today as year*10000 + month*100 + day; MONTH is zero-based, hence the +1. Only
        // stamps strictly earlier than today are stale, and future stamps are not.
        return intPref < (calendar.get(Calendar.YEAR) * 10000) + ((calendar.get(Calendar.MONTH) + 1) * 100) + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static final PendingIntent mainActivityPendingIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TOP
        // with SINGLE_TOP reuses an existing instance instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, every call maps to one shared
        // PendingIntent. An explicit mutability flag is required from Android 12.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        return activity;
    }

    public static final Bitmap renderMultilineBitmap(Context context, String text, int fontRes, float textSize, int color, int layoutWidth) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Unlike renderTextBitmap, width is required and fixed: the bitmap is always layoutWidth
        // pixels wide, even for short text.
        if (text.length() == 0 || layoutWidth <= 0) {
            return null;
        }
        Typeface typeface = loadTypeface(context, fontRes);
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        float density = context.getResources().getDisplayMetrics().density;
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(typeface);
        textPaint.setColor(color);
        textPaint.setTextSize(textSize * density);
        textPaint.setSubpixelText(true);
        // Wraps to at most two lines with a 1.2 line-height multiplier and ellipsizes the end of
        // the second line.
        StaticLayout staticLayoutBuild = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, layoutWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL).setMaxLines(2).setEllipsize(TextUtils.TruncateAt.END).setLineSpacing(0.0f, 1.2f).setIncludePad(false).build();
        Intrinsics.checkNotNullExpressionValue(staticLayoutBuild, "build(...)");
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(staticLayoutBuild.getWidth() < 1 ? 1 : staticLayoutBuild.getWidth(), staticLayoutBuild.getHeight() < 1 ? 1 : staticLayoutBuild.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
        staticLayoutBuild.draw(new Canvas(bitmapCreateBitmap));
        return bitmapCreateBitmap;
    }

    public static final ResolvedPalette paletteFor(Context context, Theme themeMode) {
        Intrinsics.checkNotNullParameter(themeMode, "theme");
        // AUTO depends on the current night-mode setting, so the same widget can resolve
        // differently after the system theme changes.
        boolean isNight = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        return switch (themeMode) {
            case AUTO -> {
                if (isNight) {
                    yield darkPalette();
                }
                yield lightPalette();
            }
            case LIGHT -> {
                yield lightPalette();
            }
            case DARK -> {
                yield darkPalette();
            }
            case BRAND -> {
                yield new ResolvedPalette(-10777105, -11896874, -1, -419430401, -1275068417, -1, -855638017, 872415231, 872415231, 587202559);
            }
        };
    }

    public static final ResolvedPalette lightPalette() {
        return new ResolvedPalette(-1, -460814, -15066598, -1728053248, 1711276032, -10777105, -8622863, 570425344, 341544431, 442207727);
    }

    public static final ResolvedPalette darkPalette() {
        return new ResolvedPalette(-14736848, -15395041, -1184014, -1275068417, -2130706433, -8412173, -7174413, 587202559, 612344819, 679453683);
    }

    public static final int getIntPref(SharedPreferences sharedPreferences, String key) {
        // Reads through getAll so that a value stored as Long, Integer or numeric String is
        // accepted, since typed getters throw on a type mismatch.
        Object value = sharedPreferences.getAll().get(key);
        if (value != null) {
            if (value instanceof Long) {
                // The cast keeps only the low 32 bits: 4294967297L becomes 1.
                return (int) ((Number) value).longValue();
            }
            if (value instanceof Integer) {
                return ((Number) value).intValue();
            }
            if (value instanceof String) {
                Integer parsed = StringsKt.toIntOrNull((String) value);
                if (parsed != null) {
                    return parsed;
                }
            }
        }
        // A missing key, an unparseable string or any other type (Float, Boolean) yields 0.
        return 0;
    }

    public static final Bitmap createProgressBitmap(int percent, int trackColor, int fillColor) {
        // Fixed 600x24 pixels, independent of density; the view scales it.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(600, 24, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        // Half the height, so both ends of the bar are fully rounded.
        float cornerRadius = 24 / 2.0f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(trackColor);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, 600, 24), cornerRadius, cornerRadius, paint);
        int clampedPercent = MathUtils.clamp(percent, 0, 100);
        if (clampedPercent > 0) {
            paint.setColor(fillColor);
            // The fill is anchored at the right edge and grows leftward. For 25%, the left edge is
            // 600 - 150 = 450, so the fill spans 450..600. Values over 100 fill the whole bar.
            canvas.drawRoundRect(new RectF(600 - ((clampedPercent / 100.0f) * 600), 0.0f, 600, 24), cornerRadius, cornerRadius, paint);
        }
        return bitmapCreateBitmap;
    }

    /**
     * This switch expression must cover every Theme, so adding a constant fails to compile
     * until it is handled here.
     */
    public static final int themeBackgroundRes(Theme themeMode) {
        Intrinsics.checkNotNullParameter(themeMode, "theme");
        return switch (themeMode) {
            case AUTO -> {
                yield 2131165252;
            }
            case LIGHT -> {
                yield 2131165255;
            }
            case DARK -> {
                yield 2131165254;
            }
            case BRAND -> {
                yield 2131165253;
            }
        };
    }

    /**
     * Like themeBackgroundRes, every Theme needs a case here.
     */
    public static final int themeIconRes(Theme themeMode) {
        Intrinsics.checkNotNullParameter(themeMode, "theme");
        return switch (themeMode) {
            case AUTO -> {
                yield 2131165256;
            }
            case LIGHT -> {
                yield 2131165259;
            }
            case DARK -> {
                yield 2131165258;
            }
            case BRAND -> {
                yield 2131165257;
            }
        };
    }

    public static final SharedPreferences homeWidgetPrefs(Context context) {
        // A private-mode file separate from valtavio.widget_config. isDataStale and getIntPref
        // expect to be given this file or one like it.
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    public static final String toArabicDigits(String str) {
        Intrinsics.checkNotNullParameter(str, "s");
        StringBuilder sb = new StringBuilder(str.length());
        int length = str.length();
        for (int index = 0; index < length; index++) {
            char ch = str.charAt(index);
            // Maps each ASCII digit d to the char 1776+d, so "12a" becomes chars 1777, 1778 and
            // 'a'. Every other char, including non-ASCII digits, passes through unchanged, and the
            // length is preserved.
            sb.append(ch != '0' ? ch != '1' ? ch != '2' ? ch != '3' ? ch != '4' ? ch != '5' ? ch != '6' ? ch != '7' ? ch != '8' ? ch != '9' ? ch : (char) 1785 : (char) 1784 : (char) 1783 : (char) 1782 : (char) 1781 : (char) 1780 : (char) 1779 : (char) 1778 : (char) 1777 : (char) 1776);
        }
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
