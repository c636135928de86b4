/*
 * Binds one chip to the config activity. A click stores the chip's theme as selectedMode and then
 * calls refreshSelection. Nothing is saved until the save button runs.
 */
package app.widget2;

import android.view.View;

import ir.valtavio.calendar.widgets.WidgetConfigActivity;

/**
 * Selects the chip's theme and refreshes the picker.
 */
public final class ThemeChipClickListener implements View.OnClickListener {

    public final WidgetConfigActivity activity;
    public final ThemeChip chip;

    public ThemeChipClickListener(WidgetConfigActivity activity, ThemeChip chip) {
        this.activity = activity;
        this.chip     = chip;
    }

    @Override
    public final void onClick(View v) {
        final WidgetConfigActivity wcActivity = this.activity;
        final ThemeChip wcChip = this.chip;
        wcActivity.selectedMode = wcChip.theme;
        wcActivity.refreshSelection();
    }
}
