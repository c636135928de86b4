/*
 * Fills a LinearLayout passed as the argument with one section of the config screen, working as a
 * Kotlin Function1 that returns Unit. Kind 0 adds a title, a description and a row of four theme
 * chips, and records each chip's swatch in the activity's optionViews keyed by theme. Any other
 * kind adds a title, a description, a value label and a 0–100 seek bar wired to
 * OpacityChangeListener. Both branches read and write fields on the activity, such as
 * selectedOpacity, valueLabel, optionViews and accentColor.
 */
package app.widget2;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ir.valtavio.calendar.widgets.WidgetConfigActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Fills a config-screen container: kind 0 builds the theme picker, any other kind the opacity slider.
 */
public final class ThemeSectionBuilder implements Function1 {

    /**
     * 0 builds the theme picker, and any other value builds the opacity slider.
     */
    public final int   kind;
    public final WidgetConfigActivity activity;

    public ThemeSectionBuilder(WidgetConfigActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        final int kind = this.kind;
        final WidgetConfigActivity widgetConfigActivity = activity;
        switch (kind) {
            case 0: {

            // The argument must be a LinearLayout; anything else throws a ClassCastException.
            final LinearLayout linearLayout = (LinearLayout) obj;

            // سرتیتر
            linearLayout.addView(widgetConfigActivity.createTitleText("تم"));

            // توضیح
            linearLayout.addView(widgetConfigActivity.createBodyText(
                    "روشن، تیره یا برند. اگه «خودکار» بزنی، با تم گوشی تغییر می\u200cکنه."));

            // چهار گزینه کنار هم
            final LinearLayout pickerRow = new LinearLayout(widgetConfigActivity);
            pickerRow.setOrientation(LinearLayout.HORIZONTAL);
            pickerRow.setGravity(Gravity.CENTER_VERTICAL);

            // Three swatch colors are fixed literals. BRAND takes the activity's accentColor as it
            // is at build time, so a later change to that field does not repaint the swatch.
            List<ThemeChip> chips = CollectionsKt.listOf(new ThemeChip[]{
                    new ThemeChip(Theme.AUTO, "خودکار", 0xFFB0B7C3),
                    new ThemeChip(Theme.LIGHT, "روشن", 0xFFFAF8F2),
                    new ThemeChip(Theme.DARK, "تیره", 0xFF1F2230),
                    new ThemeChip(Theme.BRAND, "آبی", widgetConfigActivity.accentColor)
            });
            // Counts the chips placed so far, so spacers go only between columns. Four chips get
            // three spacers.
            int cnt = 0;
            for (ThemeChip chip : chips) {
                // ستون عمودی برای هر گزینه
                LinearLayout col = new LinearLayout(widgetConfigActivity);
                col.setOrientation(LinearLayout.VERTICAL);
                col.setGravity(Gravity.CENTER);
                // Width 0 with weight 1 shares the row's remaining width evenly among the columns
                // after the fixed-width spacers are measured.
                col.setLayoutParams(new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                col.setClickable(true);
                col.setFocusable(true);
                // The whole column takes the click, so tapping the label also selects the theme.
                col.setOnClickListener(new ThemeChipClickListener(widgetConfigActivity, chip));

                // نمونه رنگ
                FrameLayout swatch = new FrameLayout(widgetConfigActivity);
                swatch.setLayoutParams(new LinearLayout.LayoutParams(
                        widgetConfigActivity.dp(56), widgetConfigActivity.dp(56)));
                swatch.setBackground(widgetConfigActivity.createRoundedBackground(
                        chip.swatchColor, widgetConfigActivity.dp(14), widgetConfigActivity.isDarkTheme() ? 0x22FFFFFF : 0x22000000, 1));

                // The AUTO swatch gets an overlay that fades left to right from transparent to the
                // DARK swatch color, drawn over its own base color.
                if (chip.theme == Theme.AUTO) {
                    View gr = new View(widgetConfigActivity);
                    GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[]{0x00000000, 0xFF1F2230});
                    gr.setBackground(g);
                    gr.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    swatch.addView(gr);
                }

                // تیک انتخاب
                ImageView tick = new ImageView(widgetConfigActivity);
                tick.setImageResource(android.R.drawable.checkbox_on_background);
                // Starts INVISIBLE rather than GONE, so the tick keeps its place in the layout
                // when it is shown.
                tick.setVisibility(View.INVISIBLE);
                tick.setColorFilter(widgetConfigActivity.accentColor);
                // Pinned to the swatch's bottom end corner, which is the left side in
                // right-to-left layouts.
                FrameLayout.LayoutParams tickLp = new FrameLayout.LayoutParams(
                        widgetConfigActivity.dp(20), widgetConfigActivity.dp(20), Gravity.BOTTOM | Gravity.END);
                tickLp.setMargins(0, 0, widgetConfigActivity.dp(4), widgetConfigActivity.dp(4));
                tick.setLayoutParams(tickLp);
                swatch.addView(tick);

                col.addView(swatch);

                TextView swLabel = new TextView(widgetConfigActivity);
                swLabel.setText(chip.label);
                swLabel.setTextSize(12f);
                Typeface bf = widgetConfigActivity.buttonTypeface;
                // Falls back to the platform default typeface when the activity has no button
                // typeface.
                swLabel.setTypeface(bf != null ? bf : Typeface.DEFAULT);
                swLabel.setTextColor(widgetConfigActivity.isDarkTheme() ? 0xB3FFFFFF : 0x99000000);
                swLabel.setGravity(Gravity.CENTER);
                swLabel.setPadding(0, widgetConfigActivity.dp(8), 0, 0);
                col.addView(swLabel);

                // Stores the swatch rather than the column, keyed by the chip's theme.
                widgetConfigActivity.optionViews.put(chip.theme, swatch);
                pickerRow.addView(col);

                if (cnt < chips.size() - 1) {
                    View spacer = new View(widgetConfigActivity);
                    spacer.setLayoutParams(new LinearLayout.LayoutParams(
                            widgetConfigActivity.dp(10), 0)); // Spacer as ViewGroup child
                    pickerRow.addView(spacer);
                }
                cnt++;
            }
            linearLayout.addView(pickerRow);

            break;
            }
            default: {

            // Uses the same cast as the picker branch, so the argument must again be a
            // LinearLayout.
            final LinearLayout linearLayout = (LinearLayout) obj;

            // سرتیتر
            linearLayout.addView(widgetConfigActivity.createTitleText("شفافیت"));
            linearLayout.addView(widgetConfigActivity.createBodyText(
                    "هرچی کمتر، ویجت رو وال\u200cپیپرت محوتر دیده می\u200cشه."));

            // نمایشگر مقدار
            final TextView valueLabel = new TextView(widgetConfigActivity);
            // The initial text uses the same rule as OpacityChangeListener, so the label reads the
            // same before and after the first drag.
            int v = widgetConfigActivity.selectedOpacity;
            String vStr = WidgetHelper.toArabicDigits(String.valueOf(v));
            valueLabel.setText(v == 0 ? "بی\u200cصدا (\u066a\u06f0)" : "\u066a" + vStr);
            valueLabel.setTextSize(17f);
            Typeface valF = widgetConfigActivity.boldTypeface;
            valueLabel.setTypeface(valF != null ? valF : Typeface.DEFAULT_BOLD);
            valueLabel.setTextColor(widgetConfigActivity.accentColor);
            valueLabel.setGravity(Gravity.CENTER);
            valueLabel.setPadding(0, widgetConfigActivity.dp(8), 0, widgetConfigActivity.dp(4));
            // Stored on the activity so OpacityChangeListener can update this same view while the
            // slider moves.
            widgetConfigActivity.valueLabel = valueLabel;
            linearLayout.addView(valueLabel);

            // اسلایدر
            final SeekBar sb = new SeekBar(widgetConfigActivity);
            sb.setMax(100);
            // ProgressBar clamps setProgress to 0..max, so a stored value outside 0..100 shows at
            // the nearest end. This range matches the clamp applied on save.
            sb.setProgress(widgetConfigActivity.selectedOpacity);
            int accentColor = widgetConfigActivity.accentColor;
            sb.setProgressTintList(ColorStateList.valueOf(accentColor));
            sb.setThumbTintList(ColorStateList.valueOf(accentColor));
            // Attached after setProgress, so setting the initial value does not call back into the
            // listener.
            sb.setOnSeekBarChangeListener(new OpacityChangeListener(widgetConfigActivity));
            linearLayout.addView(sb);

            break;
            }
        }
        // Both branches return Unit because the Function1 is used only for its side effects on the
        // container.
        return Unit.INSTANCE;
    }
}
