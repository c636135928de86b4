/*
 * Kotlin suspend lambda that removes stored provider names missing from the current set, along
 * with each removed name's "provider:<name>" entry. invoke builds a fresh instance through create,
 * which stores the MutablePreferences to edit, and then runs invokeSuspend once. The input
 * preferences are never changed: when something is removed, the result is a new MutablePreferences
 * over a copied map, and otherwise the input is returned as is.
 */
package app.widget;

import prefs.MutablePreferences;
import prefs.PreferenceKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ProviderPrefsEditor extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The MutablePreferences to edit, set by create before invokeSuspend runs.
     */
    public Object prefs;

    /**
     * Provider names still current; stored names outside this set are removed.
     */
    public final Set currentProviders;

    public ProviderPrefsEditor(Set set, Continuation continuation) {
        super(2, continuation);
        this.currentProviders = set;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        obj = (MutablePreferences) obj;
        Continuation continuation = (Continuation) obj2;
        return ((ProviderPrefsEditor) create(obj, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProviderPrefsEditor providerPrefsEditor = new ProviderPrefsEditor(this.currentProviders, continuation);
        providerPrefsEditor.prefs = obj;
        return providerPrefsEditor;
    }

    // Drops stored providers that are no longer current, together with their per-provider entries.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        PreferenceKey preferenceKey = ProviderRegistry.providersKey;
        mutablePreferences.getClass();
        Intrinsics.checkNotNullParameter(preferenceKey, "key");
        LinkedHashMap linkedHashMap = mutablePreferences.preferencesMap;
        Set set = (Set) linkedHashMap.get(preferenceKey);
        // With no stored provider list there is nothing to clean, so the input is returned
        // unchanged.
        if (set == null) {
            return mutablePreferences;
        }
        Set current = this.currentProviders;
        ArrayList stale = new ArrayList();
        // Collects stored names missing from the current set, casting each to String; for example,
        // stored {a, b, c} with current {a, c} gives stale [b].
        for (Object element : set) {
            if (!current.contains((String) element)) {
                stale.add(element);
            }
        }
        if (stale.isEmpty()) {
            return mutablePreferences;
        }
        Map unmodifiableMap = Collections.unmodifiableMap(linkedHashMap);
        Intrinsics.checkNotNullExpressionValue(unmodifiableMap, "unmodifiableMap(preferencesMap)");
        // Edits go to a copy of the map, so the input preferences stay untouched.
        LinkedHashMap linkedHashMap2 = new LinkedHashMap(unmodifiableMap);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        Set remaining;
        if (stale.isEmpty()) {
            remaining = CollectionsKt.toSet(set);
        } else {
            LinkedHashSet difference;
            if (stale instanceof Set) {
                difference = new LinkedHashSet();
                for (Object element : set) {
                    if (!((Set) stale).contains(element)) {
                        difference.add(element);
                    }
                }
            } else {
                // stale is a list, so this path runs: a copy of the stored set in its original
                // order minus the stale names, which is {a, c} in the example.
                difference = new LinkedHashSet(set);
                difference.removeAll(stale);
            }
            remaining = difference;
        }
        if (atomicBoolean.get()) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
        Set remainingSet = Collections.unmodifiableSet(CollectionsKt.toSet(remaining));
        Intrinsics.checkNotNullExpressionValue(remainingSet, "unmodifiableSet(value.toSet())");
        // The remaining names are stored as an unmodifiable set under the same providers key.
        linkedHashMap2.put(preferenceKey, remainingSet);
        for (Object element : stale) {
            String str = (String) element;
            ProviderRegistry.providerKeys.getClass();
            // For name b the per-provider key is "provider:b", and removing it drops that
            // provider's entry.
            String name = "provider:" + str;
            Intrinsics.checkNotNullParameter(name, "name");
            PreferenceKey preferenceKey3 = new PreferenceKey(name);
            if (atomicBoolean.get()) {
                throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
            }
            linkedHashMap2.remove(preferenceKey3);
        }
        Map unmodifiableMap2 = Collections.unmodifiableMap(linkedHashMap2);
        Intrinsics.checkNotNullExpressionValue(unmodifiableMap2, "unmodifiableMap(preferencesMap)");
        // Returns a new MutablePreferences over another copy of the edited map.
        return new MutablePreferences(new LinkedHashMap(unmodifiableMap2), true);
    }
}
