/*
 * An empty final class with no members, state or behaviour.
 */
package app.widget;

public final class ProviderKeys {
}
