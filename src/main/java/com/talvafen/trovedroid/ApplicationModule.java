/*
 * Binds the app-wide objects to the TroveApplication it is built with. Three of its providers are
 * singletons: the application, EnvSettings and the default SharedPreferences. The two @Named Class
 * providers and the handler provider are asked again each time they are requested.
 */
package com.talvafen.trovedroid;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.talvafen.trovedroid.notifications.TrovePickIntentService;
import com.talvafen.trovedroid.onboarding.OnboardingActivity;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Root of the object graph: app-wide singletons, and the classes injected straight from it.
 */
@dagger.Module(
    includes = { StoreApplicationModule.class },
    injects = {
        TroveApplication.class,
        TroveStartActivity.class,
        OnboardingActivity.class,
        TrovePickIntentService.class
    }
)
public class ApplicationModule {
    // Every provider below reads from this one application, so the module must be built with it
    // before the graph is created.
    private final TroveApplication application;

    public ApplicationModule(TroveApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    TroveApplication provideApplication() {
        return application;
    }

    @Provides @Singleton
    EnvSettings provideEnvSettings() {
        // Built from the application's preferences. As a singleton, this runs once per graph.
        return EnvSettings.createFromSharedPreferences(application);
    }

    @Provides @Singleton
    SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    // Injection points must ask for the raw Class under this exact @Named value. Otherwise they
    // will not find the binding.
    @Provides @Named("mainActivity")
    Class provideMainActivityClass() {
        return MainActivity.class;
    }

    @Provides @Named("onboardingActivity")
    Class provideOnboardingActivityClass() {
        // The application chooses the onboarding class, so this result depends on what
        // getOnboardingActivityClass returns at the time of the request.
        return application.getOnboardingActivityClass();
    }

    @Provides @Named("uiThreadHandler")
    Handler provideUiThreadHandler() {
        return application.getUiThreadHandler();
    }
}
