/*
 * Forwards each animation frame's float to the alarm screen's dial, with the kind fixed at
 * construction choosing which property is set, and invalidates the dial after every update.
 */
package alarm.bridge;

import android.animation.ValueAnimator;

import ir.valtavio.calendar.AlarmActivity;

/** Kind 0 turns the dial's sweep, any other kind moves its pulse; the dial is then redrawn. */
public final class AlarmAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AlarmActivity activity;
    public final int kind;

    public AlarmAnimatorListener(AlarmActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast assumes a float animator, such as one from ValueAnimator.ofFloat; any other
        // value type throws.
        float value = (Float) animator.getAnimatedValue();
        SweepPulseView dial = activity.dialView;
        switch (kind) {
            case 0:
                dial.setSweepStart(value);
                break;
            default:
                dial.setPulse(value);
                break;
        }
        dial.invalidate();
    }
}
