package ir.valtavio.calendar;

import alarm.bridge.LogErrorTask;
import alarm.bridge.OnCompletionHandler;
import alarm.bridge.QueryTask;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;

import app.widget2.UsageBreakdown;

import channels.ResultSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import usage.UsageRepository;

/**
 * The launcher activity that widgets and valtavio:// links open, and where the engine's channel
 * calls land.
 */
public final class MainActivity extends Activity {
    public MediaPlayer player;
    /** One background thread for the usage queries, in the order they came. */
    public static final ExecutorService queries = Executors.newSingleThreadExecutor();

    public final void onMethodCall(String method, Map arguments, ResultSender result) {
        switch (method) {
            case "getUsageStats":
                // Usage queries run off the UI thread; QueryTask answers on it.
                queries.execute(new QueryTask(this, ((Number) arguments.get("start")).longValue(),
                        ((Number) arguments.get("end")).longValue(), Boolean.TRUE.equals(arguments.get("includeAll")), result));
                return;
            case "playSound":
                try {
                    Object volume = arguments.get("volumePct");
                    playSound((String) arguments.get("soundResource"), (String) arguments.get("customSoundPath"),
                            volume == null ? 100 : ((Number) volume).intValue());
                    result.success(null);
                } catch (Throwable error) {
                    new LogErrorTask(result, error, 0).run();
                }
                return;
            default:
                result.sendError("UNIMPLEMENTED", method, null);
        }
    }

    /** Each app used between start and end, most foreground time first; refused without usage access. */
    public final List<Map<String, Object>> getUsageStats(long start, long end, boolean includeAll) {
        if (!UsageRepository.hasUsageAccess(this)) {
            throw new SecurityException("usage access not granted");
        }
        UsageBreakdown breakdown = UsageRepository.queryBreakdown(this, start, end);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String pkg : UsageRepository.ranked(breakdown, includeAll)) {
            Map<String, Object> row = new HashMap<>();
            row.put("packageName", pkg);
            row.put("appName", UsageRepository.label(this, pkg));
            row.put("foregroundMs", breakdown.foregroundMs.getOrDefault(pkg, 0L));
            row.put("lastUsed", breakdown.lastUsed.get(pkg));
            rows.add(row);
        }
        return rows;
    }

    /** Plays the custom file, else the raw sound, else the default alarm sound, once. */
    public final void playSound(String soundResource, String customSoundPath, int volumePct) throws Exception {
        Uri uri = Settings.System.DEFAULT_ALARM_ALERT_URI;
        int resId = soundResource == null ? 0 : getResources().getIdentifier(soundResource, "raw", getPackageName());
        if (customSoundPath != null) {
            uri = Uri.fromFile(new java.io.File(customSoundPath));
        } else if (resId != 0) {
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + resId);
        }
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(this, uri);
        mp.setOnCompletionListener(new OnCompletionHandler(0, this));
        mp.prepare();
        float level = Math.max(0f, Math.min(1f, volumePct / 100.0f));
        mp.setVolume(level * level, level * level);
        mp.start();
        // An earlier sound plays on and releases itself when it ends.
        player = mp;
    }
}
