/*
 * Robolectric tests for the home-screen widget providers. Each widget is created through the
 * shadow AppWidgetManager and given a theme and opacity in the config preferences, and its
 * provider's update is then run by hand. Text is drawn as images, so each label is checked by
 * rendering the expected bitmap with the same helper and comparing pixels, together with tints,
 * visibility and the activity a tap launches. Other tests cover the list row factory, config
 * cleanup when a widget is deleted, and the midnight refresh alarm.
 */
package ir.valtavio.calendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;

import app.widget2.ResolvedPalette;
import app.widget2.Theme;
import app.widget2.WidgetConfig;
import app.widget2.WidgetHelper;

import java.util.Calendar;

import ir.valtavio.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * The palettes supply the expected colours, so the assertions follow palette changes without
     * hard-coded values.
     */
    private final ResolvedPalette light = WidgetHelper.lightPalette();
    private final ResolvedPalette dark = WidgetHelper.darkPalette();

    @Before
    public void todayData() {
        // Runs before every test so each one starts with fresh "today" data.
        Calendar now = Calendar.getInstance();
        // Encodes today as yyyymmdd; for example 5 December 2024 gives 2024*10000 + 12*100 + 5 =
        // 20241205. Later tests set 20000101 instead, and the widgets then show their stale-day
        // state.
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        // Seeds 3 of 8 tasks done, a next item, and two list rows. The first row's colour
        // 4278233600 equals 0xFF00AA00, the same value as next_color.
        WidgetHelper.homeWidgetPrefs(app).edit().putInt("data_day", today)
                .putInt("today_completed", 3).putInt("today_total", 8).putString("today_full_date", "۲۵ آذر")
                .putBoolean("next_present", true).putString("next_title", "Gym").putString("next_time", "18:00")
                .putString("next_meta", "Club").putInt("next_color", 0xFF00AA00)
                .putString("today_items_json", "[{\"id\":\"a\",\"title\":\"Run\",\"time\":\"07:00\",\"done\":true,\"color\":4278233600},"
                        + "{\"id\":\"b\",\"title\":\"Read\",\"time\":\"21:00\",\"missed\":true}]")
                .putInt("data_rev", 2).commit();
    }

    /** Places a widget, stores its theme at 40 % and lets the host run the provider's update. */
    static int place(Class<? extends AppWidgetProvider> provider, int layout, String theme) {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Each call creates a new widget id, so calling place again yields a separate widget.
        int id = shadowOf(manager).createWidget(provider, layout);
        // The config is written before the update runs so that the provider draws with this theme
        // and opacity.
        app.getSharedPreferences("valtavio.widget_config", 0).edit().putString("theme_" + id, theme).putInt("opacity_" + id, 40).commit();
        shadowOf(manager).getAppWidgetProviderFor(id).onUpdate(app, manager, new int[]{id});
        // Opacity 40 must show as alpha 0.4, which checks every widget placed through this helper.
        assertEquals(0.4f, view(id).getAlpha(), 0.001f);
        return id;
    }

    static View view(int id) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
    }

    /**
     * Asserts the image is visible and returns its bitmap; this needs the drawable to be a
     * BitmapDrawable.
     */
    static Bitmap shown(View root, int id) {
        ImageView view = root.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void assertText(View root, int id, String text, int font, float size, int color, int maxWidth, boolean strike) {
        // The expected image comes from the same renderer with the given font, size, colour, width
        // limit and strike flag, so sameAs checks every one of these arguments.
        Bitmap expected = WidgetHelper.renderTextBitmap(RuntimeEnvironment.getApplication(), text, font, size, color, maxWidth, strike);
        assertTrue(text + " at " + id, expected.sameAs(shown(root, id)));
    }

    static Intent tap(Application app, View root, int id) {
        root.findViewById(id).performClick();
        // Returns the activity intent recorded by the click; it is null if nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    static int tint(View root, int id) {
        // Needs the image's colour filter to be a PorterDuffColorFilter.
        return ((PorterDuffColorFilter) ((ImageView) root.findViewById(id)).getColorFilter()).getColor();
    }

    @Test
    public void todayGlanceDrawsTheCountsDark() {
        View root = view(place(TodayGlanceProvider.class, 2131494050, "dark"));
        // The count text reflects the seeded 3 completed out of 8.
        assertText(root, 2131296472, "۳ از ۸", 2131230724, 30f, dark.textPrimary, 0, false);
        assertText(root, 2131296474, "۲۵ آذر", 2131230725, 12f, dark.textSecondary, 0, false);
        // Eight total minus three completed leaves 5, the number shown here.
        assertText(root, 2131296478, "۵ تسک مونده", 2131230725, 11f, dark.accent, 0, false);
        // A progress of 37 matches 3 * 100 / 8 in integer division (37.5 truncated).
        assertTrue(WidgetHelper.createProgressBitmap(37, dark.divider, dark.accent).sameAs(shown(root, 2131296476)));
        assertEquals(0xFF1F2230, shown(root, 2131296471).getPixel(0, 0));
        assertEquals(View.GONE, root.findViewById(2131296473).getVisibility());
        // Tapping the widget opens MainActivity.
        assertEquals(MainActivity(), tap(app, root, 2131296480).getComponent().getClassName());
    }

    static String MainActivity() {
        return "ir.valtavio.calendar.MainActivity";
    }

    @Test
    public void nextUpShowsTheNextItemInAuto() {
        // The AUTO theme is expected to draw with the light palette here.
        View root = view(place(NextUpProvider.class, 2131494045, "auto"));
        assertText(root, 2131296527, "Gym", 2131230724, 19f, light.textPrimary, 700, false);
        assertText(root, 2131296524, "18:00", 2131230724, 13f, light.accent, 0, false);
        assertText(root, 2131296522, "Club", 2131230726, 12f, light.textMuted, 600, false);
        assertText(root, 2131296520, "بعدی", 2131230725, 13f, light.textSecondary, 0, false);
        // The dot takes the seeded next_color.
        assertEquals(0xFF00AA00, tint(root, 2131296519));
        assertEquals(light.accent, tint(root, 2131296516));
        assertEquals(View.GONE, root.findViewById(2131296528).getVisibility());
        assertEquals(MainActivity(), tap(app, root, 2131296529).getComponent().getClassName());

        // Three states are checked in turn: a next item, no next item, and stale data from another
        // day.
        WidgetHelper.homeWidgetPrefs(app).edit().putBoolean("next_present", false).commit();
        View free = view(place(NextUpProvider.class, 2131494045, "auto"));
        // With next_present false, a fallback title is drawn and the dot and meta lines are
        // hidden.
        assertText(free, 2131296527, "روزت آزاده ✨", 2131230724, 19f, light.textPrimary, 700, false);
        assertEquals(View.GONE, free.findViewById(2131296519).getVisibility());
        assertEquals(View.GONE, free.findViewById(2131296522).getVisibility());

        // next_present is true again, but the stale data_day wins and the dot stays hidden.
        WidgetHelper.homeWidgetPrefs(app).edit().putBoolean("next_present", true).putInt("data_day", 20000101).commit();
        View stale = view(place(NextUpProvider.class, 2131494045, "auto"));
        assertText(stale, 2131296527, "روز نو 🌅", 2131230724, 19f, light.textPrimary, 700, false);
        assertEquals(View.GONE, stale.findViewById(2131296519).getVisibility());
    }

    @Test
    public void todayListBindsItsRowsDark() {
        int id = place(TodayListProvider.class, 2131494051, "dark");
        View root = view(id);
        assertText(root, 2131296493, "۳/۸", 2131230724, 12f, dark.accent, 0, false);
        assertText(root, 2131296501, "برنامه امروز", 2131230724, 15f, dark.textPrimary, 0, false);
        assertEquals(View.GONE, root.findViewById(2131296498).getVisibility());

        // The factory is built for this widget id, as a launcher's adapter intent would carry it.
        Intent adapter = new Intent(app, TodayListService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(TodayListService.class).create().get().onGetViewFactory(adapter);
        // Rows are counted only after onDataSetChanged has run, which is when the factory reads
        // the data.
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        // A row's RemoteViews is applied into a FrameLayout parent to inflate a real view to
        // inspect.
        View done = rows.getViewAt(0).apply(app, new FrameLayout(app));
        // The done row is drawn struck through in the muted colour.
        assertText(done, R.id.title, "Run", 2131230726, 14f, dark.textMuted, 550, true);
        // The done row's dot keeps the item colour 0xFF00AA00 but with alpha 0x66.
        assertEquals(0x6600AA00, tint(done, R.id.dot));
        View missed = rows.getViewAt(1).apply(app, new FrameLayout(app));
        // The missed row uses 0xFFE26D6D for both its title and its dot.
        assertText(missed, R.id.title, "Read", 2131230726, 14f, 0xFFE26D6D, 550, false);
        assertEquals(0xFFE26D6D, tint(missed, R.id.dot));
        assertEquals(MainActivity(), tap(app, root, 2131296591).getComponent().getClassName());

        // A stale data_day must empty the list on the next refresh.
        WidgetHelper.homeWidgetPrefs(app).edit().putInt("data_day", 20000101).commit();
        rows.onDataSetChanged();
        assertEquals(0, rows.getCount());
    }

    @Test
    public void quickAddOpensTheScratchpadLinks() {
        View root = view(place(QuickAddProvider.class, 2131494046, "dark"));
        assertEquals(0xFF1F2230, shown(root, 2131296537).getPixel(0, 0));
        assertText(root, 2131296540, "بگو", 2131230724, 11f, -1, 0, false);
        assertText(root, 2131296543, "بنویس", 2131230724, 11f, -1, 0, false);
        assertEquals(Uri.parse("valtavio://scratchpad/voice"), tap(app, root, 2131296539).getData());
        assertEquals(Uri.parse("valtavio://scratchpad/add"), tap(app, root, 2131296542).getData());
    }

    @Test
    public void quickExpenseOpensTheAddForm() {
        View root = view(place(QuickExpenseProvider.class, 2131494047, "auto"));
        assertEquals(0xFF4A7BE0, shown(root, 2131296544).getPixel(0, 0));
        assertText(root, 2131296545, "ثبت خرج", 2131230724, 10f, -1, 0, false);
        Intent opened = tap(app, root, 2131296546);
        assertEquals(MainActivity(), opened.getComponent().getClassName());
        assertEquals(Uri.parse("valtavio://money/add"), opened.getData());
    }

    @Test
    public void deletingAWidgetClearsItsConfig() {
        // Covers all seven providers, since each must clean up its own config.
        for (AppWidgetProvider provider : new AppWidgetProvider[]{new TodayGlanceProvider(), new NextUpProvider(), new TodayListProvider(),
                new QuickAddProvider(), new QuickExpenseProvider(), new ScreenTimeMiniProvider(), new ScreenTimeAppsProvider()}) {
            // The config is rewritten on every pass because the previous deletion cleared it.
            app.getSharedPreferences("valtavio.widget_config", 0).edit().putString("theme_9", "dark").putInt("opacity_9", 40).commit();
            provider.onDeleted(app, new int[]{9});
            // After deletion, loading falls back to AUTO at 100; the comparison relies on
            // WidgetConfig's equals.
            assertEquals(provider.toString(), new WidgetConfig(Theme.AUTO, 100), WidgetHelper.loadWidgetConfig(app, 9));
        }
    }

    @Test
    public void midnightRefreshUpdatesPlacedWidgets() {
        int id = place(TodayGlanceProvider.class, 2131494050, "light");
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Placing a widget scheduled the alarm; its PendingIntent's saved intent targets the
        // refresh receiver.
        Intent fired = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals(TaskWidgetRefreshReceiver.class.getName(), fired.getComponent().getClassName());
        new TaskWidgetRefreshReceiver().onReceive(app, fired);
        // The receiver's first broadcast must be an update to the glance provider that carries the
        // placed id.
        Intent update = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(TodayGlanceProvider.class.getName(), update.getComponent().getClassName());
        assertEquals(id, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
        // The placed widget is still registered with the manager, and after this onDisabled the
        // alarm is still scheduled.
        new TodayGlanceProvider().onDisabled(app);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void lastWidgetGoneCancelsTheMidnightRefresh() {
        // An empty intent is enough for the receiver to schedule the alarm.
        new TaskWidgetRefreshReceiver().onReceive(app, new Intent());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // No widget is placed in this test, so onDisabled cancels the alarm.
        new NextUpProvider().onDisabled(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
