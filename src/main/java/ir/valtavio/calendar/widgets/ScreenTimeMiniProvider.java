/*
 * Renders each screen-time mini widget through the static updateWidget, which onUpdate calls for
 * every id and onAppWidgetOptionsChanged calls for a single resized id. updateWidget reads the
 * instance config, derives a text width from the widget's reported minimum width, and loads a
 * usage snapshot with a zero app limit. It then draws the total and a verdict message as
 * width-fitted images. onUpdate schedules the day-rollover refresh afterwards; onDisabled cancels
 * it and onDeleted clears the config of removed ids.
 */
package ir.valtavio.calendar.widgets;

import app.widget2.PaletteColorSelector;
import app.widget2.UsageSnapshot;
import app.widget2.WidgetConfig;
import app.widget2.WidgetHelper;
import app.widget2.WidgetTextMapper;
import app.widget2.WidgetViewBinder;

import usage.UsageRepository;

import util.MathUtils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

/** Screen-time mini card: today's total and a verdict line, both drawn to fit the
 * widget's current minimum width. Built live from the system usage stats; without
 * usage access it asks the user to tap and grant it. */
public final class ScreenTimeMiniProvider extends AppWidgetProvider {

    /**
     * This one zero serves as the options lookup default, the snapshot's app limit and the last
     * WidgetTextMapper argument for the time line.
     */
    public static final int DEFAULT_ZERO = 0;

