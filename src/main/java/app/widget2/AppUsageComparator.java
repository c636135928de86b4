/*
 * The lookup map comes from source. For sortKind 0, source must be a UsageBreakdown and its
 * foregroundMs map is used. Any other sortKind casts source itself to the map, so a mismatched
 * pair throws ClassCastException on the first compare.
 */
package app.widget2;

import java.util.Comparator;
import java.util.HashMap;

import kotlin.comparisons.ComparisonsKt;

// Orders package names by the time stored for them in a map, largest
// first; a missing entry counts as zero.
public final class AppUsageComparator implements Comparator {
    public final int sortKind;
    public final Object source;

    public AppUsageComparator(int sortKind, Object source) {
        this.sortKind = sortKind;
        this.source = source;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.sortKind) {
            case 0:
            {
                HashMap<String, Long> times = ((UsageBreakdown) this.source).foregroundMs;
                Long second = times.get((String) obj2);
                Long first = times.get((String) obj);
                // The arguments are swapped so the larger time sorts first: with a=5000 and
                // b=9000, compare("a","b") compares 9000 with 5000, returns a positive value and
                // places b before a.
                return ComparisonsKt.compareValues(second != null ? second : 0L, first != null ? first : 0L);
            }
            default:
            {
                HashMap<String, Long> times = (HashMap<String, Long>) this.source;
                Long second = times.get((String) obj2);
                Long first = times.get((String) obj);
                return ComparisonsKt.compareValues(second != null ? second : 0L, first != null ? first : 0L);
            }
        }
    }
}
