package ir.valtavio.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void alarm() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class).putExtra("title", "Wake").putExtra("body", "Meeting").putExtra("accentArgb", 0xFF00AA00).putExtra("snoozeMinutes", 5);
        AlarmActivity a = Robolectric.buildActivity(AlarmActivity.class, i).setup().get();
        System.out.println("TITLE " + a.title + " font=" + a.primaryFont + " icon=" + a.iconFont + " player=" + a.player + " vib=" + a.vibrator);
        a.findViewById(android.R.id.content).getRootView();
        assertEquals("Wake", a.title);
    }
}
