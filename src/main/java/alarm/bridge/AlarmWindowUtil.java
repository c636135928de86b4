/*
 * Static helpers that let the alarm activity show above the lock screen and turn the screen on.
 */
package alarm.bridge;

import ir.valtavio.calendar.AlarmActivity;

public abstract class AlarmWindowUtil {
    public static void setShowOnLockScreen(AlarmActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void setTurnScreenOnFlag(AlarmActivity activity) {
        activity.setTurnScreenOn(true);
    }
}
