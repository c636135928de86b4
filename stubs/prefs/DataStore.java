// Stand-in for Jetpack DataStore's store type, which is not served here; nothing in this build
// reads or writes through it.
package prefs;

public interface DataStore {
}
