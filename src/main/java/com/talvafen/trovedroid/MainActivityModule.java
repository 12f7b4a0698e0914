/*
 * Dagger module that extends the application graph for MainActivity. It hands out the activity
 * itself, its webView field, and the activity again as IMainUI, and builds a Facebook lifecycle
 * helper. Each binding is a singleton within the graph this module is added to.
 */
package com.talvafen.trovedroid;

import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.talvafen.trovedroid.auth.FacebookSessionCallback;

import dagger.Provides;

import javax.inject.Singleton;

import org.xwalk.core.XWalkView;

@dagger.Module(
    addsTo = ApplicationModule.class,
    injects = { MainActivity.class }
)
public class MainActivityModule {
    private MainActivity activity;

    public MainActivityModule(MainActivity activity) {
        this.activity = activity;
    }

    @Provides @Singleton
    MainActivity provideActivity() {
        return activity;
    }

    @Provides @Singleton
    XWalkView provideXWalkView() { return activity.webView; }

    @Provides @Singleton
    IMainUI provideMainUI() {
        return activity;
    }

    @Provides @Singleton
    UiLifecycleHelper provideFacebookUILifecycleHelper(EnvSettings env, FacebookSessionCallback callback) {
        // The Facebook app id has to be set before the helper is built, so the helper works with
        // the id from EnvSettings.
        Settings.setApplicationId(env.getFacebookAppId());
        return new UiLifecycleHelper(activity, callback);
    }
}
