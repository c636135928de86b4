package app.tracing;

import android.os.Trace;

import util.MathUtils;

public abstract class TraceUtil implements AutoCloseable {
    // Section names longer than 124 characters are cut and marked with an ellipsis.
    public static String truncateForTrace(String section) {
        // The result is never longer than 127 characters: at most 124 kept, plus three dots.
        if (section.length() <= 124) {
            return section;
        }
        String substring = section.substring(0, 124);
        return substring.concat("...");
    }

    public static void beginTrace(String section) {
        Trace.beginSection(MathUtils.sanitizeTrace(truncateForTrace(section)));
    }
}
