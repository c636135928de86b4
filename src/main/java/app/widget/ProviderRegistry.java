package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import contexts.CoroutineScope;

import data.UsageRepository;

import dispatch.Dispatchers;
import dispatch.ScopeFactory;
import dispatch.ScopeInitializer;

import lang.Lazy;

import prefs.DataStore;
import prefs.PreferenceKey;
import prefs.ProviderInitializer;

import scopes.DispatcherHolder;
import scopes.ProviderScope;

public final class ProviderRegistry {
    public static final ProviderKeys providerKeys;
    public static final ProviderScope scope;
    /**
     * Holds the Set of provider id strings that ProviderPrefsEditor reads and prunes.
     */
    public static final PreferenceKey providersKey = new PreferenceKey("list::Providers");
    public static DataStore dataStore;

    static {
        ProviderKeys providerKeys2 = new ProviderKeys();
        providerKeys = providerKeys2;
        CoroutineScope coroutineScope = ScopeFactory.create(UsageRepository.combine(Dispatchers.IO, new ScopeInitializer(null)));
        scope = new ProviderScope(DispatcherHolder.IO, coroutineScope);
    }

    public final AppWidgetManager appWidgetManager;
    public final Context context;

    public final Lazy lazyProviders;

    public ProviderRegistry(Context context) {
        this.context = context;
        // The widget manager is looked up once per registry, from the given context.
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        this.lazyProviders = new Lazy(new ProviderInitializer(1, this));
    }
}
