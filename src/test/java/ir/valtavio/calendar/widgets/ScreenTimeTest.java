/*
 * Robolectric tests for the screen-time widgets and for the usage-stats method call behind them.
 * Most tests first set the usage-access app-op and, through usedToday, feed resume and pause
 * events to the shadowed UsageStatsManager. They then place a widget through the WidgetsTest
 * helpers and compare the rendered views with bitmaps built by WidgetHelper in the light palette.
 * Other tests cover the alarm-driven refresh at day rollover and the query path in MainActivity,
 * where a Reply object captures what the engine would be sent.
 */
package ir.valtavio.calendar.widgets;

import static ir.valtavio.calendar.widgets.WidgetsTest.place;
import static ir.valtavio.calendar.widgets.WidgetsTest.shown;
import static ir.valtavio.calendar.widgets.WidgetsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import app.widget2.ResolvedPalette;
import app.widget2.WidgetHelper;

import channels.ResultSender;

import ir.valtavio.calendar.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTimeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ResolvedPalette light = WidgetHelper.lightPalette();
    /**
     * Resource ids indexed by rank, so NAMES[i], TIMES[i] and BARS[i] belong to the i-th listed
     * app; ROWS holds five row containers, more than usedToday ever fills.
     */
    private static final int[] ROWS = {2131296337, 2131296338, 2131296339, 2131296340, 2131296341};
    private static final int[] NAMES = {2131296305, 2131296312, 2131296319};
    private static final int[] TIMES = {2131296307, 2131296314, 2131296321};
    private static final int[] BARS = {2131296302, 2131296309, 2131296316};

    /**
     * Grants or denies the usage-stats app-op for this app's own uid and package; MODE_ALLOWED and
     * MODE_IGNORED are the two values the tests pass.
     */
    private void access(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), mode);
    }

    /** Today: com.a 95 minutes, then com.b 40 and com.c 5, ending ten minutes ago. */
    private void usedToday() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        // The 150-minute run of events must fall after midnight to count as today, so the clock is
        // pushed three hours ahead when less than that has passed since about midnight (seconds
        // and millis are left as they were).
        if (System.currentTimeMillis() - midnight.getTimeInMillis() < Duration.ofHours(3).toMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofHours(3));
        }
        // Sessions run back to back: com.a from 150 to 55 minutes ago, com.b from 55 to 15, and
        // com.c from 15 to 10, for 140 minutes in all.
        long at = System.currentTimeMillis() - Duration.ofMinutes(150).toMillis();
        String[] apps = {"com.a", "com.b", "com.c"};
        int[] minutes = {95, 40, 5};
        for (int i = 0; i < 3; i++) {
            shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(apps[i], at, UsageEvents.Event.ACTIVITY_RESUMED);
            at += Duration.ofMinutes(minutes[i]).toMillis();
            shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(apps[i], at, UsageEvents.Event.ACTIVITY_PAUSED);
        }
        access(AppOpsManager.MODE_ALLOWED);
    }

    private void assertText(View root, int id, String text, int font, float size, int color, int maxWidth) {
        WidgetsTest.assertText(root, id, text, font, size, color, maxWidth, false);
    }

    private void assertLines(View root, int id, String text, int font, float size, int color) {
        // The expected bitmap is rendered 106 dp wide, converted to pixels by the display density;
        // a different width could wrap the text differently and make sameAs fail.
        int width = (int) ((150 - 44) * app.getResources().getDisplayMetrics().density);
        assertTrue(text, WidgetHelper.renderMultilineBitmap(app, text, font, size, color, width).sameAs(shown(root, id)));
    }

    @Test
    public void appsWidgetRanksTodaysApps() {
        usedToday();
        View root = view(place(ScreenTimeAppsProvider.class, 2131494048, "auto"));
        // The headline total is 95 + 40 + 5 = 140 minutes, written in Persian digits as two hours
        // twenty minutes.
        assertText(root, 2131296351, "۲ س ۲۰ د", 2131230724, 24f, light.textPrimary, 0);
        String[] names = {"com.a", "com.b", "com.c"};
        String[] times = {"۱ س ۳۵ د", "۴۰ دقیقه", "۵ دقیقه"};
        // Bars are percentages of the top app: 95 gives 100, 40/95 ≈ 42.1 gives 42, and 5/95 ≈ 5.3
        // gives 5.
        int[] bars = {100, 42, 5};
        for (int i = 0; i < 3; i++) {
            assertText(root, NAMES[i], names[i], 2131230724, 13f, light.textPrimary, 300);
            assertText(root, TIMES[i], times[i], 2131230725, 12f, light.textSecondary, 0);
            assertTrue(WidgetHelper.createProgressBitmap(bars[i], light.divider, light.accent).sameAs(shown(root, BARS[i])));
        }
        // Only three apps were used, so the fourth row is hidden, and so is the message view that
        // the other tests fill.
        assertEquals(View.GONE, root.findViewById(ROWS[3]).getVisibility());
        assertEquals(View.GONE, root.findViewById(2131296347).getVisibility());
        // Tapping the view with this id must yield an intent whose data is the wellbeing deep
        // link.
        assertEquals("valtavio://wellbeing", WidgetsTest.tap(app, root, 2131296561).getDataString());
    }

    @Test
    public void miniWidgetGivesTheTotalAndItsVerdict() {
        usedToday();
        View root = view(place(ScreenTimeMiniProvider.class, 2131494049, "auto"));
        assertLines(root, 2131296513, "۲ س ۲۰ د", 2131230724, 18f, light.textPrimary);
        // Same 140-minute total as the apps widget, checked as wrapped text because the expected
        // images come from the multiline renderer.
        assertLines(root, 2131296511, "کم‌کم داره زیاد می‌شه‌ها 👀", 2131230725, 12f, light.accent);
    }

    @Test
    public void withoutAccessBothWidgetsAskForIt() {
        // No events are added, so the placeholder total and the prompts come from the denied
        // access alone; the apps widget also hides its first row.
        access(AppOpsManager.MODE_IGNORED);
        View apps = view(place(ScreenTimeAppsProvider.class, 2131494048, "auto"));
        assertText(apps, 2131296351, "\u061f", 2131230724, 24f, light.textPrimary, 0);
        assertText(apps, 2131296347, "برای دیدن گزارش، بزن و به آرام دسترسی بده", 2131230725, 13f, light.textMuted, 620);
        assertEquals(View.GONE, apps.findViewById(ROWS[0]).getVisibility());
        View mini = view(place(ScreenTimeMiniProvider.class, 2131494049, "auto"));
        assertLines(mini, 2131296513, "\u061f", 2131230724, 18f, light.textPrimary);
        assertLines(mini, 2131296511, "بزن تا به آرام اجازهٔ دیدن گزارش بدی 👀", 2131230725, 12f, light.accent);
    }

    @Test
    public void noUseTodayShowsTheEmptyMessage() {
        // Access is allowed but no events exist, which separates this case from the denied one:
        // the total reads zero minutes and the empty message appears instead of the access prompt.
        access(AppOpsManager.MODE_ALLOWED);
        View root = view(place(ScreenTimeAppsProvider.class, 2131494048, "auto"));
        assertText(root, 2131296351, "۰ دقیقه", 2131230724, 24f, light.textPrimary, 0);
        assertText(root, 2131296347, "امروز هنوز اپی استفاده نکردی ✨", 2131230725, 13f, light.textMuted, 620);
        assertEquals(View.GONE, root.findViewById(ROWS[0]).getVisibility());
    }

    @Test
    public void dayRolloverRefreshesPlacedScreenTimeWidgets() {
        access(AppOpsManager.MODE_ALLOWED);
        int id = place(ScreenTimeMiniProvider.class, 2131494049, "auto");
        // Placing the widget must schedule an alarm; the first scheduled alarm's PendingIntent is
        // unwrapped to the intent it would fire.
        Intent fired = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals(ScreenTimeRefreshReceiver.class.getName(), fired.getComponent().getClassName());
        // The receiver is invoked directly rather than by firing the alarm; it must broadcast an
        // update to the mini provider that carries the placed widget id.
        new ScreenTimeRefreshReceiver().onReceive(app, fired);
        Intent update = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ScreenTimeMiniProvider.class.getName(), update.getComponent().getClassName());
        assertEquals(id, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
        // onDisabled must cancel the refresh alarm, leaving none scheduled.
        new ScreenTimeMiniProvider().onDisabled(app);
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    /** Records what the engine would receive. */
    public static final class Reply implements ResultSender {
        /**
         * Holds the value last passed to success; it stays null if only an error arrived.
         */
        public Object result;
        /**
         * Set by sendError as the code, a colon and the message; details are dropped, and a later
         * call overwrites an earlier one.
         */
        public String error;

        @Override
        public void success(Object result) {
            this.result = result;
        }

        @Override
        public void sendError(String code, String message, Object details) {
            error = code + ": " + message;
        }
    }

    private Reply query(MainActivity activity, boolean includeAll) throws Exception {
        Map<String, Object> args = new HashMap<>();
        // The window spans the last three hours, which covers every event usedToday adds, since
        // they start 150 minutes back.
        args.put("start", System.currentTimeMillis() - Duration.ofHours(3).toMillis());
        args.put("end", System.currentTimeMillis());
        args.put("includeAll", includeAll);
        Reply reply = new Reply();
        activity.onMethodCall("getUsageStats", args, reply);
        // The queries run in order on one thread, so this returns once the query has run.
        MainActivity.queries.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Then runs whatever the main looper has queued, so work posted there by the query takes
        // effect before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private static List<Object> packages(Reply reply) {
        List<Object> packages = new ArrayList<>();
        // Keeps the result's row order; the cast fails if the reply carried an error and no list.
        for (Object row : (List<?>) reply.result) packages.add(((Map<?, ?>) row).get("packageName"));
        return packages;
    }

    @Test
    public void usageQueryAnswersTheSenderInOrder() throws Exception {
        usedToday();
        // com.idle resumes and pauses at the same instant, so it has zero foreground time.
        long idle = System.currentTimeMillis() - Duration.ofMinutes(5).toMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent("com.idle", idle, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent("com.idle", idle, UsageEvents.Event.ACTIVITY_PAUSED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Reply reply = query(activity, false);
        // Without includeAll the zero-time app is left out and the rest come ranked by time; with
        // it, com.idle is appended last.
        assertEquals(List.of("com.a", "com.b", "com.c"), packages(reply));
        // Row 1 is com.b, whose foreground time is its 40-minute session in milliseconds.
        assertEquals(Duration.ofMinutes(40).toMillis(), ((Map<?, ?>) ((List<?>) reply.result).get(1)).get("foregroundMs"));
        assertEquals(List.of("com.a", "com.b", "com.c", "com.idle"), packages(query(activity, true)));

        access(AppOpsManager.MODE_IGNORED);
        // With access denied the sender gets an error, which Reply stores as the code and message
        // joined by a colon.
        assertEquals("QUERY: usage access not granted", query(activity, false).error);
    }
}
