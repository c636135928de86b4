// Stand-in for Jetpack DataStore's mutable preferences, which are not served here: a map of keys
// to values and whether it is frozen.
package prefs;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MutablePreferences {
    public final LinkedHashMap preferencesMap;
    public final AtomicBoolean frozen;

    public MutablePreferences(LinkedHashMap preferencesMap, boolean frozen) {
        this.preferencesMap = preferencesMap;
        this.frozen = new AtomicBoolean(frozen);
    }
}
