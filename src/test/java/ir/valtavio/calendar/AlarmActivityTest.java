package ir.valtavio.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void alarmSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private ActivityController<AlarmActivity> launch(int durationSeconds) {
        Intent intent = new Intent(app, AlarmActivity.class).putExtra("alarmId", 7).putExtra("title", "Wake")
                .putExtra("body", "Meeting").putExtra("accentArgb", 0xFF00AA00).putExtra("snoozeMinutes", 5)
                .putExtra("durationSeconds", durationSeconds);
        // Started and resumed as the system does; the first frame is not waited for.
        return Robolectric.buildActivity(AlarmActivity.class, intent).create().start().postCreate(null).resume();
    }

    private static TextView find(View view, String text, List<String> seen) {
        if (view instanceof TextView) {
            seen.add(((TextView) view).getText().toString());
            if (text.contentEquals(((TextView) view).getText())) return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text, seen);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView find(AlarmActivity activity, String text) {
        List<String> seen = new ArrayList<>();
        TextView found = find(activity.getWindow().getDecorView(), text, seen);
        assertTrue(text + " not in " + seen, found != null);
        return found;
    }

    @Test
    public void showsTheAlarmRingsAndDismisses() {
        AlarmActivity activity = launch(120).get();
        String[] days = {"", "یکشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنج\u200cشنبه", "جمعه", "شنبه"};
        find(activity, "Wake");
        find(activity, "Meeting");
        find(activity, days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)]);
        find(activity, "اسنوز ۵ دقیقه");
        assertEquals(0xFF00AA00, activity.dialView.accent);
        assertTrue(shadowOf(activity.player).isReallyPlaying());
        assertTrue(shadowOf(activity.vibrator).isVibrating());
        assertEquals(AlarmRingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        find(activity, "خاموش کن").performClick();
        assertTrue(activity.isFinishing());
        assertNull(activity.player);
        assertNull(activity.vibrator);
    }

    @Test
    public void snoozeRingsAgainWithTheSameSettings() {
        AlarmActivity activity = launch(120).get();
        long clicked = System.currentTimeMillis();
        find(activity, "اسنوز ۵ دقیقه").performClick();
        assertTrue(activity.isFinishing());
        assertNull(activity.player);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(clicked + 5 * 60000L, alarm.getTriggerAtMs(), 1000L);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        AlarmRingService service = Robolectric.buildService(AlarmRingService.class, fired).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent reopened = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmActivity.class.getName(), reopened.getComponent().getClassName());

        AlarmActivity again = Robolectric.buildActivity(AlarmActivity.class, reopened).create().get();
        assertEquals("Wake", again.title);
        assertEquals("Meeting", again.body);
        assertEquals(0xFF00AA00, again.accentColor);
        assertEquals(5, again.snoozeMinutes);
        assertEquals(7, again.alarmId);
        assertTrue(shadowOf(again.player).isReallyPlaying());
    }

    @Test
    public void timeoutEndsTheRing() {
        AlarmActivity activity = launch(15).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(!activity.isFinishing() && activity.player != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertNull(activity.player);
    }

    @Test
    public void leavingTheScreenEndsTheRing() {
        ActivityController<AlarmActivity> controller = launch(120);
        controller.userLeaving();
        assertTrue(controller.get().isFinishing());
        assertNull(controller.get().vibrator);
    }
}
