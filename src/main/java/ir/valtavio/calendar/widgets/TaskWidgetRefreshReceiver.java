package ir.valtavio.calendar.widgets;

import app.widget2.WidgetRefresher;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sends an update broadcast to every widget provider that has placed widgets, so each
 * provider's own onUpdate() rebuilds them, then schedules the next refresh.
 */
public final class TaskWidgetRefreshReceiver extends BroadcastReceiver {
    /**
     * Each provider's own onUpdate() rebuilds its widgets, so this receiver only forwards the
     * widget ids and never builds views.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        for (Class<?> providerCls : WidgetRefresher.widgetProviders) {
            int[] ids = mgr.getAppWidgetIds(new ComponentName(context, providerCls));
            // A provider with no placed widgets gets no broadcast at all.
            if (ids.length == 0) continue;
            // The explicit component target means only this provider receives the update.
            Intent update = new Intent(context, providerCls);
            update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(update);
        }
        // Rescheduling runs even when no provider has widgets.
        WidgetRefresher.scheduleMidnightRefresh(context);
    }
}
