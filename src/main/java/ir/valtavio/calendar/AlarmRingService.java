/*
 * Ensures the notification channels exist before building on the alarm channel, then hands the
 * finished notification to SurfaceHelpers to enter the foreground. START_NOT_STICKY means a killed
 * service is not restarted until a new start request arrives.
 */
package ir.valtavio.calendar;

import alarm.bridge.SurfaceHelpers;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import util.MathUtils;

/**
 * Started by a scheduled alarm: goes foreground with a full-screen notification that opens the
 * alarm screen with the alarm's extras. The screen stops this service once it shows.
 */
public final class AlarmRingService extends Service {
    /**
     * Request code used when the incoming extras carry no alarmId.
     */
    public static final int DEFAULT_ALARM_ID = 0;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        MathUtils.createNotificationChannels(this);
        Intent open = new Intent(this, AlarmActivity.class);
        // A null intent, or one without extras, still rings, just with no title or body.
        if (intent != null && intent.getExtras() != null) open.putExtras(intent.getExtras());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Keying the pending intent by alarmId keeps overlapping alarms apart; a repeat of the
        // same id updates the extras on the existing one.
        PendingIntent fullScreen = PendingIntent.getActivity(this, open.getIntExtra("alarmId", DEFAULT_ALARM_ID), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = open.getStringExtra("title");
        // A missing title falls back to a fixed string, so the notification always has one.
        Notification notification = new Notification.Builder(this, MathUtils.ALARM_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(title == null ? "آرام" : title)
                .setContentText(open.getStringExtra("body"))
                .setCategory(Notification.CATEGORY_ALARM)
                .setOngoing(true)
                .setContentIntent(fullScreen)
                .setFullScreenIntent(fullScreen, true)
                .build();
        SurfaceHelpers.startRingForeground(this, notification);
        return START_NOT_STICKY;
    }
}
