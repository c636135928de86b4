/*
 * Shows a full-screen alarm over the lock screen, then plays a looping sound, vibrates and
 * animates a dial until the alarm is dismissed or the posted delayed actions run. onCreate and
 * onNewIntent run the same sequence: read the intent extras into fields, build the view tree from
 * those fields, start sound and vibration, then post two DelayedAction callbacks on the
 * main-thread handler. stopAlarm, cancelTimeout and cancelAutoDismiss undo that state. A non-null
 * player or vibrator serves as the "alarm still active" flag that onStop and onUserLeaveHint check
 * before calling dismissAlarm.
 */
package ir.valtavio.calendar;

import alarm.bridge.AlarmAnimatorListener;
import alarm.bridge.AlarmClickListener;
import alarm.bridge.AlarmWindowUtil;
import alarm.bridge.InsetsPaddingListener;
import alarm.bridge.SweepPulseView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import support.PlatformCompat;
import tasks.DelayedAction;

import util.MathUtils;

public final class AlarmActivity extends Activity {
    /**
     * Both delayed actions are posted on this main-looper handler, so removeCallbacks in the
     * cancel methods must use this same instance to find them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned only after start() succeeds and set back to null by stopAlarm, so non-null means
     * the sound is actually playing.
     */
    public MediaPlayer player;
    public Vibrator vibrator;
    public DelayedAction autoDismissTask;
    public DelayedAction timeoutTask;
    public ValueAnimator rotateAnimator;
    public ValueAnimator pulseAnimator;

    /**
     * These defaults apply when the activity has no intent; readIntentExtras overwrites them on
     * each call.
     */
    public int alarmId = 0;
    public String taskId = "";
    public String title = "آرام";
    public String body = "";
    public String soundResource = null;
    public int durationSeconds = 120;
    public int snoozeMinutes = 10;
    public boolean vibrate = true;
    public Integer iconCodePoint = null;
    public Integer iconColor = null;
    public int volumePct = 100;
    public String customSoundPath = null;

    // Default theme colors; non-zero extras override them.
    public int backgroundColor = 0xFF0E0F12;
    public int surfaceColor = 0xFF1E2939;
    public int accentColor = 0xFF3A6FF7;
    public int onBackgroundColor = 0xFFFFFFFF;
    public int onSurfaceColor = 0xFFC9CDD2;

    public Typeface primaryFont;
    public Typeface secondaryFont;
    public Typeface bodyFont;
    public Typeface iconFont;
    public TextView clockView;
    public SweepPulseView dialView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show on top of lock screen and turn the screen on.
        if (Build.VERSION.SDK_INT >= 27) {
            AlarmWindowUtil.setShowOnLockScreen(this);
            AlarmWindowUtil.setTurnScreenOnFlag(this);
            Object keyguardService = getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager km = keyguardService instanceof KeyguardManager ? (KeyguardManager) keyguardService : null;
            if (km != null) {
                try { PlatformCompat.requestDismissKeyguard(km, this); } catch (Throwable ignored) {}
            }
        } else {
            @SuppressWarnings("deprecation")
            int flags = android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            getWindow().addFlags(flags);
        }
        // Keep-screen-on is added on every API level, not just on the older branch.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Extras must be read before the status bar is themed and the content view is built,
        // because both use the color and text fields that this call sets.
        readIntentExtras();
        loadFonts();

        // Theme status bar.
        try {
            getWindow().setStatusBarColor(backgroundColor);
            getWindow().setNavigationBarColor(backgroundColor);
        } catch (Throwable ignored) {}

