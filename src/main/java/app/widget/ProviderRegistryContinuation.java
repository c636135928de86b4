/*
 * Continuation for the suspending ProviderLoader.loadProviders, which stores each resumed value
 * and re-enters that method with itself.
 */
package app.widget;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProviderRegistryContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final ProviderLoader loader;

    public ProviderRegistryContinuation(ProviderLoader providerLoader, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.loader = providerLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resumed call, so loadProviders continues from its
        // saved state rather than starting anew.
        this.label |= Integer.MIN_VALUE;
        ProviderLoader.loadProviders(this.loader, this);
        return Unit.INSTANCE;
    }
}
