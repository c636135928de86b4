/*
 * Builds its whole screen in code. It loads the stored config for the widget id in the launching
 * intent, then lays out two theme sections and two buttons in a scrolling column. The fields hold
 * the choice being edited and are shared with the section builders and click listeners, which
 * receive the activity itself. refreshSelection marks whatever swatches optionViews holds at that
 * point, so it runs after the sections are built.
 */
package ir.valtavio.calendar.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.widget2.SaveClickListener;
import app.widget2.Theme;
import app.widget2.ThemeSectionBuilder;
import app.widget2.WidgetConfig;
import app.widget2.WidgetHelper;

import java.util.EnumMap;
import java.util.Map;

/** Opened by the host when a widget is placed: picks the instance's theme and opacity. */
public final class WidgetConfigActivity extends Activity {
    /**
     * Remains INVALID_APPWIDGET_ID until onCreate reads the intent extra.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * These are defaults only; onCreate overwrites both the mode and the opacity from the saved
     * config.
     */
    public Theme selectedMode = Theme.AUTO;
    public int selectedOpacity = 100;
    public TextView valueLabel;
    /**
     * The save button's fill colour.
     */
    public int accentColor = 0xFF5B8DEF;
    /**
     * An EnumMap iterates in the Theme enum's declaration order and holds at most one swatch per
     * theme.
     */
    public final Map<Theme, FrameLayout> optionViews = new EnumMap<>(Theme.class);
    public Typeface buttonTypeface;
    public Typeface boldTypeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving without saving tells the host to drop the widget.
        setResult(RESULT_CANCELED);
        // Without this extra there is no widget to configure, so the activity finishes at once
        // with the cancelled result already set.
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // Loads the saved theme and opacity for this id, so the screen opens on them rather than
        // on the field defaults.
        WidgetConfig config = WidgetHelper.loadWidgetConfig(this, widgetId);
        selectedMode = config.theme;
        selectedOpacity = config.opacityPct;
        // The typefaces may be null; every view that uses them falls back to a system default.
        buttonTypeface = WidgetHelper.loadTypeface(this, 2131230725);
        boldTypeface = WidgetHelper.loadTypeface(this, 2131230724);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(16), dp(20), dp(20));
        // The background follows the system night mode, not the widget theme picked here.
        root.setBackgroundColor(isDarkTheme() ? 0xFF14151A : 0xFFFAF8F2);
        // Each builder adds its views to root, so the order of these two calls is their order on
        // screen.
        new ThemeSectionBuilder(this, 0).invoke(root);
        new ThemeSectionBuilder(this, 1).invoke(root);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setPadding(0, dp(24), 0, 0);
        // The listener's second argument, 0 or 1, is the only thing that tells the two buttons'
        // clicks apart.
        buttons.addView(createButton("ذخیره", accentColor, 0xFFFFFFFF, new SaveClickListener(this, 0)));
        buttons.addView(createButton("انصراف", isDarkTheme() ? 0xFF2B2E3A : 0xFFE4E2DC, isDarkTheme() ? 0xFFFFFFFF : 0xFF14151A, new SaveClickListener(this, 1)));
        root.addView(buttons);

        // The column is wrapped in a ScrollView so the buttons stay reachable on short screens.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        // Runs after the sections are built, so the loaded theme's tick shows on first draw.
        refreshSelection();
    }

    /**
     * Width 0 with weight 1 splits the row evenly among the buttons. The stroke width of 0 draws
     * no border.
     */
    public final Button createButton(String text, int color, int textColor, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTypeface(boldTypeface != null ? boldTypeface : Typeface.DEFAULT_BOLD);
        button.setBackground(createRoundedBackground(color, dp(14), color, 0));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(48), 1f);
        lp.setMargins(dp(4), 0, dp(4), 0);
        button.setLayoutParams(lp);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Starts from a body text and overrides its size, typeface, colour and padding, so a change to
     * body defaults reaches titles only where this method does not override it.
     */
    public final TextView createTitleText(String text) {
        TextView view = createBodyText(text);
        view.setTextSize(18f);
        view.setTypeface(boldTypeface != null ? boldTypeface : Typeface.DEFAULT_BOLD);
        view.setTextColor(isDarkTheme() ? 0xFFFFFFFF : 0xFF14151A);
        view.setPadding(0, dp(16), 0, dp(4));
        return view;
    }

    public final TextView createBodyText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(13f);
        view.setTypeface(buttonTypeface != null ? buttonTypeface : Typeface.DEFAULT);
        view.setTextColor(isDarkTheme() ? 0xB3FFFFFF : 0x99000000);
        view.setPadding(0, 0, 0, dp(12));
        return view;
    }

    /**
     * Truncates toward zero; at density 2.0, dp(14) gives 28 px and dp(20) gives 40 px.
     */
    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public final GradientDrawable createRoundedBackground(int color, int radius, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Reads the system night-mode flag on each call and is independent of selectedMode.
     */
    public final boolean isDarkTheme() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Shows the tick, the swatch's last child, on the selected theme only. */
    public final void refreshSelection() {
        for (Map.Entry<Theme, FrameLayout> option : optionViews.entrySet()) {
            FrameLayout swatch = option.getValue();
            // INVISIBLE rather than GONE keeps the tick's space, so swatches do not change size
            // when the selection moves; each swatch must have at least one child.
            swatch.getChildAt(swatch.getChildCount() - 1).setVisibility(option.getKey() == selectedMode ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
