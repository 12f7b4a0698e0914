/*
 * Supplies instances of the WebView activity to the Dagger object graph and fills its six injected
 * fields. The linker first calls attach, which resolves one binding per field from its key string.
 * getDependencies then reports those bindings as members-injection dependencies. get builds a
 * fresh activity, and injectMembers copies each binding's value into the matching field. attach
 * has to run before get or injectMembers, because every binding field is null until then.
 */
package com.talvafen.trovedroid;

import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.notifications.Toaster;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UnhostedActivity$$InjectAdapter extends Binding<UnhostedActivity> implements Provider<UnhostedActivity>, MembersInjector<UnhostedActivity> {
    private Binding<EnvSettings> envSettings;
    private Binding<Toaster> toaster;
    private Binding<TroveAPIFactory> troveAPIFactory;
    private Binding<TroveAnalytics> troveAnalytics;
    private Binding<TroveUserState> userState;
    private Binding<UserTroveStorage> userTroveStorage;

    public UnhostedActivity$$InjectAdapter() {
        // The first key is used for provision and the second for members injection. false marks
        // the binding as not a singleton, so each get call builds a new instance.
        super("com.talvafen.trovedroid.UnhostedActivity", "members/com.talvafen.trovedroid.UnhostedActivity", false, com.talvafen.trovedroid.UnhostedActivity.class);
    }

    /**
     * Used internally to link bindings/provides together.
     */
    @Override
    public void attach(Linker linker) {
        // Each binding is requested on behalf of the activity class and resolved with this
        // adapter's class loader. The unchecked cast holds because the key string names exactly
        // the field's type.
        userState = (Binding<TroveUserState>) linker.requestBinding("com.talvafen.trovedroid.TroveUserState", com.talvafen.trovedroid.UnhostedActivity.class, getClass().getClassLoader());
        troveAnalytics = (Binding<TroveAnalytics>) linker.requestBinding("com.talvafen.trovedroid.analytics.TroveAnalytics", com.talvafen.trovedroid.UnhostedActivity.class, getClass().getClassLoader());
        envSettings = (Binding<EnvSettings>) linker.requestBinding("com.talvafen.trovedroid.EnvSettings", com.talvafen.trovedroid.UnhostedActivity.class, getClass().getClassLoader());
        userTroveStorage = (Binding<UserTroveStorage>) linker.requestBinding("com.talvafen.trovedroid.UserTroveStorage", com.talvafen.trovedroid.UnhostedActivity.class, getClass().getClassLoader());
        troveAPIFactory = (Binding<TroveAPIFactory>) linker.requestBinding("com.talvafen.troveapi.TroveAPIFactory", com.talvafen.trovedroid.UnhostedActivity.class, getClass().getClassLoader());
        toaster = (Binding<Toaster>) linker.requestBinding("com.talvafen.trovedroid.notifications.Toaster", com.talvafen.trovedroid.UnhostedActivity.class, getClass().getClassLoader());
    }

    /**
     * Used internally decide which bindings are needed at each dependency.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All six bindings go into the members-injection set and none into getBindings.
        // Construction uses the no-argument constructor and needs nothing itself.
        injectMembersBindings.add(userState);
        injectMembersBindings.add(troveAnalytics);
        injectMembersBindings.add(envSettings);
        injectMembersBindings.add(userTroveStorage);
        injectMembersBindings.add(troveAPIFactory);
        injectMembersBindings.add(toaster);
    }

    /**
     * Returns the fully-injected instance for this binding.
     */
    @Override
    public com.talvafen.trovedroid.UnhostedActivity get() {
        // The activity's own buildObjectGraphAndInject call reaches injectMembers through
        // ObjectGraph.inject, not through this method.
        com.talvafen.trovedroid.UnhostedActivity result = new com.talvafen.trovedroid.UnhostedActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@link javax.inject.Inject} annotated fields in the given instance, satisfying the dependencies defined.
     */
    @Override
    public void injectMembers(com.talvafen.trovedroid.UnhostedActivity object) {
        // The activity's fields are package-private, so these direct assignments only compile
        // because this class sits in the same package.
        object.userState = userState.get();
        object.troveAnalytics = troveAnalytics.get();
        object.envSettings = envSettings.get();
        object.userTroveStorage = userTroveStorage.get();
        object.troveAPIFactory = troveAPIFactory.get();
        object.toaster = toaster.get();
    }
}
