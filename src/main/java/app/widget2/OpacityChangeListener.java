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
    public final void onProgressChanged(SeekBar sb, int p, boolean u) {
        final WidgetConfigActivity wcActivity = this.activity;
        // The value is stored on every change, whether or not the user made it, because the
        // fromUser flag is ignored.
        wcActivity.selectedValue = p;
        TextView label = wcActivity.valueLabel;
        if (label != null) {
            String vStr = WidgetHelper.toArabicDigits(String.valueOf(p));
            // This must stay identical to the label format in ThemeSectionBuilder, so the text
            // does not change style after the first drag.
            label.setText(p == 0 ? "بی\u200cصدا (\u066a\u06f0)" : "\u066a" + vStr);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar p0) {
        // Do nothing
    }

    @Override
    public final void onStopTrackingTouch(SeekBar p0) {
        // Do nothing
    }
}
