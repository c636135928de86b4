package ir.valtavio.calendar.widgets;

import app.widget2.PaletteColorSelector;
import app.widget2.ScreenTimeValueMapper;
import app.widget2.Theme;
import app.widget2.WidgetConfig;
import app.widget2.WidgetHelper;
import app.widget2.WidgetRefresher;
import app.widget2.WidgetViewBinder;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

public final class TodayGlanceProvider extends AppWidgetProvider {

	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences prefs = WidgetHelper.homeWidgetPrefs(context);
		final boolean stale = WidgetHelper.isDataStale(prefs);

		// Both counts are read once and shared by every widget of this provider.
		int completed = WidgetHelper.getIntPref(prefs, "today_completed");
		int total     = WidgetHelper.getIntPref(prefs, "today_total");
		String storedDate = prefs.getString("today_full_date", "");
		final String fullDate = storedDate != null ? storedDate : "";

		// The percentage is truncated, e.g. 3 of 8 gives 37. When the data is stale or total is 0
		// it stays 0, which also avoids dividing by zero.
		int pct = (!stale && total != 0) ? (completed * 100 / total) : 0;
		// Clamped so that more completions than tasks never shows a negative count.
		int remaining = Math.max(0, total - completed);

		for (int appWidgetId : appWidgetIds) {
			// Each widget gets its own RemoteViews because theme and opacity come from its own
			// config.
			RemoteViews views = new RemoteViews(context.getPackageName(), 2131494050);

			WidgetConfig cfg = WidgetHelper.loadWidgetConfig(context, appWidgetId);
			Theme theme = cfg.theme;
			WidgetViewBinder rc = WidgetHelper.buildRenderContext(context, views, theme);

			views.setImageViewResource(2131296471, WidgetHelper.themeBackgroundRes(theme));

			// The last argument of bindText marks which optional parameters keep their defaults.
			rc.bindIcon(2131296469, 2131296470, new PaletteColorSelector(17));
			// The stored date is shown only when the data is not stale and a date was saved.
			WidgetViewBinder.bindText(rc, 2131296474, 2131296475, (!stale && !fullDate.isEmpty()) ? fullDate : "\u0627\u0645\u0631\u0648\u0632", 2131230725, 12f, 0, new PaletteColorSelector(18), 96);
			// The larger 30f size is used only when real counts are shown, and 22f otherwise.
			WidgetViewBinder.bindText(rc, 2131296472, 2131296473, stale ? "\u0631\u0648\u0632 \u0646\u0648 \ud83c\udf05" : (total == 0 ? "\u0631\u0648\u0632\u06cc \u0622\u0631\u0627\u0645" : WidgetHelper.toArabicDigits(completed + " \u0627\u0632 " + total)), 2131230724, (!stale && total != 0) ? 30f : 22f, 0, new PaletteColorSelector(19), 96);
			rc.bindProgress(2131296476, 2131296477, new ScreenTimeValueMapper(pct, 1));
			// The message is chosen in this order: stale, then no tasks, then all done, then
			// exactly one left, then several left.
			WidgetViewBinder.bindText(rc, 2131296478, 2131296479, stale ? "\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u0627\u0645\u0631\u0648\u0632\u060c \u0622\u0631\u0627\u0645 \u0631\u0648 \u0628\u0627\u0632 \u06a9\u0646" : (total == 0 ? "\u062a\u0633\u06a9\u06cc \u0628\u0631\u0627\u06cc \u0627\u0645\u0631\u0648\u0632 \u0646\u062f\u0627\u0631\u06cc" : (completed >= total ? "\u0647\u0645\u0647\u200c\u0627\u0634 \u062a\u0645\u0648\u0645! \ud83c\udf89" : (remaining == 1 ? "\u06f1 \u062a\u0633\u06a9 \u0645\u0648\u0646\u062f\u0647" : WidgetHelper.toArabicDigits(remaining + " \u062a\u0633\u06a9 \u0645\u0648\u0646\u062f\u0647")))), 2131230725, 11f, 0, new PaletteColorSelector(20), 96);

			WidgetHelper.setViewAlpha(views, 2131296480, cfg.opacityPct);
			views.setOnClickPendingIntent(2131296480,
					WidgetHelper.mainActivityPendingIntent(context));

			// The views are pushed one widget at a time, so a later failure leaves earlier widgets
			// already updated.
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
		// Rescheduling happens once, after every widget id has been handled.
		WidgetRefresher.scheduleMidnightRefresh(context);
	}

	@Override
	public final void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// Each removed widget's config is cleared so a reused id starts from defaults.
		for (int id : appWidgetIds) WidgetHelper.clearWidgetConfig(context, id);
	}

	@Override
	public final void onDisabled(Context context) {
		super.onDisabled(context);
		// onDisabled runs when the last widget of this provider is removed. The refresh is also
		// scheduled by other providers, so cancelling is conditional.
		WidgetRefresher.cancelRefreshIfNoWidgets(context);
	}
}
