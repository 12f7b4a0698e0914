/*
 * Lets Dagger create a PickOnTroveActivity and fill its eight injected fields. attach looks up one
 * binding per field by its key string, getDependencies reports all of them as members-injection
 * dependencies so the graph can link and check them, and injectMembers copies each binding's
 * current value into the matching field. get builds a fresh activity with the no-argument
 * constructor and injects it. attach has to run before getDependencies, get or injectMembers,
 * because the binding fields stay null until attach sets them.
 */
package com.talvafen.trovedroid.pickontrove;

import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.TroveUserState;
import com.talvafen.trovedroid.UserTroveStorage;
import com.talvafen.trovedroid.notifications.Toaster;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter for {@link PickOnTroveActivity}.
 */
public final class PickOnTroveActivity$$InjectAdapter
        extends Binding<PickOnTroveActivity> implements Provider<PickOnTroveActivity>, MembersInjector<PickOnTroveActivity> {
    private Binding<UserTroveStorage> userTroveStorage;
    private Binding<TroveAPIFactory> troveAPIFactory;
    private Binding<TroveUserState> troveUserState;
    /**
     * Raw Class binding; the key requested in attach carries the Named "mainActivity" qualifier,
     * so it resolves to that named binding and not to any unqualified Class.
     */
    private Binding<Class> mainActivityClass;
    private Binding<PickOnTroveLogic> pickOnTroveLogic;
    private Binding<PickOnTroveErrorLogic> pickOnTroveErrorLogic;
    private Binding<EnvSettings> envSettings;
    private Binding<Toaster> toaster;

    public PickOnTroveActivity$$InjectAdapter() {
        // The first key is used when the activity itself is requested, the "members/" key when
        // only its fields are injected; false marks the binding as not a singleton, so every get()
        // builds a new activity.
        super("com.talvafen.trovedroid.pickontrove.PickOnTroveActivity", "members/com.talvafen.trovedroid.pickontrove.PickOnTroveActivity", false, PickOnTroveActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each request names the key, the class that needs it and the class loader to resolve it
        // with; a key with no binding in the graph fails at link time, not when a field is
        // assigned.
        userTroveStorage =
                (Binding<UserTroveStorage>) linker.requestBinding(
                        "com.talvafen.trovedroid.UserTroveStorage",
                        PickOnTroveActivity.class, getClass().getClassLoader());
        troveAPIFactory =
                (Binding<TroveAPIFactory>) linker.requestBinding(
                        "com.talvafen.troveapi.TroveAPIFactory",
                        PickOnTroveActivity.class, getClass().getClassLoader());
        troveUserState =
                (Binding<TroveUserState>) linker.requestBinding(
                        "com.talvafen.trovedroid.TroveUserState",
                        PickOnTroveActivity.class, getClass().getClassLoader());
        // The qualifier is part of the key string, so a Class bound under another name or none
        // would not satisfy this field.
        mainActivityClass =
                (Binding<Class>) linker.requestBinding(
                        "@javax.inject.Named(value=mainActivity)/java.lang.Class",
                        PickOnTroveActivity.class, getClass().getClassLoader());
        pickOnTroveLogic =
                (Binding<PickOnTroveLogic>) linker.requestBinding(
                        "com.talvafen.trovedroid.pickontrove.PickOnTroveLogic",
                        PickOnTroveActivity.class, getClass().getClassLoader());
        pickOnTroveErrorLogic =
                (Binding<PickOnTroveErrorLogic>) linker.requestBinding(
                        "com.talvafen.trovedroid.pickontrove.PickOnTroveErrorLogic",
                        PickOnTroveActivity.class, getClass().getClassLoader());
        envSettings =
                (Binding<EnvSettings>) linker.requestBinding(
                        "com.talvafen.trovedroid.EnvSettings",
                        PickOnTroveActivity.class, getClass().getClassLoader());
        toaster =
                (Binding<Toaster>) linker.requestBinding(
                        "com.talvafen.trovedroid.notifications.Toaster",
                        PickOnTroveActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into the members-injection set and none into getBindings, because
        // the activity has no injected constructor and receives everything through fields.
        injectMembersBindings.add(userTroveStorage);
        injectMembersBindings.add(troveAPIFactory);
        injectMembersBindings.add(troveUserState);
        injectMembersBindings.add(mainActivityClass);
        injectMembersBindings.add(pickOnTroveLogic);
        injectMembersBindings.add(pickOnTroveErrorLogic);
        injectMembersBindings.add(envSettings);
        injectMembersBindings.add(toaster);
    }

    @Override
    public PickOnTroveActivity get() {
        // get never reuses an activity; injectMembers is the step that makes the new instance
        // usable.
        PickOnTroveActivity result = new PickOnTroveActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PickOnTroveActivity object) {
        // The fields are package-private in PickOnTroveActivity, so this adapter, in the same
        // package, can assign them directly without reflection.
        object.userTroveStorage = userTroveStorage.get();
        object.troveAPIFactory = troveAPIFactory.get();
        object.troveUserState = troveUserState.get();
        object.mainActivityClass = mainActivityClass.get();
        object.pickOnTroveLogic = pickOnTroveLogic.get();
        object.pickOnTroveErrorLogic = pickOnTroveErrorLogic.get();
        object.envSettings = envSettings.get();
        object.toaster = toaster.get();
    }
}
