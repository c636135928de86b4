package ir.valtavio.calendar.widgets;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.collections.CollectionsKt;

/** Redraws the two screen-time cards: for each provider that has widgets placed,
 * re-sends APPWIDGET_UPDATE with its ids. The cards compute today's usage live in
 * onUpdate, so this is enough to refresh their figures. */
public final class ScreenTimeRefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class<?> provider : CollectionsKt.listOf(
                ScreenTimeMiniProvider.class, ScreenTimeAppsProvider.class)) {
            ComponentName cn = new ComponentName(context, provider);
            int[] ids = manager.getAppWidgetIds(cn);
            // Providers with no placed widgets are skipped, so no update goes out with an empty id
            // list.
            if (ids.length == 0) continue;
            // The explicit component means only that provider receives the update.
            Intent refresh = new Intent(context, provider);
            refresh.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            refresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(refresh);
        }
    }
}
