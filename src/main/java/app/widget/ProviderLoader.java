package app.widget;

import kotlin.coroutines.Continuation;

public final class ProviderLoader {
    public final ProviderRegistry registry;

    public ProviderLoader(ProviderRegistry registry) {
        this.registry = registry;
    }

    /** Gives this app's installed providers; it never suspends, so a resumed call gets them too. */
    public static Object loadProviders(ProviderLoader loader, Continuation continuation) {
        return loader.registry.lazyProviders.getValue();
    }
}
