/*
 * Registers ApplicationModule's six @Provides methods with Dagger 1 as bindings under string keys.
 * getBindings adds one adapter per method, and each adapter keeps the module and calls that method
 * from get(). The keys must match, character for character, the keys that inject adapters request.
 * For example, the "mainActivity" key here is the same string that
 * OnboardingActivity$$InjectAdapter asks the linker for. If a @Provides method, its qualifier or
 * its scope changes in the module, the matching key, flag or name here has to change with it.
 */
package com.talvafen.trovedroid;

import android.content.SharedPreferences;
import android.os.Handler;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

// Written by hand in the form dagger-compiler gives, for the '@Module' annotated class
// ApplicationModule; keep it in step with the module.
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Members-injection keys of the four classes named in the module's injects list, in the
   * "members/" plus class-name form that Dagger looks up.
   */
  private static final String[] INJECTS = { "members/com.talvafen.trovedroid.TroveApplication", "members/com.talvafen.trovedroid.TroveStartActivity", "members/com.talvafen.trovedroid.onboarding.OnboardingActivity", "members/com.talvafen.trovedroid.notifications.TrovePickIntentService", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * StoreApplicationModule's bindings join this graph. This matches includes on the module
   * annotation.
   */
  private static final Class<?>[] INCLUDES = { StoreApplicationModule.class, };

  public ApplicationModule$$ModuleAdapter() {
    // The module does not override other bindings. It is complete, so every dependency must be
    // satisfied within the graph. It is not a library, so unused bindings are still checked.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/, false /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, ApplicationModule module) {
    // The three keys without a qualifier are the bare class names. The @Named keys add the
    // annotation's text in front of the type and a slash.
    map.contributeProvidesBinding("com.talvafen.trovedroid.TroveApplication", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("com.talvafen.trovedroid.EnvSettings", new ProvideEnvSettingsProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=mainActivity)/java.lang.Class", new ProvideMainActivityClassProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=onboardingActivity)/java.lang.Class", new ProvideOnboardingActivityClassProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=uiThreadHandler)/android.os.Handler", new ProvideUiThreadHandlerProvidesAdapter(module));
  }

  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<TroveApplication> implements Provider<TroveApplication> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The arguments are the key, the singleton flag, the module name and the method name. True
      // marks this binding as a singleton, matching @Singleton on provideApplication.
      super("com.talvafen.trovedroid.TroveApplication", true, "com.talvafen.trovedroid.ApplicationModule", "provideApplication");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public TroveApplication get() {
      // Only forwards to the module. Keeping one instance is left to Dagger because of the
      // singleton flag passed above.
      return module.provideApplication();
    }
  }

  public static final class ProvideEnvSettingsProvidesAdapter extends ProvidesBinding<EnvSettings> implements Provider<EnvSettings> {
    private final ApplicationModule module;

    public ProvideEnvSettingsProvidesAdapter(ApplicationModule module) {
      // Singleton like the module method, so the EnvSettings built from preferences is created
      // once per graph.
      super("com.talvafen.trovedroid.EnvSettings", true, "com.talvafen.trovedroid.ApplicationModule", "provideEnvSettings");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public EnvSettings get() {
      return module.provideEnvSettings();
    }
  }

  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final ApplicationModule module;

    public ProvideSharedPreferencesProvidesAdapter(ApplicationModule module) {
      // Singleton, so every injection of SharedPreferences shares one default-preferences object.
      super("android.content.SharedPreferences", true, "com.talvafen.trovedroid.ApplicationModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public SharedPreferences get() {
      return module.provideSharedPreferences();
    }
  }

  public static final class ProvideMainActivityClassProvidesAdapter extends ProvidesBinding<Class> implements Provider<Class> {
    private final ApplicationModule module;

    public ProvideMainActivityClassProvidesAdapter(ApplicationModule module) {
      // The singleton flag is false because provideMainActivityClass carries no @Singleton, so get
      // runs on each request.
      super("@javax.inject.Named(value=mainActivity)/java.lang.Class", false, "com.talvafen.trovedroid.ApplicationModule", "provideMainActivityClass");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Class get() {
      return module.provideMainActivityClass();
    }
  }

  public static final class ProvideOnboardingActivityClassProvidesAdapter extends ProvidesBinding<Class> implements Provider<Class> {
    private final ApplicationModule module;

    public ProvideOnboardingActivityClassProvidesAdapter(ApplicationModule module) {
      // Not a singleton, so the application's answer is asked for again each time.
      super("@javax.inject.Named(value=onboardingActivity)/java.lang.Class", false, "com.talvafen.trovedroid.ApplicationModule", "provideOnboardingActivityClass");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Class get() {
      return module.provideOnboardingActivityClass();
    }
  }

  public static final class ProvideUiThreadHandlerProvidesAdapter extends ProvidesBinding<Handler> implements Provider<Handler> {
    private final ApplicationModule module;

    public ProvideUiThreadHandlerProvidesAdapter(ApplicationModule module) {
      // Not a singleton, so each request calls application.getUiThreadHandler again.
      super("@javax.inject.Named(value=uiThreadHandler)/android.os.Handler", false, "com.talvafen.trovedroid.ApplicationModule", "provideUiThreadHandler");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Handler get() {
      return module.provideUiThreadHandler();
    }
  }
}
