package alarm.bridge;

import android.view.View;

import graphics.InsetValues;

import ir.valtavio.calendar.AlarmActivity;

import runtime.Checks;

import view.InsetsListener;
import view.InsetsSnapshot;

public final class InsetsPaddingListener implements InsetsListener {
    public final float scale;

    public InsetsPaddingListener(float scale) {
        this.scale = scale;
    }

    // Pads the view by the window insets plus fixed margins multiplied by the scale.
    @Override
    public final InsetsSnapshot onApplyInsets(View view, InsetsSnapshot windowInsets) {
        int classInit = AlarmActivity.CLASS_INIT;
        Checks.checkNotNullParameter(view, "v");
        // The fixed margins are scaled, for example scale 2.0 gives 56 px on the sides and bottom
        // and 112 px on top, each added to the inset.
        InsetValues insets = windowInsets.impl.getInsets(519);
        Checks.checkNotNullExpressionValue(insets, "getInsets(...)");
        float scale = this.scale;
        int margin = (int) (28 * scale);
        view.setPadding(insets.left + margin, ((int) (56 * scale)) + insets.top, insets.right + margin, insets.bottom + margin);
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }
}
