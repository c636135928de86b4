// Stand-in for the audio plugin's player, which is not part of this build: it holds the release
// mode, the context its events go out with and its channel, and tracks whether playback completed.
package audio;

import channels.MethodChannel;

import playback.ReleaseMode;

public final class Player {
    public final Object eventContext;
    public final MethodChannel channel;
    public ReleaseMode mode = ReleaseMode.RELEASE;
    public boolean completed;

    public Player(Object eventContext, MethodChannel channel) {
        this.eventContext = eventContext;
        this.channel = channel;
    }

    public final void complete() {
        completed = true;
    }
}