        setContentView(createContentView());
        MathUtils.stopRingService(getApplicationContext());
        playAlarmSound();
        if (vibrate) startVibration();
        cancelTimeout();
        timeoutTask = new DelayedAction(1, this);
        // The multiply happens in long arithmetic; with the 120-second default the action runs
        // after 120000 ms. durationSeconds is already bounded to 15..1800, so the delay is at most
        // 1800000 ms.
        handler.postDelayed(timeoutTask, (long) durationSeconds * 1000L);
        cancelAutoDismiss();
        autoDismissTask = new DelayedAction(3, this);
        // The second action, built with code 3, is posted on a fixed 20-second delay regardless of
        // durationSeconds.
        handler.postDelayed(autoDismissTask, 20000L);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before readIntentExtras, which reads getIntent(). Otherwise the old
        // extras would be parsed again.
        setIntent(intent);
        cancelTimeout();
        // Stopping first releases the previous MediaPlayer and cancels its animators, so the
        // rebuilt view and new sound do not overlap the old ones.
        stopAlarm();
        readIntentExtras();
        setContentView(createContentView());
        MathUtils.stopRingService(getApplicationContext());
        playAlarmSound();
        if (vibrate) startVibration();
        cancelTimeout();
        timeoutTask = new DelayedAction(1, this);
        handler.postDelayed(timeoutTask, (long) durationSeconds * 1000L);
        cancelAutoDismiss();
        autoDismissTask = new DelayedAction(3, this);
        handler.postDelayed(autoDismissTask, 20000L);
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, every field keeps its current value, including values left by an earlier
        // intent.
        if (intent == null) return;
        alarmId = intent.getIntExtra("alarmId", 0);
        String taskIdValue = intent.getStringExtra("taskId");
        taskId = taskIdValue == null ? "" : taskIdValue;
        String titleValue = intent.getStringExtra("title");
        title = titleValue == null ? "آرام" : titleValue;
        String bodyValue = intent.getStringExtra("body");
        body = bodyValue == null ? "" : bodyValue;
        String soundResourceValue = intent.getStringExtra("soundResource");
        // An empty string is treated the same as a missing extra, so playAlarmSound can test these
        // two fields against null alone.
        soundResource = (soundResourceValue == null || soundResourceValue.length() == 0)
                ? null
                : soundResourceValue;
        String customSoundPathValue = intent.getStringExtra("customSoundPath");
        customSoundPath = (customSoundPathValue == null || customSoundPathValue.length() == 0)
                ? null
                : customSoundPathValue;
        // The limits passed to MathUtils.clamp are 15 to 1800 seconds for the ring duration, 1 to
        // 60 minutes for snooze, and later 0 to 100 for volume.
        durationSeconds = MathUtils.clamp(intent.getIntExtra("durationSeconds", 120), 15, 1800);
        snoozeMinutes = MathUtils.clamp(intent.getIntExtra("snoozeMinutes", 10), 1, 60);
        vibrate = intent.getBooleanExtra("vibrate", true);
        int iconCodePointValue = intent.getIntExtra("iconCodePoint", 0);
        // Zero means "not set", so a code point or color of exactly 0 cannot be requested. Such a
        // value becomes null, and createContentView then falls back to onBackgroundColor for the
        // icon.
        iconCodePoint = iconCodePointValue == 0 ? null : Integer.valueOf(iconCodePointValue);
        int iconColorValue = intent.getIntExtra("iconColorArgb", 0);
        iconColor = iconColorValue == 0 ? null : Integer.valueOf(iconColorValue);
        volumePct = MathUtils.clamp(intent.getIntExtra("volumePct", 100), 0, 100);

