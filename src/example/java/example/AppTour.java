/*
 * Drives one Robolectric test that boots the main activity, seeds stored widget data and fake
 * usage-stats events, then builds each widget through the shadow AppWidgetManager, prints its
 * visible text and images, and renders it to a PNG. The shared app and out fields feed every step.
 * describe walks the view tree depth-first. save needs the view laid out, either here at an
 * explicit size or earlier by its activity. The config screen is opened for the first widget id
 * created, so the widget loop must run before it.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.valtavio.calendar.AlarmActivity;
import ir.valtavio.calendar.MainActivity;
import ir.valtavio.calendar.widgets.NextUpProvider;
import ir.valtavio.calendar.widgets.QuickAddProvider;
import ir.valtavio.calendar.widgets.QuickExpenseProvider;
import ir.valtavio.calendar.widgets.ScreenTimeAppsProvider;
import ir.valtavio.calendar.widgets.ScreenTimeMiniProvider;
import ir.valtavio.calendar.widgets.TodayGlanceProvider;
import ir.valtavio.calendar.widgets.TodayListProvider;
import ir.valtavio.calendar.widgets.WidgetConfigActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as its host would: the launcher activity, the seven widgets, the
 * config screen of one of them and the alarm screen. Prints what each shows and writes PNGs to
 * target/tour/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppTour {
    /**
     * The Robolectric application instance; every system service, shadow and preference used below
     * is reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A path relative to the test run's working directory; tour() creates it before any PNG is
     * written.
     */
    private final File out = new File("target/tour");

    @Test
    public void tour() throws Exception {
        // mkdirs returns false when the directory already exists, and the result is ignored; if
        // the directory truly cannot be made, the first FileOutputStream in save throws.
        out.mkdirs();
        // setup() takes the activity through its creation and resume callbacks, so it is fully
        // shown before the widgets are built.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity started: " + main.getIntent());

        // What the app's own screens would have stored for the widgets, and the phone's use today.
        Calendar now = Calendar.getInstance();
        // Seeded before any widget is created, so each provider reads this data when it renders.
        WidgetHelperData.store(app, now);
        // Marks the usage-stats app op as allowed for this package's uid in the shadow
        // AppOpsManager, so code that checks usage access sees it granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The walk starts 50 minutes ago: chat is resumed at -50 and paused at -30 minutes, then
        // maps is resumed at -30 and paused at -10, giving each app 20 minutes in the foreground.
        long at = System.currentTimeMillis() - 50 * 60000L;
        for (String pkg : new String[]{"com.example.chat", "com.example.maps"}) {
            // Each app gets one resumed/paused pair; the pause reuses the advanced timestamp,
            // which also becomes the next app's resume time.
            shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, at, UsageEvents.Event.ACTIVITY_RESUMED);
            at += 20 * 60000L;
            shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, at, UsageEvents.Event.ACTIVITY_PAUSED);
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Each row holds the provider class, a layout resource id handed to createWidget, and the
        // width and height in dp used only for the PNG.
        Object[][] widgets = {{TodayGlanceProvider.class, 2131494050, 250, 130}, {NextUpProvider.class, 2131494045, 250, 130},
                {TodayListProvider.class, 2131494051, 250, 250}, {QuickAddProvider.class, 2131494046, 250, 80},
                {QuickExpenseProvider.class, 2131494047, 90, 90}, {ScreenTimeMiniProvider.class, 2131494049, 180, 130},
                {ScreenTimeAppsProvider.class, 2131494048, 250, 300}};
        // 0 means not yet set; the first id handed out is kept for the config screen below.
        int firstId = 0;
        for (Object[] widget : widgets) {
            @SuppressWarnings("unchecked")
            int id = shadowOf(manager).createWidget((Class<? extends AppWidgetProvider>) widget[0], (Integer) widget[1]);
            if (firstId == 0) firstId = id;
            String name = ((Class<?>) widget[0]).getSimpleName();
            View view = shadowOf(manager).getViewFor(id);
            System.out.println(name + " (widget " + id + "):");
            describe(view, "  ");
            // The dp sizes are turned into pixels so each PNG matches that widget's footprint at
            // the configured density.
            save(view, name, dp((Integer) widget[2]), dp((Integer) widget[3]));
        }

        // The configure action plus the widget id extra match what a host sends after a widget is
        // placed.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, firstId);
        Activity config = Robolectric.buildActivity(WidgetConfigActivity.class, configure).setup().get();
        System.out.println("WidgetConfigActivity:");
        describe(config.getWindow().getDecorView(), "  ");
        // A width of 0 skips the measure step, so the decor view is drawn at the size its activity
        // already laid it out to.
        save(config.getWindow().getDecorView(), "WidgetConfigActivity", 0, 0);

        // The extras use the keys AlarmScheduler puts on the ring intent; only some are set here,
        // with a single colour, the accent.
        Intent ring = new Intent(app, AlarmActivity.class).putExtra("alarmId", 1).putExtra("title", "جلسهٔ صبح")
                .putExtra("body", "اتاق ۳، با تیم طراحی").putExtra("snoozeMinutes", 5).putExtra("durationSeconds", 60)
                .putExtra("accentArgb", 0xFF3A6FF7).putExtra("volumePct", 80);
        Activity alarm = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
        System.out.println("AlarmActivity:");
        describe(alarm.getWindow().getDecorView(), "  ");
        save(alarm.getWindow().getDecorView(), "AlarmActivity", 0, 0);
        System.out.println("PNGs written to " + out.getAbsolutePath());
    }

    /**
     * Truncates toward zero; at xhdpi, density 2.0, 250 dp gives 500 px and 90 dp gives 180 px.
     */
    private int dp(int value) {
        return (int) (value * app.getResources().getDisplayMetrics().density);
    }

    /**
     * Prints non-empty text views and image views that have a drawable, depth-first, all at the
     * same indent; a view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // A view without an id is printed under the entry name of android.R.id.empty, because
            // getResourceEntryName needs a real resource id.
            System.out.println(indent + "image " + view.getResources().getResourceEntryName(view.getId() == View.NO_ID ? android.R.id.empty : view.getId())
                    + " " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight());
        }
        // The instanceof check sits in the loop condition, so a plain view ends the loop before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    /** Lays the view out at the given size (or its own) and writes it as a PNG. */
    private void save(View view, String name, int width, int height) throws Exception {
        // Only a positive width triggers the exact measure and layout, and the height is then used
        // as given, so a widget row must supply both.
        if (width > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        // createBitmap throws when the width or height is 0, so the view must already be laid out
        // by this point.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /** The widget data the app's own screens write to HomeWidgetPreferences. */
    static final class WidgetHelperData {
        /**
         * Writes one fixed set of widget values into HomeWidgetPreferences; commit writes
         * synchronously, so providers built right after this call can read the values.
         */
        static void store(Application app, Calendar now) {
            // Packs the date as year*10000 + month*100 + day; Calendar.MONTH counts from 0, hence
            // the +1, so day 7 of the first month adds 107 to year*10000.
            int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
            // Mode 0 is MODE_PRIVATE. The item JSON holds two entries, one marked done and one
            // marked missed, which gives both of those states something to render.
            app.getSharedPreferences("HomeWidgetPreferences", 0).edit().putInt("data_day", today)
                    .putInt("today_completed", 3).putInt("today_total", 8).putString("today_full_date", "سه‌شنبه ۲۵ آذر")
                    .putBoolean("next_present", true).putString("next_title", "باشگاه").putString("next_time", "۱۸:۰۰")
                    .putString("next_meta", "۴۵ دقیقه").putInt("next_color", 0xFF2EAA6B)
                    .putString("today_items_json", "[{\"id\":\"a\",\"title\":\"دویدن\",\"time\":\"۰۷:۰۰\",\"done\":true},"
                            + "{\"id\":\"b\",\"title\":\"کتاب\",\"time\":\"۲۱:۰۰\",\"missed\":true}]")
                    .putInt("data_rev", 1).commit();
        }
    }
}
