/*
 * Pads a view by the system-bar insets plus margins scaled by a display factor.
 */
package alarm.bridge;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import kotlin.jvm.internal.Intrinsics;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public final float scale;

    public InsetsPaddingListener(float scale) {
        this.scale = scale;
    }

    // Pads the view by the window insets plus fixed margins multiplied by the scale.
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Only system bars (status and navigation) are read, so other inset types such as the
        // keyboard are ignored.
        Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        float scale = this.scale;
        // Side and bottom margin: with scale 2.0 this is 56 px, and the int cast truncates, so
        // scale 2.625 gives 73 rather than 73.5.
        int margin = (int) (28 * scale);
        view.setPadding(insets.left + margin, ((int) (56 * scale)) + insets.top, insets.right + margin, insets.bottom + margin);
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }
}
