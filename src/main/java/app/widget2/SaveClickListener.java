/*
 * Handles the config screen's buttons. Kind 0 writes the chosen theme and opacity under keys
 * suffixed with the widget id, then asks each of seven provider classes which ids it hosts. It
 * broadcasts an update only to a provider that reports this id, returns RESULT_OK with the id and
 * finishes. Any other kind only finishes.
 */
package app.widget2;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import ir.valtavio.calendar.widgets.NextUpProvider;
import ir.valtavio.calendar.widgets.QuickAddProvider;
import ir.valtavio.calendar.widgets.QuickExpenseProvider;
import ir.valtavio.calendar.widgets.ScreenTimeAppsProvider;
import ir.valtavio.calendar.widgets.ScreenTimeMiniProvider;
import ir.valtavio.calendar.widgets.TodayGlanceProvider;
import ir.valtavio.calendar.widgets.TodayListProvider;
import ir.valtavio.calendar.widgets.WidgetConfigActivity;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import util.MathUtils;

/**
 * Kind 0 saves the config and updates the widget; any other kind just closes the screen.
 */
public final class SaveClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 saves, and every other value closes.
     */
    public final int   kind;
    public final WidgetConfigActivity activity;

    public SaveClickListener(WidgetConfigActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final int kind = this.kind;
        final WidgetConfigActivity widgetConfigActivity = activity;
        switch (kind) {
            case 0:

            // For widget id 12 this writes keys "theme_12" (for example "dark") and "opacity_12".
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // provider reading them during the broadcast below sees the new values.
            widgetConfigActivity.getSharedPreferences("valtavio.widget_config", Context.MODE_PRIVATE)
                    .edit()
                    .putString("theme_" + widgetConfigActivity.widgetId, widgetConfigActivity.selectedMode.lowerName())
                    .putInt("opacity_" + widgetConfigActivity.widgetId, MathUtils.clamp(widgetConfigActivity.selectedOpacity, 0, 100))
                    .apply();

            // Send an update only to the provider that owns this widget id
            int widgetId = widgetConfigActivity.widgetId;
            AppWidgetManager manager = AppWidgetManager.getInstance(widgetConfigActivity);
            // The loop checks every provider and does not stop at a match. If two providers
            // reported the same id, each would get a broadcast.
            Iterator iterator = CollectionsKt.listOf(new Class[]{TodayGlanceProvider.class, NextUpProvider.class,
                    TodayListProvider.class, QuickAddProvider.class, QuickExpenseProvider.class,
                    ScreenTimeMiniProvider.class, ScreenTimeAppsProvider.class}).iterator();
            while (iterator.hasNext()) {
                Class providerClass = (Class) iterator.next();
                int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(widgetConfigActivity, providerClass));
                // Linear search. The index stays -1 when this provider does not host the id. For
                // example, ids {3, 7} with widgetId 7 give index 1.
                int index = -1;
                for (int i = 0; i < appWidgetIds.length; i++) {
                    if (widgetId == appWidgetIds[i]) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    Intent updateIntent = new Intent(widgetConfigActivity, providerClass);
                    updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    // The update names only this widget id, so other instances of the same
                    // provider are not redrawn.
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
                    widgetConfigActivity.sendBroadcast(updateIntent);
                }
            }

            // A widget host treats configuration as accepted only when the activity returns
            // RESULT_OK with EXTRA_APPWIDGET_ID set.
            Intent resultIntent = new Intent();
            resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetConfigActivity.widgetId);
            widgetConfigActivity.setResult(Activity.RESULT_OK, resultIntent);
            widgetConfigActivity.finish();

            break;
            default:

            // No result is set here, so the activity finishes with the last result set, which is
            // RESULT_CANCELED by default for an Activity.
            widgetConfigActivity.finish();

            break;
        }
    }
}
