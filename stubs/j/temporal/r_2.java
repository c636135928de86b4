// Stand-in for the desugared java.time TemporalQueries (only what v_2 uses).
package j$.time.temporal;

import j$.time.i_2;

public final class r_2 {

    /** The chronology query. */
    public static final i_2 b = temporal -> temporal.b(r_2.b);

    /** The precision query. */
    public static final i_2 c = temporal -> temporal.b(r_2.c);
}