        // Theme colors from the extras; zero keeps the default.
        int bg = intent.getIntExtra("backgroundArgb", 0);
        int sf = intent.getIntExtra("surfaceArgb", 0);
        int acc = intent.getIntExtra("accentArgb", 0);
        int onBg = intent.getIntExtra("onBackgroundArgb", 0);
        int onSf = intent.getIntExtra("onSurfaceArgb", 0);
        // Colors are only overwritten, never reset. If a later intent omits a color, the value
        // from the previous intent or the default stays in place. A fully transparent black (0)
        // cannot be requested.
        if (bg != 0) backgroundColor = bg;
        if (sf != 0) surfaceColor = sf;
        if (acc != 0) accentColor = acc;
        if (onBg != 0) onBackgroundColor = onBg;
        if (onSf != 0) onSurfaceColor = onSf;
    }

    @Override
    public void onDestroy() {
        // The player and animators are released before super.onDestroy so they do not outlive the
        // activity.
        stopAlarm();
        cancelTimeout();
        super.onDestroy();
    }

    /**
     * Because super is not called, the back key does nothing while this screen is shown.
     */
    @Override
    public void onBackPressed() {
        // Keep showing the in-app alarm UX instead of going back to previous screen.
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing or a configuration change is not treated as the user walking away, so those
        // cases return before any dismissal.
        if (isFinishing() || isChangingConfigurations()) return;
        Object powerService = getSystemService(Context.POWER_SERVICE);
        PowerManager pm = powerService instanceof PowerManager ? (PowerManager) powerService : null;
        // If the PowerManager cannot be obtained, pm is null and the check falls through to the
        // dismissal test.
        if (pm != null && !pm.isInteractive()) return; // screen off is fine
        if (player != null || vibrator != null) {
            // Leaving the alarm screen counts as dismissal.
            dismissAlarm();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // This leave hint only dismisses while sound or vibration is still live. After stopAlarm
        // has nulled both fields, it does nothing.
        if (player == null && vibrator == null) return;
        dismissAlarm();
    }

    public void playAlarmSound() {
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();

            // Sources are tried in order: a readable custom file, then a raw resource looked up by
            // name (getIdentifier returns 0 when none exists), then the system default alarm URI.
            Uri uri = null;
            
            // Check for custom sound first
            if (customSoundPath != null) {
                java.io.File file = new java.io.File(customSoundPath);
                if (file.exists() && file.canRead()) {
                    uri = Uri.fromFile(file);
                }
            }
            if (uri == null && soundResource != null) {
                int resId = getResources().getIdentifier(soundResource, "raw", getPackageName());
                if (resId != 0) uri = Uri.parse("android.resource://" + getPackageName() + "/" + resId);
            }
            
            // Fallback to default alarm sound
            if (uri == null) {
                uri = Settings.System.DEFAULT_ALARM_ALERT_URI;
            }

            mp.setDataSource(getApplicationContext(), uri);
            mp.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
            );
            mp.setLooping(true);
            // Audio attributes and looping must be set before prepare(), because MediaPlayer does
            // not accept them once prepared.
            mp.prepare();
            // Volume fraction clamped to [0, 1] and squared.
            float volume = Math.max(0f, Math.min(1f, volumePct / 100.0f));
            // Squaring makes the curve gentler at low settings. For example, volumePct 50 gives
            // 0.5, which becomes a level of 0.25, while 100 stays at 1.0.
            float level = volume * volume;
            mp.setVolume(level, level);
            mp.start();
            player = mp;
        } catch (Throwable ignored) {
            // On any failure the half-built player is released and the field is left untouched.
            // With no sound, the alarm is then treated as active only if vibration started.
            if (mp != null) mp.release();
        }
    }

    public void startVibration() {
        try {
            if (Build.VERSION.SDK_INT >= 31) {
                Object managerService = getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                VibratorManager vm = managerService instanceof VibratorManager ? (VibratorManager) managerService : null;
                vibrator = vm == null ? null : vm.getDefaultVibrator();
            } else {
                Object vibratorService = getSystemService(Context.VIBRATOR_SERVICE);
                vibrator = vibratorService instanceof Vibrator ? (Vibrator) vibratorService : null;
            }
            // The pattern means no initial delay, 800 ms on, then 600 ms off. On older APIs the
            // repeat index 0 loops it from the start until cancel().
            long[] pattern = new long[]{0, 800, 600};
            if (Build.VERSION.SDK_INT >= 26) {
                if (vibrator != null) vibrator.vibrate(PlatformCompat.waveform(pattern));
            } else {
                if (vibrator != null) vibrator.vibrate(pattern, 0);
            }
        } catch (Throwable ignored) {
        }
    }

    public void stopAlarm() {
        try {
            // isPlaying can throw if the player is in an error state, so the whole release sits in
            // a try block. The field is nulled afterwards in every case.
            if (player != null) {
                if (player.isPlaying()) player.stop();
                player.release();
            }
        } catch (Throwable ignored) {
        }
        player = null;
        try {
            if (vibrator != null) vibrator.cancel();
        } catch (Throwable ignored) {
        }
        vibrator = null;
        // This method does not cancel timeoutTask. Callers that need that call cancelTimeout
        // separately, as onDestroy and dismissAlarm do.
        if (rotateAnimator != null) rotateAnimator.cancel();
        rotateAnimator = null;
        if (pulseAnimator != null) pulseAnimator.cancel();
        pulseAnimator = null;
        cancelAutoDismiss();
    }

    private void cancelAutoDismiss() {
        // The field is nulled after removal, so repeated calls are harmless.
        if (autoDismissTask != null) handler.removeCallbacks(autoDismissTask);
        autoDismissTask = null;
    }

    public void cancelTimeout() {
        if (timeoutTask != null) handler.removeCallbacks(timeoutTask);
        timeoutTask = null;
    }

    public void dismissAlarm() {
        stopAlarm();
        cancelTimeout();
        MathUtils.stopRingService(getApplicationContext());
        // finishAndRemoveTask also drops the task from the recents list, not just this activity.
        finishAndRemoveTask();
    }

    private void loadFonts() {
        // A single try block covers all three fonts, so one failure leaves the remaining ones
        // null. Every use in createContentView falls back to a Typeface default when a font is
        // null.
        try {
            primaryFont = getResources().getFont(R.font.noto_sans_arabic);
            secondaryFont = getResources().getFont(R.font.noto_sans_arabic_italic);
            bodyFont = getResources().getFont(R.font.noto_sans_arabic_variablefont);
        } catch (Throwable ignored) {}
        try { iconFont = Typeface.createFromAsset(getAssets(), "fonts/MaterialIcons-Regular.otf"); } catch (Throwable ignored) {}
    }

    public LinearLayout createContentView() {
        // Sizes are given in dp and multiplied by density. At density 2, for example, the 28 dp
        // side padding becomes 56 px. The (int) casts truncate any fraction.
        float s = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{backgroundColor, blendColors(backgroundColor, accentColor, 0.05f), backgroundColor}
        );

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackground(bg);
        root.setPadding((int)(28 * s), (int)(56 * s), (int)(28 * s), (int)(28 * s));

        root.setOnApplyWindowInsetsListener(new InsetsPaddingListener(s));

        // Small label
        TextView label = new TextView(this);
        label.setText("زنگ آرام");
        label.setTextSize(13);
        label.setTextColor(blendColors(onBackgroundColor, backgroundColor, 0.35f));
        label.setTypeface(primaryFont != null ? primaryFont : Typeface.DEFAULT_BOLD);
        label.setLetterSpacing(0.1f);
        label.setGravity(Gravity.CENTER);
        root.addView(label);

        // Clock display
        clockView = new TextView(this);
        // The time is formatted once, when the view is built, as 24-hour HH:mm. For example, 07:05
        // becomes "۰۷:۰۵" after digit conversion.
        String timeStr = toPersianDigits(
                android.text.format.DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
        clockView.setText(timeStr);
        clockView.setTextSize(96);
        clockView.setTextColor(onBackgroundColor);
        clockView.setGravity(Gravity.CENTER);
        clockView.setTypeface(primaryFont != null ? primaryFont : Typeface.DEFAULT_BOLD);
        clockView.setPadding(0, (int)(24 * s), 0, (int)(4 * s));
        // Tabular figures give every digit the same width, so the clock text does not shift as
        // digits change.
        try { clockView.setFontFeatureSettings("tnum"); } catch (Throwable ignored) {}
        root.addView(clockView);

        // Persian day name
        Calendar cal = Calendar.getInstance();
        String persianDay = "";
        // Calendar.DAY_OF_WEEK always returns one of the seven constants, so persianDay is never
        // left empty in practice.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SATURDAY: persianDay = "شنبه"; break;
            case Calendar.SUNDAY: persianDay = "یکشنبه"; break;
            case Calendar.MONDAY: persianDay = "دوشنبه"; break;
            case Calendar.TUESDAY: persianDay = "سه\u200cشنبه"; break;
            case Calendar.WEDNESDAY: persianDay = "چهارشنبه"; break;
            case Calendar.THURSDAY: persianDay = "پنج\u200cشنبه"; break;
            case Calendar.FRIDAY: persianDay = "جمعه"; break;
        }
        TextView datePersian = new TextView(this);
        datePersian.setText(persianDay);
        datePersian.setTextSize(16);
        datePersian.setTextColor(onSurfaceColor);
        datePersian.setGravity(Gravity.CENTER);
        datePersian.setTypeface(secondaryFont != null ? secondaryFont : Typeface.DEFAULT);
        datePersian.setPadding(0, 0, 0, (int)(36 * s));
        root.addView(datePersian);

        // Animated circular dial
        int dialSize = (int)(180 * s);
        dialView = new SweepPulseView(this, accentColor, surfaceColor, backgroundColor, iconFont, iconCodePoint, iconColor != null ? iconColor.intValue() : onBackgroundColor);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dialSize, dialSize);
        dlp.gravity = Gravity.CENTER_HORIZONTAL;
        dialView.setLayoutParams(dlp);

        // Rotation
        if (rotateAnimator != null) rotateAnimator.cancel();
        rotateAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotateAnimator.setDuration(4500L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new AlarmAnimatorListener(this, 0));
        rotateAnimator.start();

        // Pulse
        if (pulseAnimator != null) pulseAnimator.cancel();
        pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        pulseAnimator.setDuration(1600L);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Reverse mode takes the value 0 up to 1 and back, so one full pulse lasts 3200 ms.
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(new AlarmAnimatorListener(this, 1));
        pulseAnimator.start();

        root.addView(dialView);

        // Initial animate in (scale from 0.6 to 1.0)
        dialView.setScaleX(0.6f);
        dialView.setScaleY(0.6f);
        dialView.setAlpha(0f);
        dialView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(420)
                .setInterpolator(new android.view.animation.OvershootInterpolator(1.4f))
                .start();

        // Alarm title
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(28);
        titleView.setTextColor(onBackgroundColor);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(primaryFont != null ? primaryFont : Typeface.DEFAULT_BOLD);
        titleView.setPadding((int)(8 * s), (int)(28 * s), (int)(8 * s), (int)(6 * s));
        titleView.setMaxLines(2);
        root.addView(titleView);

        // Body text
        if (body.length() > 0 && !body.equals("الان وقتشه")) {
            TextView bodyView = new TextView(this);
            bodyView.setText(body);
            bodyView.setTextSize(15);
            bodyView.setTextColor(onSurfaceColor);
            bodyView.setGravity(Gravity.CENTER);
            bodyView.setTypeface(bodyFont != null ? bodyFont : Typeface.DEFAULT);
            bodyView.setPadding((int)(16 * s), 0, (int)(16 * s), 0);
            bodyView.setMaxLines(3);
            bodyView.setLineSpacing(0, 1.4f);
            root.addView(bodyView);
        }

        // Flex spacer
        View spacer = new View(this);
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        spacer.setLayoutParams(slp);
        root.addView(spacer);

        // === Bottom buttons ===

        // Dismiss button (primary CTA)
        Button dismissBtn = new Button(this);
        dismissBtn.setText("خاموش کن");
        dismissBtn.setTextSize(19);
        // Determine legible text color from accent luminance.
        double luma = (0.2126 * Color.red(accentColor) / 255.0)
                + (0.7152 * Color.green(accentColor) / 255.0)
                + (0.0722 * Color.blue(accentColor) / 255.0);
        int dismissText = luma > 0.55 ? Color.parseColor("#14151A") : 0xFFFFFFFF;
        dismissBtn.setTextColor(dismissText);
        dismissBtn.setTypeface(primaryFont != null ? primaryFont : Typeface.DEFAULT_BOLD);
        GradientDrawable dismissBg = new GradientDrawable();
        dismissBg.setShape(GradientDrawable.RECTANGLE);
        dismissBg.setCornerRadius((int)(22 * s));
        int topAccent = blendColors(accentColor, 0xFFFFFFFF, 0.1f);
        dismissBg.setColors(new int[]{topAccent, accentColor});
        dismissBg.setOrientation(GradientDrawable.Orientation.TL_BR);
        dismissBtn.setBackground(dismissBg);
        dismissBtn.setPadding((int)(28 * s), (int)(20 * s), (int)(28 * s), (int)(20 * s));
        LinearLayout.LayoutParams dlp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)(68 * s));
        dlp2.bottomMargin = (int)(12 * s);
        dismissBtn.setLayoutParams(dlp2);
        dismissBtn.setElevation((int)(8 * s));
        // Clearing the state list animator removes the default pressed elevation animation, so the
        // fixed elevation set above stays in effect.
        dismissBtn.setStateListAnimator(null);
        dismissBtn.setOnClickListener(new AlarmClickListener(this, 1));
        root.addView(dismissBtn);

        // Snooze button (secondary)
        Button snooze = new Button(this);
        // The label shows the bounded snoozeMinutes in Persian digits, for example 10 as "۱۰".
        snooze.setText("اسنوز " + toPersianDigits(String.valueOf(snoozeMinutes)) + " دقیقه");
        snooze.setTextSize(15);
        snooze.setTextColor(onSurfaceColor);
        snooze.setTypeface(secondaryFont != null ? secondaryFont : Typeface.DEFAULT);
        GradientDrawable snoozeBg = new GradientDrawable();
        snoozeBg.setShape(GradientDrawable.RECTANGLE);
        snoozeBg.setCornerRadius((int)(18 * s));
        snoozeBg.setColor(blendColors(backgroundColor, accentColor, 0.08f));
        snoozeBg.setStroke((int)(1 * s), blendColors(onSurfaceColor, backgroundColor, 0.55f));
        snooze.setBackground(snoozeBg);
        snooze.setPadding((int)(24 * s), (int)(14 * s), (int)(24 * s), (int)(14 * s));
        snooze.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)(54 * s)));
        snooze.setStateListAnimator(null);
        snooze.setOnClickListener(new AlarmClickListener(this, 0));
        root.addView(snooze);

        return root;
    }

    /**
     * Only ASCII 0-9 are mapped, to the Extended Arabic-Indic digits U+06F0 to U+06F9. All other
     * characters, such as ':', are copied unchanged. A null input throws.
     */
    public static String toPersianDigits(String in) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = in.length(); i < len; i++) {
            char c = in.charAt(i);
            switch (c) {
                case '0': c = '۰'; break;
                case '1': c = '۱'; break;
                case '2': c = '۲'; break;
                case '3': c = '۳'; break;
                case '4': c = '۴'; break;
                case '5': c = '۵'; break;
                case '6': c = '۶'; break;
                case '7': c = '۷'; break;
                case '8': c = '۸'; break;
                case '9': c = '۹'; break;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Each RGB channel is interpolated linearly, and alpha is dropped, so the result is always
     * opaque. For example, blending 0xFF000000 with 0xFFFFFFFF at 0.5 gives (int)127.5 = 127 in
     * each channel. Ratios outside 0..1 extrapolate, and clamp keeps each channel within 0..255.
     */
    public static int blendColors(int c1, int c2, float ratio) {
        int r1 = Color.red(c1), g1 = Color.green(c1), b1 = Color.blue(c1);
        int r2 = Color.red(c2), g2 = Color.green(c2), b2 = Color.blue(c2);
        int r = (int)(r1 * (1 - ratio) + r2 * ratio);
        int g = (int)(g1 * (1 - ratio) + g2 * ratio);
        int b = (int)(b1 * (1 - ratio) + b2 * ratio);
        return Color.rgb(MathUtils.clamp(r, 0, 255), MathUtils.clamp(g, 0, 255), MathUtils.clamp(b, 0, 255));
    }

}
