// Stand-in for the audio plugin's release modes, which are not part of this build.
package playback;

public enum ReleaseMode {
    RELEASE,
    LOOP,
    STOP
}
