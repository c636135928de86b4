/*
 * Singleton whose one method passes an intent to Context.startForegroundService; the started
 * service must then promptly call startForeground.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

public final class ForegroundStarter {
    public static final ForegroundStarter INSTANCE = new ForegroundStarter();

    public final void startForegroundCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
