/*
 * Draws every placed next-up widget from a single read of the shared home-widget preferences.
 * onUpdate loads the stored next item and the staleness check once, then for each widget id builds
 * a new RemoteViews using that instance's theme and opacity and hands it to the AppWidgetManager.
 * The present and stale flags pick one of three states: the item, a free day, or a new day. Each
 * branch sets the same four optional view groups, so a redraw never keeps views from an earlier
 * state. After the loop the midnight refresh is scheduled; onDisabled hands cleanup to
 * WidgetRefresher, and onDeleted drops the config of each removed instance.
 */
package ir.valtavio.calendar.widgets;

import app.widget2.PaletteColorSelector;
import app.widget2.WidgetConfig;
import app.widget2.WidgetHelper;
import app.widget2.WidgetRefresher;
import app.widget2.WidgetViewBinder;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

/** Theme-aware next-up card. When a next item is stored it shows its title, time
 * and meta line and tints the icon with the item's color; otherwise it shows a
 * free-day message, or a new-day message that asks to open the app. The root
 * opens the app and uses the shared per-instance opacity. */
public final class NextUpProvider extends AppWidgetProvider {

    /**
     * These keys are read from the preferences returned by WidgetHelper.homeWidgetPrefs; the
     * present flag decides whether the other four are shown at all.
     */
    private static final String KEY_WIDGET_NEXT_TITLE = "next_title";
    private static final String KEY_WIDGET_NEXT_TIME = "next_time";
    private static final String KEY_WIDGET_NEXT_META = "next_meta";
    private static final String KEY_WIDGET_NEXT_COLOR = "next_color";
    private static final String KEY_WIDGET_NEXT_PRESENT = "next_present";

