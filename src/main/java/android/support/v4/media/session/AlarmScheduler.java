/*
 * Turns one alarm's settings into an exact RTC wakeup, allowed even while the device idles, that
 * starts the ring service as a foreground service with those settings carried as extras.
 */
package android.support.v4.media.session;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ir.valtavio.calendar.AlarmRingService;

/**
 * Has no instances or state, only the static scheduling call.
 */
public final class AlarmScheduler {
    /**
     * Schedules the alarm at triggerAt to start AlarmRingService with every setting as the extras
     * AlarmActivity reads; a null colour or icon is left out. The last three values are not part
     * of the ring.
     */
    public static void schedule(Context context, int alarmId, long triggerAt, String taskId, String title, String body, String soundResource, String customSoundPath, int durationSeconds, int snoozeMinutes, boolean vibrate, Integer backgroundArgb, Integer surfaceArgb, Integer accentArgb, Integer onBackgroundArgb, Integer onSurfaceArgb, Integer iconCodePoint, Integer iconColorArgb, int volumePct, int extraKind, String extraTag, long extraTime) {
        Intent intent = new Intent(context, AlarmRingService.class)
                .putExtra("alarmId", alarmId)
                .putExtra("taskId", taskId)
                .putExtra("title", title)
                .putExtra("body", body)
                .putExtra("soundResource", soundResource)
                .putExtra("customSoundPath", customSoundPath)
                .putExtra("durationSeconds", durationSeconds)
                .putExtra("snoozeMinutes", snoozeMinutes)
                .putExtra("vibrate", vibrate)
                .putExtra("volumePct", volumePct);
        // keys and values are matched by index, so a new optional extra must go into both arrays
        // at the same position.
        String[] keys = {"backgroundArgb", "surfaceArgb", "accentArgb", "onBackgroundArgb", "onSurfaceArgb", "iconCodePoint", "iconColorArgb"};
        Integer[] values = {backgroundArgb, surfaceArgb, accentArgb, onBackgroundArgb, onSurfaceArgb, iconCodePoint, iconColorArgb};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) intent.putExtra(keys[i], values[i].intValue());
        }
        // alarmId is the request code. Scheduling again with the same id updates the existing
        // pending intent's extras and replaces its alarm, while different ids exist side by side.
        PendingIntent pending = PendingIntent.getForegroundService(context, alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP reads triggerAt as wall-clock epoch milliseconds and wakes the device when it
        // fires.
        context.getSystemService(AlarmManager.class).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending);
    }
}
