/*
 * Keeps shared widget-provider state in statics: the providers-list key, a ProviderKeys instance,
 * a DataStore slot and a coroutine scope on the IO dispatcher. Each instance holds its context,
 * that context's AppWidgetManager and a lazily built provider value.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import prefs.DataStore;
import prefs.PreferenceKey;
import prefs.ProviderInitializer;

import scopes.ProviderScope;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class ProviderRegistry {
    public static final ProviderKeys providerKeys;
    public static final ProviderScope scope;
    public static final PreferenceKey providersKey = new PreferenceKey("list::Providers");
    public static DataStore dataStore;

    static {
        providerKeys = new ProviderKeys();
        // SupervisorJob keeps one failing child coroutine from cancelling the others in this
        // scope.
        CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        scope = new ProviderScope(Dispatchers.getIO(), coroutineScope);
    }

    public final AppWidgetManager appWidgetManager;
    public final Context context;

    public final Lazy lazyProviders;

    public ProviderRegistry(Context context) {
        this.context = context;
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        // ProviderInitializer(1, this) runs only on first access, and LazyKt.lazy synchronizes
        // that first computation by default.
        this.lazyProviders = LazyKt.lazy(new ProviderInitializer(1, this));
    }
}
