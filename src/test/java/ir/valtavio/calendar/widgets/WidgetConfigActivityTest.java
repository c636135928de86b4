/*
 * Robolectric tests for the widget configuration screen, opened with an app-widget configure
 * intent for a given widget id. The save path is checked end to end: the chosen theme and slider
 * opacity land in the "valtavio.widget_config" preferences under keys suffixed with the widget id,
 * the activity returns RESULT_OK with that id, and the update broadcast it sends redraws the
 * widget at the new alpha. The cancel path must leave the preferences untouched.
 */
package ir.valtavio.calendar.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import app.widget2.Theme;
import app.widget2.WidgetHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetConfigActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences config = app.getSharedPreferences("valtavio.widget_config", 0);

    private WidgetConfigActivity open(int id) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // setup() drives the activity through its start-up lifecycle, so the option views and
        // slider exist and are loaded from preferences before the test reads them.
        return Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search of the view tree for the first view of the given type. When text is
     * non-null the view is cast to Button before its label is compared, so callers pass null for
     * any other type.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns the visibility of the last child of a theme's swatch group; the tests read VISIBLE
     * as selected and INVISIBLE as not selected.
     */
    private static int tick(WidgetConfigActivity activity, Theme theme) {
        ViewGroup swatch = activity.optionViews.get(theme);
        return swatch.getChildAt(swatch.getChildCount() - 1).getVisibility();
    }

    @Test
    public void savesThemeAndOpacityAndRedrawsTheWidget() {
        int id = WidgetsTest.place(TodayGlanceProvider.class, 2131494050, "auto");
        // place() stored opacity 40; overwriting it with 70 before opening proves the slider
        // starts from the stored value rather than from a default.
        config.edit().putInt("opacity_" + id, 70).commit();
        WidgetConfigActivity activity = open(id);
        View content = activity.getWindow().getDecorView();
        assertEquals(4, activity.optionViews.size());
        assertEquals(View.VISIBLE, tick(activity, Theme.AUTO));
        SeekBar slider = find(content, SeekBar.class, null);
        assertEquals(70, slider.getProgress());

        ((View) activity.optionViews.get(Theme.DARK).getParent()).performClick();
        assertEquals(View.VISIBLE, tick(activity, Theme.DARK));
        assertEquals(View.INVISIBLE, tick(activity, Theme.AUTO));
        // Moving the slider must update the value label straight away, before anything is saved.
        slider.setProgress(35);
        assertEquals("\u066a۳۵", activity.valueLabel.getText().toString());

        // This button is found by its label; the assertions below show it is the save action.
        find(content, Button.class, "ذخیره").performClick();
        assertEquals("dark", config.getString("theme_" + id, null));
        assertEquals(35, config.getInt("opacity_" + id, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // The first recorded broadcast is the update aimed at the widget's provider.
        Intent update = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(TodayGlanceProvider.class.getName(), update.getComponent().getClassName());
        // The recorded broadcast is handed to a fresh provider instance so that the redraw
        // actually runs.
        new TodayGlanceProvider().onReceive(app, update);
        View widget = WidgetsTest.view(id);
        // An opacity of 35 becomes an alpha of 0.35 on the widget's root view.
        assertEquals(0.35f, widget.getAlpha(), 0.001f);
        assertEquals(0xFF1F2230, WidgetsTest.shown(widget, 2131296471).getPixel(0, 0));
    }

    @Test
    public void cancelStoresNothing() {
        // Id 12 was never placed, so nothing is stored for it beforehand.
        WidgetConfigActivity activity = open(12);
        ((View) activity.optionViews.get(Theme.BRAND).getParent()).performClick();
        find(activity.getWindow().getDecorView(), Button.class, "انصراف").performClick();
        assertFalse(config.contains("theme_12"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // With no stored theme, loading the config falls back to AUTO.
        assertEquals(Theme.AUTO, WidgetHelper.loadWidgetConfig(app, 12).theme);
    }
}
