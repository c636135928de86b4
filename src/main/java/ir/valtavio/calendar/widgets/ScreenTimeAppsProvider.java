/*
 * Builds each screen-time breakdown widget from a usage snapshot that is loaded again for every
 * widget id, asking for as many apps as the layout has rows. The snapshot's permission flag and
 * app list choose one of three states: ranked rows under a total, a total with a no-apps message,
 * or a fixed total literal with a grant prompt. Every state sets the message view's visibility and
 * every row's visibility. The first app's foreground time sets the bar scale for all rows. After
 * drawing, a day-rollover refresh is scheduled, and onDisabled cancels it.
 */
package ir.valtavio.calendar.widgets;

import app.widget2.AppUsage;
import app.widget2.PaletteColorSelector;
import app.widget2.ScreenTimeValueMapper;
import app.widget2.UsageSnapshot;
import app.widget2.WidgetConfig;
import app.widget2.WidgetHelper;
import app.widget2.WidgetRow;
import app.widget2.WidgetViewBinder;

import usage.UsageRepository;

import util.MathUtils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Screen-time breakdown: today's total over the top apps by foreground time,
 * each row with the app's icon, name, time and a bar scaled to the top app.
 * Built live from the system usage stats. Without usage access the card asks
 * the user to tap and grant it. */
public final class ScreenTimeAppsProvider extends AppWidgetProvider {

