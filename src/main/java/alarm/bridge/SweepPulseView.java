/*
 * Draws a round indicator in stacked layers: a radial glow whose strength follows pulse, a faint
 * full ring with an 80-degree accent arc turned by sweepStart, a shaded inner disc with a thin
 * rim, and a centered blurred glyph with a sharp copy drawn over it. All colors come from the
 * constructor, and every Paint is built once there. onDraw only updates the shaders, widths and
 * colors of those paints on each frame. pulse and sweepStart are the only mutable state: callers
 * set them through the setters, and the next onDraw reads them.
 */
package alarm.bridge;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import ir.valtavio.calendar.AlarmActivity;
import kotlin.jvm.internal.Intrinsics;
import util.MathUtils;

public final class SweepPulseView extends View {
    public final Paint arcPaint;
    public final Typeface iconTypeface;
    public final Paint glowPaint;
    public final Paint strokePaint;
    public final Paint sweepPaint;
    public final Paint iconPaint;
    /**
     * Degrees clockwise from the top where the 80-degree accent arc begins; 0 until setSweepStart
     * is called.
     */
    public float sweepStart;
    public final int bg;
    /**
     * Meant to lie in 0..1: it scales the glow alpha from 90 to 160 and the icon alpha from 80 to
     * 160, and only the scaled alpha is clamped to 0..255.
     */
    public float pulse;
    public final int iconColor;
    public final Paint surfacePaint;
    public final int accent;
    public final Paint iconShadowPaint;
    public final int surface;
    /**
     * If this is null or iconTypeface is null, onDraw picks a fallback glyph instead.
     */
    public final Integer iconCodePoint;
    /**
     * Interpolates each RGB channel linearly and truncates, so fraction 0 gives from and 1 gives
     * to. The input alpha is dropped and the result is opaque. Example: red 200 toward 255 at 0.2
     * gives 200*0.8 + 255*0.2 = 211.
     */
    public static int blendColors(int from, int to, float fraction) {
        return Color.rgb(MathUtils.clamp((int) ((Color.red(from) * (1.0f - fraction)) + (Color.red(to) * fraction)), 0, 255), MathUtils.clamp((int) ((Color.green(from) * (1.0f - fraction)) + (Color.green(to) * fraction)), 0, 255), MathUtils.clamp((int) ((Color.blue(from) * (1.0f - fraction)) + (Color.blue(to) * fraction)), 0, 255));
    }
    public final int getAccent() {
        return this.accent;
    }
    public final int getBg() {
        return this.bg;
    }
    public final Integer getIconCodePoint() {
        return this.iconCodePoint;
    }
    public final int getIconColor() {
        return this.iconColor;
    }
    public final Typeface getIconTypeface() {
        return this.iconTypeface;
    }
    public final float getPulse() {
        return this.pulse;
    }
    public final int getSurface() {
        return this.surface;
    }
    public final float getSweepStart() {
        return this.sweepStart;
    }
    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        float width = (float) getWidth();
        float height = (float) getHeight();
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        // A 200x300 view gives radius 100-6 = 94, ringWidth 5.64 and innerRadius 94-5.64-8 =
        // 80.36.
        float radius = (Math.min(width, height) / 2.0f) - 6.0f;
        float ringWidth = radius * 0.06f;
        float innerRadius = (radius - ringWidth) - 8.0f;
        // pulse 0.5 gives 0.5*70+90 = 125, and the middle gradient stop uses a quarter of that
        // (31).
        int glowAlpha = MathUtils.clamp((int) ((this.pulse * 70.0f) + 90.0f), 0, 255);
        // Masking with 16777215 keeps the accent's RGB bits and swaps in a new alpha. The last
        // stop has alpha 0, so the glow fades to fully transparent at 1.15 times the radius.
        RadialGradient radialGradient = new RadialGradient(centerX, centerY, radius * 1.15f, new int[]{glowAlpha << 24 | (16777215 & this.accent), (glowAlpha / 4) << 24 | (16777215 & this.accent), 16777215 & this.accent}, new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP);
        Paint glow = this.glowPaint;
        glow.setShader(radialGradient);
        canvas.drawCircle(centerX, centerY, radius * 1.15f, glow);
        Paint arc = this.arcPaint;
        arc.setColor(blendColors(this.bg, this.accent, 0.22f));
        arc.setStrokeWidth(ringWidth);
        RectF ringBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, radius + centerY);
        // A full circle in bg tinted 22% toward the accent, forming the track under the sweep arc.
        canvas.drawArc(ringBounds, 0.0f, 360.0f, false, arc);
        Paint sweep = this.sweepPaint;
        sweep.setStrokeWidth(ringWidth);
        // Canvas angles start at 3 o'clock and run clockwise, so subtracting 90 makes sweepStart 0
        // start the arc at 12 o'clock.
        canvas.drawArc(ringBounds, this.sweepStart - 90.0f, 80.0f, false, sweep);
        // The gradient center is moved up and left by a quarter of the inner radius. This puts a
        // lighter spot there and darkens the disc toward the opposite edge.
        RadialGradient surfaceGradient = new RadialGradient(centerX - (innerRadius * 0.25f), centerY - (0.25f * innerRadius), 1.1f * innerRadius, new int[]{blendColors(this.surface, Color.WHITE, 0.2f), this.surface, blendColors(this.surface, Color.BLACK, 0.18f)}, new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP);
        Paint surfaceFill = this.surfacePaint;
        surfaceFill.setShader(surfaceGradient);
        canvas.drawCircle(centerX, centerY, innerRadius, surfaceFill);
        int rimColor = blendColors(this.accent, Color.WHITE, 0.22f);
        Paint rim = this.strokePaint;
        rim.setColor(rimColor);
        canvas.drawCircle(centerX, centerY, innerRadius, rim);
        float iconSize = 0.8f * innerRadius;
        Typeface typeface = this.iconTypeface;
        Integer codePoint = this.iconCodePoint;
        // Icon glyph from the icon font, falling back to a bell
        String iconText = (codePoint == null || typeface == null) ? typeface != null ? new String(new int[]{59477}, 0, 1) : "\ud83d\udd14" : new String(new int[]{codePoint.intValue()}, 0, 1);
        Paint icon = this.iconPaint;
        icon.setTextSize(iconSize);
        // The blur radius is 18% of the glyph size, and it only renders because of the software
        // layer set in the constructor.
        icon.setMaskFilter(new BlurMaskFilter(iconSize * 0.18f, BlurMaskFilter.Blur.NORMAL));
        // pulse 0.5 gives alpha 120 on the accent's RGB.
        icon.setColor(MathUtils.clamp((int) ((this.pulse * 80.0f) + 80.0f), 0, 255) << 24 | (16777215 & this.accent));
        // ascent is negative, so this moves the baseline down until the glyph box is centered on
        // centerY. For example, ascent -40 and descent 10 put the baseline 15 px below the center.
        canvas.drawText(iconText, centerX, centerY - ((icon.ascent() + icon.descent()) / 2.0f), icon);
        Paint iconShadow = this.iconShadowPaint;
        iconShadow.setTextSize(iconSize);
        // Drawn second, unblurred and in iconColor, so this sharp glyph sits on top of the blurred
        // accent copy.
        canvas.drawText(iconText, centerX, centerY - ((iconShadow.ascent() + iconShadow.descent()) / 2.0f), iconShadow);
    }
    /**
     * Only stores the value; nothing here invalidates the view, so the change shows on the next
     * draw the caller triggers.
     */
    public final void setPulse(float pulse) {
        this.pulse = pulse;
    }
    public final void setSweepStart(float sweepStart) {
        this.sweepStart = sweepStart;
    }
    public SweepPulseView(AlarmActivity alarmActivity, int accent, int surface, int bg, Typeface typeface, Integer iconCodePoint, int iconColor) {
        super(alarmActivity);
        this.accent = accent;
        this.surface = surface;
        this.bg = bg;
        this.iconTypeface = typeface;
        this.iconCodePoint = iconCodePoint;
        this.iconColor = iconColor;
        // Mid-range start, so frames drawn before any setPulse call show a half-strength glow.
        this.pulse = 0.5f;
        Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeCap(Paint.Cap.ROUND);
        this.arcPaint = arc;
        Paint sweep = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweep.setStyle(Paint.Style.STROKE);
        sweep.setStrokeCap(Paint.Cap.ROUND);
        sweep.setColor(accent);
        this.sweepPaint = sweep;
        Paint surfaceFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        surfaceFill.setStyle(Paint.Style.FILL);
        this.surfacePaint = surfaceFill;
        Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
        rim.setStyle(Paint.Style.STROKE);
        rim.setStrokeWidth(1.5f);
        this.strokePaint = rim;
        Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
        glow.setStyle(Paint.Style.FILL);
        this.glowPaint = glow;
        Paint icon = new Paint(Paint.ANTI_ALIAS_FLAG);
        icon.setTextAlign(Paint.Align.CENTER);
        icon.setColor(accent);
        icon.setTypeface(typeface);
        this.iconPaint = icon;
        Paint iconShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconShadow.setTextAlign(Paint.Align.CENTER);
        iconShadow.setColor(iconColor);
        iconShadow.setTypeface(typeface);
        this.iconShadowPaint = iconShadow;
        // BlurMaskFilter is not applied on hardware-accelerated canvases, so the whole view
        // renders in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
