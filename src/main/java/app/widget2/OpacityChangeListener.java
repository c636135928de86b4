/*
 * Keeps the config activity's opacity state in step with a seek bar. Every progress change,
 * whether made by the user or set in code, is written to selectedOpacity and shown in the
 * activity's value label. Touch start and stop are ignored.
 */
package app.widget2;

import android.widget.SeekBar;
import android.widget.TextView;

import ir.valtavio.calendar.widgets.WidgetConfigActivity;

/**
 * Stores the chosen opacity and updates the value label while the slider moves.
 */
public final class OpacityChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final WidgetConfigActivity activity;

    public OpacityChangeListener(WidgetConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final WidgetConfigActivity wcActivity = this.activity;
        // The value is stored unclamped here; SaveClickListener clamps it to 0..100 when it writes
        // it to preferences.
        wcActivity.selectedOpacity = progress;
        TextView label = wcActivity.valueLabel;
        // Skips the text update when the activity has no label yet.
        if (label != null) {
            String vStr = WidgetHelper.toArabicDigits(String.valueOf(progress));
            // Uses the same text rule as the initial label in ThemeSectionBuilder: 0 shows a fixed
            // phrase with an Arabic-Indic zero, and any other value shows the Arabic percent sign
            // followed by the converted digits.
            label.setText(progress == 0 ? "بی\u200cصدا (\u066a\u06f0)" : "\u066a" + vStr);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }
}
