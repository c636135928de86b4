/*
 * Handles button clicks on the alarm screen: action 0 snoozes by stopping the ringing and the
 * timeout, scheduling the same alarm again snoozeMinutes later and closing the activity's task,
 * while any other action dismisses. The listener holds no state of its own and only reads
 * AlarmActivity fields and calls its methods.
 */
package alarm.bridge;

import android.content.Context;
import android.view.View;

import ir.valtavio.calendar.AlarmActivity;

import kotlin.jvm.internal.Intrinsics;

import util.MathUtils;

public final class AlarmClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 snoozes, every other value dismisses.
     */
    public final int action;
    public final AlarmActivity activity;

    public AlarmClickListener(AlarmActivity alarmActivity, int action) {
        this.action = action;
        this.activity = alarmActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int action = this.action;
        AlarmActivity alarmActivity = this.activity;
        switch (action) {
            case 0:
                // Ringing and the auto-timeout stop first, so nothing keeps sounding or fires
                // while the activity closes.
                alarmActivity.stopAlarm();
                alarmActivity.cancelTimeout();
                Context applicationContext = alarmActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // Notification channels are created with the application context before the new
                // alarm is scheduled.
                MathUtils.createNotificationChannels(applicationContext);
                // Snooze time in epoch milliseconds: with snoozeMinutes = 5 this is 5 * 60 * 1000
                // = 300000 ms after now.
                long snoozeAt = (alarmActivity.snoozeMinutes * 60 * 1000L) + System.currentTimeMillis();
                int alarmId = alarmActivity.alarmId;
                String taskId = alarmActivity.taskId;
                String title = alarmActivity.title;
                String body = alarmActivity.body;
                String soundResource = alarmActivity.soundResource;
                String customSoundPath = alarmActivity.customSoundPath;
                int durationSeconds = alarmActivity.durationSeconds;
                int snoozeMinutes = alarmActivity.snoozeMinutes;
                boolean vibrate = alarmActivity.vibrate;
                int background = alarmActivity.backgroundColor;
                // A color field of 0 is passed on as null, so an unset color stays unset in the
                // rescheduled alarm; the four colors below follow the same rule.
                Integer backgroundOrNull = Integer.valueOf(background);
                if (background == 0) {
                    backgroundOrNull = null;
                }
                int surface = alarmActivity.surfaceColor;
                Integer surfaceOrNull = Integer.valueOf(surface);
                if (surface == 0) {
                    surfaceOrNull = null;
                }
                int accent = alarmActivity.accentColor;
                Integer accentOrNull = Integer.valueOf(accent);
                if (accent == 0) {
                    accentOrNull = null;
                }
                int onBackground = alarmActivity.onBackgroundColor;
                Integer onBackgroundOrNull = Integer.valueOf(onBackground);
                if (onBackground == 0) {
                    onBackgroundOrNull = null;
                }
                int onSurface = alarmActivity.onSurfaceColor;
                Integer onSurfaceOrNull = Integer.valueOf(onSurface);
                if (onSurface == 0) {
                    onSurfaceOrNull = null;
                }
                // Reschedules under the same alarmId with settings copied from the activity, so
                // the snoozed alarm keeps its title, sound, duration, vibration, colors, icon and
                // volume.
                android.support.v4.media.session.AlarmScheduler.schedule(applicationContext, alarmId, snoozeAt, taskId, title, body, soundResource, customSoundPath, durationSeconds, snoozeMinutes, vibrate, backgroundOrNull, surfaceOrNull, accentOrNull, onBackgroundOrNull, onSurfaceOrNull, alarmActivity.iconCodePoint, alarmActivity.iconColor, alarmActivity.volumePct, 0, "", 0L);
                // The task is removed only after the snooze is scheduled.
                alarmActivity.finishAndRemoveTask();
                return;
            default:
                // Dismissal is left entirely to the activity.
                alarmActivity.dismissAlarm();
                return;
        }
    }
}
