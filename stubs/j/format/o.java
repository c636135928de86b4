// Stand-in for the desugared java.time DateTimeFormatterBuilder (only what v_2 uses); delegates to the JDK's.
package j$.time.format;

import j$.time.chrono.l_2;
import j$.time.chrono.s_2;
import j$.time.temporal.a_2;
import j$.time.temporal.q_2;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.format.SignStyle;
import java.time.temporal.ChronoField;
import java.util.Locale;

public final class o {

    private final DateTimeFormatterBuilder a = new DateTimeFormatterBuilder();

    public final o h(q_2 field, int minWidth, int maxWidth, y_2 signStyle) {
        // The stand-in enums mirror the JDK ones by constant name.
        this.a.appendValue(ChronoField.valueOf(((a_2) field).name()), minWidth, maxWidth, SignStyle.valueOf(signStyle.name()));
        return this;
    }

    public final DateTimeFormatter l(Locale locale, x_2 resolverStyle, l_2 chrono) {
        if (chrono != null && !(chrono instanceof s_2)) {
            throw new IllegalArgumentException("Unsupported chronology: " + chrono);
        }
        // A null chronology means no override, as in java.time.
        return this.a.toFormatter(locale)
                .withResolverStyle(ResolverStyle.valueOf(resolverStyle.name()))
                .withChronology(chrono == null ? null : IsoChronology.INSTANCE);
    }
}
