/*
 * Singleton that adds permitUnsafeIntentLaunch to a StrictMode VM policy builder and returns the
 * builder, so callers can keep chaining; the method needs API 31.
 */
package app.launch;

import android.os.StrictMode;

public final class StrictModePolicy {
    public static final StrictModePolicy INSTANCE = new StrictModePolicy();

    public final StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }
}
