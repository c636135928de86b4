/*
 * Thin static wrappers, each forwarding to one platform API for fonts, text shaping, recording,
 * jobs, surface transactions or remote views, so callers reach these calls through one class.
 */
package alarm.bridge;

import android.app.job.JobInfo;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Icon;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;
import android.media.MediaRecorder;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.widget.RemoteViews;

public abstract class PlatformApis {
    public static Font.Builder newFontBuilder(Font source) {
        return new Font.Builder(source);
    }

    /**
     * Returns the font of the first glyph; used after shapeSpace it yields the font the paint
     * resolves for a space.
     */
    public static Font firstFont(PositionedGlyphs glyphs) {
        return glyphs.getFont(0);
    }

    public static PositionedGlyphs shapeSpace(Paint paint) {
        // Shapes one space character, with text and context both spanning index 0 to 1, drawn at
        // the origin, left to right.
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0.0f, 0.0f, false, paint);
    }

    public static MediaRecorder createMediaRecorder(Context context) {
        return new MediaRecorder(context);
    }

    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void applyTransactionOnDraw(AttachedSurfaceControl view, SurfaceControl.Transaction t) {
        view.applyTransactionOnDraw(t);
    }

    public static void setRemoteIcon(RemoteViews views, int viewId, Icon icon, Icon nightIcon) {
        // Calls setImageIcon on the view with separate icons for day and night modes.
        views.setIcon(viewId, "setImageIcon", icon, nightIcon);
    }
}