    /** The layout's five app rows, in display order. */
    public final List<WidgetRow> widgetRows = CollectionsKt.listOf(
            new WidgetRow(2131296337, 2131296304, 2131296305, 2131296306,
                    2131296307, 2131296308, 2131296302, 2131296303),
            new WidgetRow(2131296338, 2131296311, 2131296312, 2131296313,
                    2131296314, 2131296315, 2131296309, 2131296310),
            new WidgetRow(2131296339, 2131296318, 2131296319, 2131296320,
                    2131296321, 2131296322, 2131296316, 2131296317),
            new WidgetRow(2131296340, 2131296325, 2131296326, 2131296327,
                    2131296328, 2131296329, 2131296323, 2131296324),
            new WidgetRow(2131296341, 2131296332, 2131296333, 2131296334,
                    2131296335, 2131296336, 2131296330, 2131296331));

    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                                   int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), 2131494048);
            WidgetConfig cfg = WidgetHelper.loadWidgetConfig(context, appWidgetId);
            WidgetViewBinder ctx = WidgetHelper.buildRenderContext(context, views, cfg.theme);

            views.setImageViewResource(2131296344, WidgetHelper.themeBackgroundRes(cfg.theme));
            ctx.bindText(2131296342, 2131296343, new PaletteColorSelector(7));
            ctx.bindText(2131296345, 2131296346, new PaletteColorSelector(8));
            WidgetViewBinder.setStyledText(ctx, 2131296349, 2131296350,
                    "\u0627\u0645\u0631\u0648\u0632 \u0631\u0648 \u06af\u0648\u0634\u06cc \u0628\u0648\u062f\u06cc",
                    2131230725, 12.0F, 0,
                    new PaletteColorSelector(9), 96);

            List<WidgetRow> rows = widgetRows;
            // rows.size() is passed as the app limit, and the snapshot is loaded inside the loop,
            // so each widget id gets its own read.
            UsageSnapshot snap = UsageRepository.loadSnapshot(context, true, rows.size());
            long totalMs = snap.totalMs;
            boolean granted = snap.hasPermission;
            List<AppUsage> apps = snap.apps;

            // The rows assume apps is ordered with the largest foreground time first, since the
            // first entry sets the bar scale.
            if (granted && !apps.isEmpty()) {
                WidgetViewBinder.setStyledText(ctx, 2131296351, 2131296352,
                        UsageRepository.formatDuration(totalMs),
                        2131230724, 24.0F, 0,
                        new PaletteColorSelector(12), 96);
                // Hides the message view, which both other states show.
                ctx.setVisible(2131296347, 2131296348, false);

                // Bars are scaled to the top app, floored at 1 ms so a lone app
                // with ~0 ms can't divide by zero.
                long maxMs = Math.max(1L, CollectionsKt.first(apps).foregroundMs);

                // The loop runs over rows, not apps, so rows past the end of the list are hidden
                // and any apps beyond the row count are never drawn.
                for (int i = 0; i < rows.size(); i++) {
                    WidgetRow r = rows.get(i);
                    if (i < apps.size()) {
                        AppUsage usage = apps.get(i);
                        views.setViewVisibility(r.rowId, View.VISIBLE);

                        views.setImageViewBitmap(r.iconId, usage.icon);

                        WidgetViewBinder.setStyledText(ctx, r.nameId, r.nameIdN, usage.appLabel,
                                2131230724, 13.0F, 300,
                                new PaletteColorSelector(13), 64);

                        // "H h M m", "H hours" or "M minutes", in local digits.
                        int totalMinutes = (int) (usage.foregroundMs / 60000L);
                        // Minutes truncate. For example, 5,430,000 ms gives 90 minutes, so hours 1
                        // and minutes 30 use the two-part form. 7,200,000 ms gives hours 2 and
                        // minutes 0, the hours-only form. Anything under 60,000 ms shows 0
                        // minutes.
                        int hours = totalMinutes / 60;
                        int minutes = totalMinutes % 60;
                        String timeText;
                        if (hours > 0 && minutes > 0) {
                            timeText = WidgetHelper.toArabicDigits(String.valueOf(hours)) + " \u0633 "
                                    + WidgetHelper.toArabicDigits(String.valueOf(minutes)) + " \u062f";
                        } else if (hours > 0) {
                            timeText = WidgetHelper.toArabicDigits(String.valueOf(hours))
                                    .concat(" \u0633\u0627\u0639\u062a");
                        } else {
                            timeText = WidgetHelper.toArabicDigits(String.valueOf(minutes))
                                    .concat(" \u062f\u0642\u06cc\u0642\u0647");
                        }
                        WidgetViewBinder.setStyledText(ctx, r.timeId, r.timeIdN, timeText,
                                2131230725, 12.0F, 0,
                                new PaletteColorSelector(14), 96);

                        // 100L is multiplied first in long arithmetic, so the fraction is kept and
                        // large durations can't overflow an int. For example, 45 minutes against a
                        // top app of 180 minutes gives 25.
                        int barPct = (int) (100L * usage.foregroundMs / maxMs);
                        // The clamp to 2..100 keeps a sliver of bar for tiny apps, so 0.5% becomes
                        // 2. The top app gets 100 unless its time is 0, in which case maxMs is 1
                        // and it is clamped up to 2.
                        barPct = MathUtils.clamp(barPct, 2, 100);
                        // The bar is bound as an image generated from the clamped percent.
                        ctx.bindImage(r.barId, r.barIdN, new ScreenTimeValueMapper(barPct, 0));
                    } else {
                        // Hide rows without an app.
                        views.setViewVisibility(r.rowId, View.GONE);
                    }
                }
            } else if (granted) {
                // With permission but an empty list, the total is still shown, using palette slot
                // 10 instead of the populated state's 12.
                WidgetViewBinder.setStyledText(ctx, 2131296351, 2131296352,
                        UsageRepository.formatDuration(totalMs),
                        2131230724, 24.0F, 0,
                        new PaletteColorSelector(10), 96);
                // Every row is hidden, because there is no app to fill any of them.
                for (WidgetRow r : rows) views.setViewVisibility(r.rowId, View.GONE);
                ctx.setVisible(2131296347, 2131296348, true);
                WidgetViewBinder.setStyledText(ctx, 2131296347, 2131296348,
                        "\u0627\u0645\u0631\u0648\u0632 \u0647\u0646\u0648\u0632 \u0627\u067e\u06cc \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0646\u06a9\u0631\u062f\u06cc \u2728",
                        2131230725, 13.0F, 620,
                        new PaletteColorSelector(11), 64);
            } else {
                // No usage access: ask the user to tap and grant it.
                WidgetViewBinder.setStyledText(ctx, 2131296351, 2131296352, "\u061f",
                        2131230724, 24.0F, 0,
                        new PaletteColorSelector(10), 96);
                // totalMs is not used here; a fixed literal takes the total's place, and all rows
                // are hidden.
                for (WidgetRow r : rows) views.setViewVisibility(r.rowId, View.GONE);
                ctx.setVisible(2131296347, 2131296348, true);
                WidgetViewBinder.setStyledText(ctx, 2131296347, 2131296348,
                        "\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u06af\u0632\u0627\u0631\u0634\u060c \u0628\u0632\u0646 \u0648 \u0628\u0647 \u0622\u0631\u0627\u0645 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u062f\u0647",
                        2131230725, 13.0F, 620,
                        new PaletteColorSelector(11), 64);
            }

            // The opacity and the wellbeing deep link apply in all three states, including the
            // grant prompt.
            WidgetHelper.setViewAlpha(views, 2131296561, cfg.opacityPct);
            views.setOnClickPendingIntent(2131296561,
                    MathUtils.openScreenIntent(context, Uri.parse("valtavio://wellbeing")));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        // Day-rollover refresh so the figures reset after midnight.
        MathUtils.scheduleDayRollover(context);
    }

    @Override public void onDisabled(Context context) {
        super.onDisabled(context);
        // onDisabled runs when this provider's last widget is removed, and it cancels through the
        // same MathUtils pair that ScreenTimeMiniProvider uses.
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
