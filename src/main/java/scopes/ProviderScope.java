package scopes;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/** The dispatcher and scope that provider work runs on. */
public final class ProviderScope {
    public final CoroutineDispatcher dispatcher;
    public final CoroutineScope scope;

    public ProviderScope(CoroutineDispatcher dispatcher, CoroutineScope scope) {
        this.dispatcher = dispatcher;
        this.scope = scope;
    }
}
