package util;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.widget2.WidgetRefresher;

import ir.valtavio.calendar.AlarmRingService;
import ir.valtavio.calendar.MainActivity;
import ir.valtavio.calendar.widgets.ScreenTimeRefreshReceiver;

public final class MathUtils {
    public static final String ALARM_CHANNEL = "valtavio_alarms";

    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public static void createNotificationChannels(Context context) {
        NotificationChannel channel = new NotificationChannel(ALARM_CHANNEL, "زنگ‌ها", NotificationManager.IMPORTANCE_HIGH);
        // The alarm screen plays the sound and vibrates itself.
        channel.setSound(null, null);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public static void stopRingService(Context context) {
        context.stopService(new Intent(context, AlarmRingService.class));
    }

    /** Opens the main activity on a valtavio:// link; each link gets its own PendingIntent. */
    public static PendingIntent openScreenIntent(Context context, Uri link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link, context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Trace section names may not hold the '|' separator or line breaks of the trace format. */
    public static String sanitizeTrace(String section) {
        return section.replace('|', '_').replace('\n', ' ').replace('\r', ' ');
    }

    /** Just after the next midnight, like the widgets' midnight refresh. */
    public static void scheduleDayRollover(Context context) {
        context.getSystemService(AlarmManager.class).setInexactRepeating(AlarmManager.RTC, WidgetRefresher.nextMidnight(), AlarmManager.INTERVAL_DAY, rolloverIntent(context));
    }

    public static void cancelDayRollover(Context context) {
        context.getSystemService(AlarmManager.class).cancel(rolloverIntent(context));
    }

    private static PendingIntent rolloverIntent(Context context) {
        return PendingIntent.getBroadcast(context, 31325, new Intent(context, ScreenTimeRefreshReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
