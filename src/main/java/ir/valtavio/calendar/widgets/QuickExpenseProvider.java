/*
 * Renders each quick-expense widget as one tappable tile. For each id it loads the instance
 * config, picks the dark or light chip background, draws the label as an image, applies the
 * opacity and wires the tap to the money-add deep link, then pushes the views. onDeleted clears
 * the config of removed ids.
 */
package ir.valtavio.calendar.widgets;

import app.widget2.Theme;
import app.widget2.WidgetConfig;
import app.widget2.WidgetHelper;

import util.MathUtils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

/** Quick-expense card: a single tile with an "add expense" label that opens the
 * money screen's add form. Per-instance theme and opacity apply. */
public final class QuickExpenseProvider extends AppWidgetProvider {

    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                                   int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), 2131494047);
            WidgetConfig cfg = WidgetHelper.loadWidgetConfig(context, appWidgetId);

            // Theme-aware chip background.
            int chipRes = cfg.theme == Theme.DARK
                    ? 2131165269 : 2131165268;
            views.setImageViewResource(2131296544, chipRes);

            // The label is drawn to an image, so the 10.0F size and the font resource set its look
            // rather than any TextView styling.
            WidgetHelper.setTextImage(context, views, 2131296545, "\u062b\u0628\u062a \u062e\u0631\u062c", 2131230724,
                    10.0F, -1, 0);

            // Opacity and the click handler share one view, so the whole tile fades and responds
            // to taps as a unit.
            WidgetHelper.setViewAlpha(views, 2131296546, cfg.opacityPct);

            views.setOnClickPendingIntent(2131296546,
                    MathUtils.openScreenIntent(context, Uri.parse("valtavio://money/add")));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Each removed id's stored theme and opacity are cleared.
            WidgetHelper.clearWidgetConfig(context, appWidgetId);
        }
    }
}
