package ir.valtavio.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarm.bridge.OnCompletionHandler;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import app.widget2.WidgetHelper;

import audio.Player;

import channels.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import playback.ReleaseMode;

import ir.valtavio.calendar.widgets.ScreenTimeTest;

import util.MathUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetTapsAndLinksOpenTheMainActivity() throws Exception {
        Uri link = Uri.parse("valtavio://money/add");
        for (Intent tap : new Intent[]{shadowOf(WidgetHelper.mainActivityPendingIntent(app)).getSavedIntent(),
                shadowOf(MathUtils.openScreenIntent(app, link)).getSavedIntent()}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            assertEquals(tap.getData(), activity.getIntent().getData());
        }
        Intent view = new Intent(Intent.ACTION_VIEW, link).setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }

    @Test
    public void playsTheCustomSoundAndReleasesItWhenDone() throws Exception {
        File sound = File.createTempFile("ring", ".ogg");
        sound.deleteOnExit();
        Files.write(sound.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(sound)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("customSoundPath", sound.getPath());
        args.put("volumePct", 50);
        ScreenTimeTest.Reply reply = new ScreenTimeTest.Reply();
        activity.onMethodCall("playSound", args, reply);
        assertNull(reply.error);
        MediaPlayer player = activity.player;
        assertTrue(shadowOf(player).isReallyPlaying());
        shadowOf(player).invokeCompletionListener();
        assertNull(activity.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        args.put("customSoundPath", new File(sound.getParent(), "missing.ogg").getPath());
        activity.onMethodCall("playSound", args, reply);
        assertTrue(reply.error.startsWith("DEBUG"));
    }

    @Test
    public void pluginCompletionMarksThePlayerAndSendsTheEvent() {
        List<String> events = new ArrayList<>();
        MethodChannel channel = new MethodChannel();
        channel.setMethodCallHandler((method, arguments) -> events.add(method));
        Player once = new Player(app, channel);
        new OnCompletionHandler(1, once).onCompletion(null);
        assertTrue(once.completed);
        Player looping = new Player(app, channel);
        looping.mode = ReleaseMode.LOOP;
        new OnCompletionHandler(1, looping).onCompletion(null);
        assertFalse(looping.completed);
        assertEquals(List.of("audio.onComplete", "audio.onComplete"), events);
    }
}
