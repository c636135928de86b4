/*
 * Color chooser for a ResolvedPalette argument: it returns textMuted when built with done true and
 * textSecondary otherwise, boxed as Object for Function1.
 */
package app.widget2;

import kotlin.jvm.functions.Function1;

public final class DoneColorSelector implements Function1 {
    public final boolean done;

    public DoneColorSelector(boolean done) {
        this.done = done;
    }

    @Override
    public final Object invoke(Object obj) {
        ResolvedPalette palette = (ResolvedPalette) obj;
        return done ? palette.textMuted : palette.textSecondary;
    }
}
