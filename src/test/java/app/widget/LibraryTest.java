package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;

import app.tracing.TraceUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrace;

import prefs.MutablePreferences;
import prefs.PreferenceKey;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private static MutablePreferences stored(String... providers) {
        LinkedHashMap map = new LinkedHashMap();
        map.put(ProviderRegistry.providersKey, Set.of(providers));
        for (String provider : providers) map.put(new PreferenceKey("provider:" + provider), provider.length());
        return new MutablePreferences(map, false);
    }

    @Test
    public void pruningDropsStaleProvidersAndTheirEntries() {
        MutablePreferences pruned = (MutablePreferences) new ProviderPrefsEditor(Set.of("a"), null).invoke(stored("a", "b"), null);
        assertEquals(Set.of("a"), pruned.preferencesMap.get(ProviderRegistry.providersKey));
        assertEquals(1, pruned.preferencesMap.get(new PreferenceKey("provider:a")));
        assertFalse(pruned.preferencesMap.containsKey(new PreferenceKey("provider:b")));

        MutablePreferences current = stored("a", "b");
        assertSame(current, new ProviderPrefsEditor(Set.of("a", "b"), null).invoke(current, null));
    }

    private static AppWidgetProviderInfo provider(String packageName) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(packageName, packageName + ".Widget");
        return info;
    }

    @Test
    public void registryListsOnlyThisAppsInstalledProviders() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetProviderInfo own = provider(app.getPackageName());
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(own);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider("com.other"));
        ProviderRegistry registry = new ProviderRegistry(app);
        assertEquals(List.of(own), registry.lazyProviders.getValue());
        assertEquals(List.of(own), ProviderLoader.loadProviders(new ProviderLoader(registry), null));
    }

    @Test
    public void traceLabelIsCutAndSanitized() {
        TraceUtil.beginTrace("x|y" + "z".repeat(127));
        assertEquals("x_y" + "z".repeat(121) + "...", ShadowTrace.getCurrentSections().peekLast());
    }
}
