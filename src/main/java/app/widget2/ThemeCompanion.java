/*
 * An empty final class with no members, state or behaviour.
 */
package app.widget2;

public final class ThemeCompanion {
}
