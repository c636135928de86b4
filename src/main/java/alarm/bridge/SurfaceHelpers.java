/*
 * Static wrappers for the usage-stats app-op check, setting or clearing a notification delegate,
 * bottom-only insets, image readers, overlay SurfaceControl setup and starting the ring service in
 * the foreground. Builder helpers configure a SurfaceControl.Builder that the caller then builds,
 * and transaction helpers queue layer and visibility changes that apply only once the transaction
 * is applied, for example through PlatformApis.applyTransactionOnDraw.
 */
package alarm.bridge;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Insets;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.WindowInsets;

import ir.valtavio.calendar.AlarmRingService;

public abstract class SurfaceHelpers {
    public static int checkUsageStatsOp(AppOpsManager appOps, int uid, String packageName) {
        // The no-throw check returns the op mode for the uid and package instead of throwing.
        return appOps.unsafeCheckOpNoThrow("android:get_usage_stats", uid, packageName);
    }

    public static void clearGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }

    public static void createGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static Insets createInsets(int bottom) {
        // Insets with only a bottom value; left, top and right are zero.
        return Insets.of(0, 0, 0, bottom);
    }

    public static ImageReader createImageReader(int width, int height) {
        // Width and height come from the caller, while the format, a limit of 7 buffered images
        // and the usage flags are fixed.
        return ImageReader.newInstance(width, height, 34, 7, 256L);
    }

    public static ImageReader createRgbaImageReader(int width, int height) {
        return ImageReader.newInstance(width, height, 1, 3, 768L);
    }

    public static Surface createSurface(SurfaceControl control) {
        return new Surface(control);
    }

    public static void doNothing() {
    }

    public static SurfaceControl.Builder newSurfaceBuilder() {
        return new SurfaceControl.Builder();
    }

    public static WindowInsets.Builder newWindowInsetsBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static SurfaceControl.Transaction newSurfaceTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static void makeSurfaceTransparent(SurfaceControl.Builder builder) {
        // Marks the surface as not opaque, so content beneath shows through transparent pixels.
        builder.setOpaque(false);
    }

    public static void setSurfaceBufferSize(SurfaceControl.Builder builder, int width, int height) {
        builder.setBufferSize(width, height);
    }

    public static void setSurfaceFormat(SurfaceControl.Builder builder) {
        builder.setFormat(1);
    }

    public static void setSurfaceName(SurfaceControl.Builder builder) {
        builder.setName("Flutter Overlay Surface");
    }

    public static void setSurfaceLayer(SurfaceControl.Transaction tx, SurfaceControl control) {
        // Places the overlay at z-order 1000, above sibling layers with lower values.
        tx.setLayer(control, 1000);
    }

    public static void hideSurface(SurfaceControl.Transaction tx, SurfaceControl control) {
        tx.setVisibility(control, false);
    }

    public static void showSurface(SurfaceControl.Transaction tx, SurfaceControl control) {
        tx.setVisibility(control, true);
    }

    public static void startRingForeground(AlarmRingService service, Notification notification) {
        // Starts the ring service in the foreground with a fixed notification id and a service
        // type flag.
        service.startForeground(31238, notification, 2048);
    }
}