    private static final String EMPTY_TEXT = "";

    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                                   int[] appWidgetIds) {
        // Preferences and everything derived from them are read once, outside the loop, so every
        // widget id in one update shows the same item.
        SharedPreferences prefs = WidgetHelper.homeWidgetPrefs(context);
        boolean stale = WidgetHelper.isDataStale(prefs);
        // When isDataStale reports true, the stored item is ignored even if the present flag is
        // set, and the new-day message shows instead.
        boolean present = !stale && prefs.getBoolean(KEY_WIDGET_NEXT_PRESENT, false);
        String title = prefs.getString(KEY_WIDGET_NEXT_TITLE, EMPTY_TEXT);
        // A null result is replaced with the empty default, so the text binding below never
        // receives null.
        if (title == null) title = EMPTY_TEXT;
        String time = prefs.getString(KEY_WIDGET_NEXT_TIME, EMPTY_TEXT);
        if (time == null) time = EMPTY_TEXT;
        String meta = prefs.getString(KEY_WIDGET_NEXT_META, EMPTY_TEXT);
        if (meta == null) meta = EMPTY_TEXT;
        long color = WidgetHelper.getIntPref(prefs, KEY_WIDGET_NEXT_COLOR);

        for (int appWidgetId : appWidgetIds) {
            // A new RemoteViews is built per id and updateAppWidget replaces the whole view tree,
            // so each branch below must set every view it can change.
            RemoteViews views = new RemoteViews(context.getPackageName(), 2131494045);
            // Theme and opacity are per instance, so two widgets of this provider can look
            // different while showing the same item.
            WidgetConfig cfg = WidgetHelper.loadWidgetConfig(context, appWidgetId);
            WidgetViewBinder ctx = WidgetHelper.buildRenderContext(context, views, cfg.theme);

            views.setImageViewResource(2131296518, WidgetHelper.themeBackgroundRes(cfg.theme));

            ctx.bindText(2131296516, 2131296517, new PaletteColorSelector(0));

            views.setInt(2131296525, "setBackgroundResource",
                    WidgetHelper.themeIconRes(cfg.theme));

            // The header label follows the present flag, not the stale flag.
            String label = present ? "\u0628\u0639\u062f\u06cc" : "\u0622\u0631\u0627\u0645";
            WidgetViewBinder.setStyledText(ctx, 2131296520, 2131296521, label,
                    2131230725, 13.0F, 0,
                    new PaletteColorSelector(1), 96);

            // In the item branch, title, time and meta are bound even when empty; a set present
            // flag with no stored title renders a blank title line.
            if (present) {
                WidgetViewBinder.setStyledText(ctx, 2131296527, 2131296528, title,
                        2131230724, 19.0F, 700,
                        new PaletteColorSelector(2), 64);
                WidgetViewBinder.setStyledText(ctx, 2131296524, 2131296526, time,
                        2131230724, 13.0F, 0,
                        new PaletteColorSelector(3), 96);
                WidgetViewBinder.setStyledText(ctx, 2131296522, 2131296523, meta,
                        2131230726, 12.0F, 600,
                        new PaletteColorSelector(4), 64);

                // This re-shows the time, icon-background, meta and icon views that the empty
                // branch hides, because a widget may be switching out of an empty state.
                ctx.setVisible(2131296524, 2131296526, true);
                views.setViewVisibility(2131296525, View.VISIBLE);
                ctx.setVisible(2131296522, 2131296523, true);
                views.setViewVisibility(2131296519, View.VISIBLE);
                // The cast keeps the low 32 bits, so an ARGB value such as 0xFF3366CC stored as a
                // long becomes the nonzero int -13408564 and is applied. Any value whose low 32
                // bits are zero skips the color filter.
                int tint = (int) color;
                if (tint != 0) {
                    views.setInt(2131296519, "setColorFilter", tint);
                }
            } else {
                // In the empty branch, stale selects the first title literal and otherwise the
                // second. Both use the same font, size, weight and palette slot 5.
                String emptyTitle = stale ? "\u0631\u0648\u0632 \u0646\u0648 \ud83c\udf05"
                        : "\u0631\u0648\u0632\u062a \u0622\u0632\u0627\u062f\u0647 \u2728";
                WidgetViewBinder.setStyledText(ctx, 2131296527, 2131296528, emptyTitle,
                        2131230724, 19.0F, 700,
                        new PaletteColorSelector(5), 64);
                // Only the stale case reuses the meta line, with its own palette slot 6; the
                // non-stale empty case hides that line.
                if (stale) {
                    WidgetViewBinder.setStyledText(ctx, 2131296522, 2131296523,
                            "\u0628\u0631\u0627\u06cc \u0628\u0631\u0646\u0627\u0645\u0647\u0654 \u0627\u0645\u0631\u0648\u0632\u060c \u0622\u0631\u0627\u0645 \u0631\u0648 \u0628\u0627\u0632 \u06a9\u0646",
                            2131230726, 12.0F, 600,
                            new PaletteColorSelector(6), 64);
                    ctx.setVisible(2131296522, 2131296523, true);
                } else {
                    ctx.setVisible(2131296522, 2131296523, false);
                }
                // Hides the tinted icon, the time and the icon background, so nothing from a
                // previous item stays visible.
                views.setViewVisibility(2131296519, View.GONE);
                ctx.setVisible(2131296524, 2131296526, false);
                views.setViewVisibility(2131296525, View.GONE);
            }

            // Opacity and the tap target go on the same root view after the content, in every
            // state.
            WidgetHelper.setViewAlpha(views, 2131296529, cfg.opacityPct);
            views.setOnClickPendingIntent(2131296529, WidgetHelper.mainActivityPendingIntent(context));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // Called once per update rather than once per id.
        WidgetRefresher.scheduleMidnightRefresh(context);
    }

    @Override public void onDisabled(Context context) {
        super.onDisabled(context);
        WidgetRefresher.cancelRefreshIfNoWidgets(context);
    }

    @Override public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Clears the stored per-instance config for every removed id.
            WidgetHelper.clearWidgetConfig(context, appWidgetId);
        }
    }
}
