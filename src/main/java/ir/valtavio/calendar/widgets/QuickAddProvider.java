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

/** Quick-add card with two buttons: one opens the scratchpad for a voice entry,
 * the other for a typed note. Per-instance theme and opacity apply. */
public final class QuickAddProvider extends AppWidgetProvider {

    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                                   int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), 2131494046);
            WidgetConfig cfg = WidgetHelper.loadWidgetConfig(context, appWidgetId);

            // Any theme other than DARK gets the second background.
            int bgRes = cfg.theme == Theme.DARK
                    ? 2131165267 : 2131165266;
            views.setImageViewResource(2131296537, bgRes);

            // The button labels are drawn as images in the app font.
            WidgetHelper.setTextImage(context, views, 2131296540, "\u0628\u06af\u0648", 2131230724,
                    11.0F, -1, 0);
            WidgetHelper.setTextImage(context, views, 2131296543, "\u0628\u0646\u0648\u06cc\u0633", 2131230724,
                    11.0F, -1, 0);

            // Opacity goes on its own view, separate from the background image set above.
            WidgetHelper.setViewAlpha(views, 2131296541, cfg.opacityPct);

            // Both buttons open the scratchpad through deep links.
            views.setOnClickPendingIntent(2131296539,
                    MathUtils.openScreenIntent(context, Uri.parse("valtavio://scratchpad/voice")));
            // Each button gets its own pending intent; the two differ only in the deep-link path.
            views.setOnClickPendingIntent(2131296542,
                    MathUtils.openScreenIntent(context, Uri.parse("valtavio://scratchpad/add")));

            // No refresh is scheduled: nothing on this card depends on stored data or the date.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Removes each deleted instance's theme and opacity config.
        for (int appWidgetId : appWidgetIds) {
            WidgetHelper.clearWidgetConfig(context, appWidgetId);
        }
    }
}
