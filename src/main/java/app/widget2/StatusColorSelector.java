package app.widget2;

import kotlin.jvm.functions.Function1;

// Missed items are drawn red, finished ones muted, the rest in the
// primary text color.
public final class StatusColorSelector implements Function1 {
    public final boolean done;
    public final boolean missed;

    public StatusColorSelector(boolean missed, boolean done) {
        this.missed = missed;
        this.done = done;
    }

    @Override
    public final Object invoke(Object obj) {
        ResolvedPalette palette = (ResolvedPalette) obj;
        // Missed takes precedence over done, so an item flagged as both gets the fixed color, not
        // textMuted.
        return missed ? -1938067 : done ? palette.textMuted : palette.textPrimary;
    }
}
