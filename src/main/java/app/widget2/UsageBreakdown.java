/*
 * Pairs two maps from String keys to long values, foregroundMs and lastUsed. AppUsageComparator
 * with sortKind 0 orders keys by the foregroundMs map.
 */
package app.widget2;

import java.util.HashMap;

public final class UsageBreakdown {
        public final HashMap<String, Long> foregroundMs;
        public final HashMap<String, Long> lastUsed;

        public UsageBreakdown(HashMap<String, Long> foregroundMs, HashMap<String, Long> lastUsed) {
            this.foregroundMs = foregroundMs;
            this.lastUsed = lastUsed;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof UsageBreakdown)) {
                return false;
            }
            UsageBreakdown other = (UsageBreakdown) o;
            // Equality and hashCode both delegate to the maps, so two breakdowns match when both
            // maps hold the same entries, whatever the insertion order.
            return foregroundMs.equals(other.foregroundMs) && lastUsed.equals(other.lastUsed);
        }

        @Override
        public final int hashCode() {
            return foregroundMs.hashCode() * 31 + lastUsed.hashCode();
        }

        @Override
        public final String toString() {
            return "UsageBreakdown(foregroundMs=" + foregroundMs + ", lastUsed=" + lastUsed + ")";
        }
    }
