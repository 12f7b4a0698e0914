/*
 * Supplies the owning activity and a LayoutInflater built from it to the child graph that
 * PickOnTroveActivity adds to the application graph.
 */
package com.talvafen.trovedroid.pickontrove;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.talvafen.trovedroid.ApplicationModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module for PickOnTroveActivity.
 */
@Module(addsTo = ApplicationModule.class,
        injects = PickOnTroveActivity.class,
        library = true)
public class PickOnTroveActivityModule {
    private PickOnTroveActivity activity;

    public PickOnTroveActivityModule(PickOnTroveActivity activity) {
        this.activity = activity;
    }

    @Provides @Singleton
    Activity provideActivity() {
        return activity;
    }

    @Provides LayoutInflater provideLayoutInflater() {
        // The inflater comes from the activity, not the application, so it follows the activity's
        // context.
        return (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
