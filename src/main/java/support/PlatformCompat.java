package support;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.VibrationEffect;

public abstract class PlatformCompat {
    public static void requestDismissKeyguard(KeyguardManager keyguardManager, Activity activity) {
        keyguardManager.requestDismissKeyguard(activity, null);
    }

    /** Repeats the whole pattern from index 0 until the vibrator is cancelled. */
    public static VibrationEffect waveform(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, 0);
    }
}
