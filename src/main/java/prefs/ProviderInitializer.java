package prefs;

import android.appwidget.AppWidgetProviderInfo;

import app.widget.ProviderRegistry;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/** Kind 1 lists the widget providers the host reports as installed for this app. */
public final class ProviderInitializer implements Function0 {
    public final int kind;
    public final ProviderRegistry registry;

    public ProviderInitializer(int kind, ProviderRegistry registry) {
        this.kind = kind;
        this.registry = registry;
    }

    @Override
    public final Object invoke() {
        String packageName = registry.context.getPackageName();
        List<AppWidgetProviderInfo> own = new ArrayList<>();
        for (AppWidgetProviderInfo info : registry.appWidgetManager.getInstalledProviders()) {
            if (packageName.equals(info.provider.getPackageName())) own.add(info);
        }
        return own;
    }
}
