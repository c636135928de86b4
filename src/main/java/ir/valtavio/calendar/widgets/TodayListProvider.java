/*
 * Rebuilds each placed today-list widget from the shared home-widget preferences. The stale flag
 * and completed/total counts are read once, then each widget id gets its own config, themed
 * header, count and status text, and a scrolling list fed by TodayListService. After all ids are
 * updated, the next midnight refresh is scheduled. Deleting widgets clears their saved configs,
 * and disabling the provider cancels the refresh when no widgets remain.
 */
package ir.valtavio.calendar.widgets;

import app.widget2.PaletteColorSelector;
import app.widget2.Theme;
import app.widget2.WidgetConfig;
import app.widget2.WidgetHelper;
import app.widget2.WidgetRefresher;
import app.widget2.WidgetViewBinder;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

public final class TodayListProvider extends AppWidgetProvider {

	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences prefs = WidgetHelper.homeWidgetPrefs(context);
		final boolean stale = WidgetHelper.isDataStale(prefs);

		// Both counts are read once before the loop, so every widget in this update shows the same
		// numbers.
		int completed = WidgetHelper.getIntPref(prefs, "today_completed");
		int total     = WidgetHelper.getIntPref(prefs, "today_total");

		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), 2131494051);

			WidgetConfig cfg = WidgetHelper.loadWidgetConfig(context, appWidgetId);
			Theme theme = cfg.theme;
			WidgetViewBinder rc = WidgetHelper.buildRenderContext(context, views, theme);

			views.setImageViewResource(2131296492, WidgetHelper.themeBackgroundRes(theme));

			rc.bindIcon(2131296490, 2131296491, new PaletteColorSelector(21));

			views.setInt(2131296494, "setBackgroundResource", WidgetHelper.themeIconRes(theme));
			// The last argument of bindText marks which optional parameters keep their defaults.
			WidgetViewBinder.bindText(rc, 2131296501, 2131296502, "\u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0645\u0631\u0648\u0632", 2131230724, 15f, 0, new PaletteColorSelector(22), 96);
			// A stale state shows "-" instead of a completed/total count.
			WidgetViewBinder.bindText(rc, 2131296493, 2131296495, stale ? "-" : WidgetHelper.toArabicDigits(completed + "/" + total), 2131230724, 12f, 0, new PaletteColorSelector(23), 96);
			rc.bindIcon(2131296496, 2131296497, new PaletteColorSelector(24));
			// With tasks present and not stale, this text is empty and the list itself carries the
			// content.
			WidgetViewBinder.bindText(rc, 2131296498, 2131296500, stale ? "\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u0628\u0631\u0646\u0627\u0645\u0647\u0654 \u0627\u0645\u0631\u0648\u0632\u060c \u0622\u0631\u0627\u0645 \u0631\u0648 \u0628\u0627\u0632 \u06a9\u0646" : (total > 0) ? "" : "\u0631\u0648\u0632\u062a \u0622\u0632\u0627\u062f\u0647 \u2728", 2131230725, 14f, stale ? 620 : 0, new PaletteColorSelector(25), 64);

			// Bind the item-level collection adapter to the service.
			Intent svc = new Intent(context, TodayListService.class);
			svc.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// The data revision travels in the service intent, so a new revision also changes the
			// URI built on the next line.
			svc.putExtra("data_rev", WidgetHelper.getIntPref(prefs, "data_rev"));
			// The intent's own URI is set as its data so that intents differing only in extras,
			// such as widget id or data_rev, do not compare as equal; otherwise the system could
			// reuse an adapter bound for another widget or an older revision.
			svc.setData(Uri.parse(svc.toUri(Intent.URI_INTENT_SCHEME)));
			views.setRemoteAdapter(2131296592, svc);
			// This view is shown instead of the list whenever the adapter returns no items.
			views.setEmptyView(2131296592, 2131296499);

			// List items cannot hold their own PendingIntent, so clicks on them are combined with
			// this template.
			views.setPendingIntentTemplate(2131296592,
					WidgetHelper.mainActivityPendingIntent(context));

			views.setOnClickPendingIntent(2131296591,
					WidgetHelper.mainActivityPendingIntent(context));

			WidgetHelper.setViewAlpha(views, 2131296591, cfg.opacityPct);
			appWidgetManager.updateAppWidget(appWidgetId, views);
			// Without this call the adapter's data may not be reloaded when the service intent is
			// unchanged.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, 2131296592);
		}
		WidgetRefresher.scheduleMidnightRefresh(context);
	}

	@Override
	public final void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		for (int id : appWidgetIds) WidgetHelper.clearWidgetConfig(context, id);
	}

	@Override
	public final void onDisabled(Context context) {
		super.onDisabled(context);
		WidgetRefresher.cancelRefreshIfNoWidgets(context);
	}
}
