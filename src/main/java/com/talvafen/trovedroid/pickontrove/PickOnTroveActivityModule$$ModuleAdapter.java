/*
 * Describes PickOnTroveActivityModule to Dagger: which type it may inject and which providers it
 * adds. getBindings registers one adapter for Activity and one for LayoutInflater, each calling
 * back into the same module instance when a value is requested. Activity is provided as a
 * singleton within the graph, while LayoutInflater is fetched again on every request.
 */
package com.talvafen.trovedroid.pickontrove;

import android.app.Activity;
import android.view.LayoutInflater;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code modules} known by dagger.
 */
public final class PickOnTroveActivityModule$$ModuleAdapter extends ModuleAdapter<PickOnTroveActivityModule> {
    /**
     * Listing the activity's members key lets the graph accept injecting PickOnTroveActivity
     * through this module.
     */
    private static final String[] INJECTS = {"members/com.talvafen.trovedroid.pickontrove.PickOnTroveActivity", };
    private static final Class<?>[] STATIC_INJECTIONS = {};
    private static final Class<?>[] INCLUDES = {};

    public PickOnTroveActivityModule$$ModuleAdapter() {
        // Besides the arrays, false says these bindings override nothing, and the last true marks
        // the module as a library, matching library = true on the module.
        super(PickOnTroveActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    @Override
    public void getBindings(BindingsGroup map, PickOnTroveActivityModule module) {
        map.contributeProvidesBinding("android.app.Activity", new ProvideActivityProvidesAdapter(module));
        map.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
    }

    public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<Activity>
            implements Provider<Activity> {
        private final PickOnTroveActivityModule module;

        public ProvideActivityProvidesAdapter(PickOnTroveActivityModule module) {
            // The true here makes the binding a singleton, matching @Singleton on provideActivity,
            // so the graph hands out one cached Activity.
            super("android.app.Activity", true, "com.talvafen.trovedroid.pickontrove.PickOnTroveActivityModule", "provideActivity");
            this.module = module;
            // As a library binding it may go unused without the graph flagging it.
            setLibrary(true);
        }

        @Override
        public Activity get() {
            return module.provideActivity();
        }
    }

    public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater>
            implements Provider<LayoutInflater> {
        private final PickOnTroveActivityModule module;

        public ProvideLayoutInflaterProvidesAdapter(PickOnTroveActivityModule module) {
            // false means no caching: every request calls provideLayoutInflater again.
            super("android.view.LayoutInflater", false, "com.talvafen.trovedroid.pickontrove.PickOnTroveActivityModule", "provideLayoutInflater");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public LayoutInflater get() {
            return module.provideLayoutInflater();
        }
    }
}
