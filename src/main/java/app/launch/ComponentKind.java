/*
 * Five constants naming Android component kinds plus a callback kind; no behavior is attached.
 */
package app.launch;

public enum ComponentKind {
    ACTIVITY,
    BROADCAST,
    SERVICE,
    FOREGROUND_SERVICE,
    CALLBACK
}
