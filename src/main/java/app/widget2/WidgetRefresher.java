/*
 * Keeps one repeating alarm that sends a broadcast to TaskWidgetRefreshReceiver shortly after each
 * midnight. scheduleMidnightRefresh arms the alarm, and cancelRefreshIfNoWidgets removes it once
 * none of the listed providers has a placed instance. Both methods build the PendingIntent with
 * the same request code, receiver class and flags, which lets the cancel match the alarm that
 * scheduling set.
 */
package app.widget2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.valtavio.calendar.widgets.NextUpProvider;
import ir.valtavio.calendar.widgets.TaskWidgetRefreshReceiver;
import ir.valtavio.calendar.widgets.TodayGlanceProvider;
import ir.valtavio.calendar.widgets.TodayListProvider;

import java.util.Calendar;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Schedules and cancels the daily midnight alarm that refreshes the
 * widgets.
 */
public abstract class WidgetRefresher {

    /** Widget providers whose placed instances keep the alarm alive. */
    public static final List<Class<?>> widgetProviders = CollectionsKt.listOf(new Class<?>[]{
        TodayGlanceProvider.class,
        NextUpProvider.class,
        TodayListProvider.class
    });

    /**
     * If no widget instances are placed, cancel the midnight refresh
     * alarm.
     */
    public static void cancelRefreshIfNoWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        List<Class<?>> providers = widgetProviders;
        boolean allEmpty = true;
        if (providers != null && !providers.isEmpty()) {
            // Stops at the first provider that reports any widget id, because one placed widget is
            // enough to keep the alarm.
            for (Class<?> providerClass : providers) {
                int[] ids = manager.getAppWidgetIds(
                    new ComponentName(context, providerClass));
                if (ids.length != 0) {
                    allEmpty = false;
                    break;
                }
            }
        }
        if (!allEmpty) {
            return;
        }
        Object alarmService = context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager alarmManager =
            alarmService instanceof AlarmManager ? (AlarmManager) alarmService : null;
        if (alarmManager == null) {
            return;
        }
        // This must match the intent built in scheduleMidnightRefresh. A different request code or
        // target would produce a different PendingIntent, and the cancel would leave the scheduled
        // alarm running.
        PendingIntent pending = PendingIntent.getBroadcast(
            context, 31324,
            new Intent(context, TaskWidgetRefreshReceiver.class),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pending);
    }

    /** The time of the next midnight refresh. */
    public static long nextMidnight() {
        Calendar cal = Calendar.getInstance();
        // Advance to tomorrow midnight, plus a 5s buffer.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        // Because the day is added first, a call at 22:30 returns 00:00:05 of the next day, and a
        // call at 00:00:02 also skips ahead to the following night.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 5);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Arm (or re-arm) the inexact repeating midnight alarm that
     * refreshes the widgets.
     */
    public static void scheduleMidnightRefresh(Context context) {
        Object alarmService = context.getSystemService(Context.ALARM_SERVICE);
        AlarmManager alarmManager =
            alarmService instanceof AlarmManager ? (AlarmManager) alarmService : null;
        if (alarmManager == null) {
            return;
        }
        // setInexactRepeating lets the system shift delivery, so the first refresh can arrive
        // somewhat after triggerAt and later ones come roughly a day apart.
        long triggerAt = nextMidnight();
        try {
            PendingIntent pending = PendingIntent.getBroadcast(
                context, 31324,
                new Intent(context, TaskWidgetRefreshReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // RTC uses wall-clock time and does not wake a sleeping device, so the broadcast is
            // delivered once the device is next awake.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC, triggerAt, AlarmManager.INTERVAL_DAY, pending);
        } catch (Throwable t) {
            // Any failure while creating or setting the alarm is logged and swallowed, so callers
            // carry on and the widgets only refresh later.
            Log.w("ValtavioWidget",
                "midnight refresh alarm refused \u2014 widgets may lag a day", t);
        }
    }
}
