/*
 * MediaPlayer completion listener serving two kinds of owner, chosen by kind: with 0 the target is
 * MainActivity, and with any other value it is an audio Player.
 */
package alarm.bridge;

import android.media.MediaPlayer;

import audio.Player;

import ir.valtavio.calendar.MainActivity;

import java.util.HashMap;

import playback.ReleaseMode;

public final class OnCompletionHandler implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object target;

    public OnCompletionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;

                mediaPlayer.release();
                // The player is released first, and the activity's field is cleared only if it
                // still points to this instance, so a newer player set in the meantime is kept.
                if (mainActivity.player == mediaPlayer) {
                    mainActivity.player = null;
                    return;
                } else {
                    return;
                }
            default:
                Player player = (Player) target;
                // Looping players are not completed; every other mode calls complete().
                if (player.mode != ReleaseMode.LOOP) {
                    player.complete();
                }
                // Throws a NullPointerException if eventContext is null.
                player.eventContext.getClass();

                // The onComplete event goes out with an empty map in every mode, looping included.
                player.channel.invokeMethod("audio.onComplete", new HashMap());
                return;
        }
    }
}
