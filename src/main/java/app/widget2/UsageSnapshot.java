/*
 * Immutable result of a usage query, carrying the permission flag, the total milliseconds and the
 * per-app rows.
 */
package app.widget2;

import java.util.List;

/** A snapshot of today's usage, with permission state. */
public final class UsageSnapshot {
    public final boolean hasPermission;
    public final long totalMs;
    public final List<AppUsage> apps;

    public UsageSnapshot(boolean hasPermission, long totalMs, List<AppUsage> apps) {
        this.hasPermission = hasPermission;
        this.totalMs = totalMs;
        this.apps = apps;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UsageSnapshot)) {
            return false;
        }
        UsageSnapshot other = (UsageSnapshot) o;
        // The apps list is compared with List.equals, which checks element order and each
        // AppUsage's own equals, so the same apps in a different order are not equal.
        return hasPermission == other.hasPermission && totalMs == other.totalMs && apps.equals(other.apps);
    }

    @Override
    public final int hashCode() {
        // Mixes the three fields in the same order equals checks them, so equal snapshots share a
        // hash.
        int result = Boolean.hashCode(hasPermission);
        result = result * 31 + Long.hashCode(totalMs);
        return result * 31 + apps.hashCode();
    }

    @Override
    public final String toString() {
        return "Snapshot(hasPermission=" + hasPermission + ", totalMs=" + totalMs + ", apps=" + apps + ")";
    }
}