    /**
     * Static and public, taking a single id, so both callbacks below share one rendering path, and
     * every call reads config, options and usage fresh.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), 2131494049);
        WidgetConfig cfg = WidgetHelper.loadWidgetConfig(context, appWidgetId);
        WidgetViewBinder ctx = WidgetHelper.buildRenderContext(context, views, cfg.theme);

        views.setImageViewResource(2131296508, WidgetHelper.themeBackgroundRes(cfg.theme));

        ctx.bindText(2131296506, 2131296507, new PaletteColorSelector(15));

        // Text width: the widget's minimum width (150 dp if unknown) less 44 dp,
        // but never below 64 dp.
        float density = context.getResources().getDisplayMetrics().density;
        // Options may be null; a missing, null or non-positive OPTION_APPWIDGET_MIN_WIDTH falls
        // back to 150 dp.
        Bundle opts = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minW = opts != null ? opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, DEFAULT_ZERO) : DEFAULT_ZERO;
        if (minW <= DEFAULT_ZERO) minW = 150;
        // Example at density 2.75: a minW of 150 gives (150 - 44) * 2.75 = 291 px. A minW of 90
        // gives 126 px, which is below the 176 px floor (64 * 2.75), so 176 is used.
        int widgetWidthPx = (int) ((minW - 44) * density);
        int minTextPx = (int) (64 * density);
        int textWidthPx = widgetWidthPx >= minTextPx ? widgetWidthPx : minTextPx;

        WidgetViewBinder.setStyledText(ctx, 2131296509, 2131296510,
                "\u0627\u0645\u0631\u0648\u0632 \u0631\u0648 \u06af\u0648\u0634\u06cc \u0628\u0648\u062f\u06cc",
                2131230725, 11.0F, 0, new PaletteColorSelector(16), 96);

        // The verdict grows more insistent as today's total rises.
        UsageSnapshot snap = UsageRepository.loadSnapshot(context, false, DEFAULT_ZERO);
        // totalMs feeds the time and the message only when permission is granted; otherwise both
        // use fixed literals.
        long totalMs = snap.totalMs;
        String time = snap.hasPermission ? UsageRepository.formatDuration(totalMs) : "\u061f";
        // Minutes truncate, so 59,999 ms counts as 0 and gets the first message. Each band's upper
        // bound is exclusive (30, 60, 120, 210, 300, 420), so 125 minutes lands in the 120..209
        // band and 420 or more gets the last message.
        int minutes = (int) (totalMs / 60000L);
        String msg = snap.hasPermission
                ? (minutes == 0
                        ? "\u0647\u0646\u0648\u0632 \u0627\u0645\u0631\u0648\u0632 \u0633\u0631\u0627\u063a \u06af\u0648\u0634\u06cc \u0646\u0631\u0641\u062a\u06cc \ud83c\udf31"
                        : minutes < 30
                        ? "\u0627\u0645\u0631\u0648\u0632 \u062e\u06cc\u0644\u06cc \u06a9\u0645 \u06af\u0648\u0634\u06cc \u062f\u0633\u062a\u062a \u0628\u0648\u062f\u0647\u060c \u0622\u0641\u0631\u06cc\u0646! \ud83d\udc4f"
                        : minutes < 60
                        ? "\u062d\u0648\u0627\u0633\u062a \u0628\u0647 \u06af\u0648\u0634\u06cc\u062a \u0647\u0633\u062a\u060c \u062e\u0648\u0628\u0647 \ud83d\ude42"
                        : minutes < 120
                        ? "\u0628\u062f \u0646\u06cc\u0633\u062a\u060c \u0648\u0644\u06cc \u06cc\u0647 \u0686\u0634\u0645\u062a \u0628\u0647 \u0633\u0627\u0639\u062a \u0628\u0627\u0634\u0647 \u23f3"
                        : minutes < 210
                        ? "\u06a9\u0645\u200c\u06a9\u0645 \u062f\u0627\u0631\u0647 \u0632\u06cc\u0627\u062f \u0645\u06cc\u200c\u0634\u0647\u200c\u0647\u0627 \ud83d\udc40"
                        : minutes < 300
                        ? "\u0627\u0648\u0647! \u0627\u0645\u0631\u0648\u0632 \u062d\u0633\u0627\u0628\u06cc \u0628\u0627 \u06af\u0648\u0634\u06cc \u0628\u0648\u062f\u06cc \ud83d\ude05"
                        : minutes < 420
                        ? "\u06af\u0648\u0634\u06cc \u0631\u0648 \u0628\u0630\u0627\u0631 \u0632\u0645\u06cc\u0646\u060c \u06cc\u0647 \u0646\u0641\u0633 \u0628\u06a9\u0634 \ud83e\udee0"
                        : "\u062f\u06cc\u06af\u0647 \u0648\u0627\u0642\u0639\u0627\u064b \u0632\u06cc\u0627\u062f\u0647! \u06cc\u0647 \u06a9\u0645 \u0628\u0647 \u0686\u0634\u0645\u0627\u062a \u0627\u0633\u062a\u0631\u0627\u062d\u062a \u0628\u062f\u0647 \ud83e\udd75")
                : "\u0628\u0632\u0646 \u062a\u0627 \u0628\u0647 \u0622\u0631\u0627\u0645 \u0627\u062c\u0627\u0632\u0647\u0654 \u062f\u06cc\u062f\u0646 \u06af\u0632\u0627\u0631\u0634 \u0628\u062f\u06cc \ud83d\udc40";

        // Both lines are fitted to the same textWidthPx; apart from the text, the only difference
        // between the two calls is the last argument, 0 for the time and 1 for the message.
        ctx.bindImage(2131296513, 2131296514,
                new WidgetTextMapper(context, time, textWidthPx, DEFAULT_ZERO));
        ctx.bindImage(2131296511, 2131296512,
                new WidgetTextMapper(context, msg, textWidthPx, 1));

        // The opacity and the wellbeing deep link sit on the same view in both the granted and the
        // ungranted state.
        WidgetHelper.setViewAlpha(views, 2131296562, cfg.opacityPct);
        views.setOnClickPendingIntent(2131296562,
                MathUtils.openScreenIntent(context, Uri.parse("valtavio://wellbeing")));

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /** Re-render on resize, since the text width follows the widget's minimum width. */
    @Override public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                                    int appWidgetId, Bundle newOptions) {
        // newOptions is not read here, because updateWidget asks the manager for the options
        // itself, and no rollover scheduling happens on resize.
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                                   int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Each id is drawn independently, so each one gets its own width and its own snapshot
            // read.
            updateWidget(context, appWidgetManager, appWidgetId);
        }
        // Day-rollover refresh so the figures reset after midnight.
        MathUtils.scheduleDayRollover(context);
    }

    @Override public void onDisabled(Context context) {
        super.onDisabled(context);
        // Runs when the last mini widget is removed.
        MathUtils.cancelDayRollover(context);
    }

    @Override public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Clears the stored config of each removed id.
            WidgetHelper.clearWidgetConfig(context, appWidgetId);
        }
    }
}
