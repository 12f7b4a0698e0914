/*
 * Dagger 1 binding adapter that creates the singleton TwitterAuth and sets its injected
 * MainActivity and EnvSettings fields. attach looks both bindings up by key through the linker. It
 * must run before get or injectMembers, which call get on those bindings and would fail if the
 * fields were still unset. getDependencies reports both as members-injection dependencies so the
 * graph can check and link them before use.
 */
package com.talvafen.trovedroid.auth;

import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.MainActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TwitterAuth$$InjectAdapter extends Binding<TwitterAuth> implements Provider<TwitterAuth>, MembersInjector<TwitterAuth> {
  private Binding<MainActivity> mainActivity;
  private Binding<EnvSettings> envSettings;

  public TwitterAuth$$InjectAdapter() {
    super("com.talvafen.trovedroid.auth.TwitterAuth", "members/com.talvafen.trovedroid.auth.TwitterAuth", true, TwitterAuth.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mainActivity = (Binding<MainActivity>) linker.requestBinding("com.talvafen.trovedroid.MainActivity", TwitterAuth.class, getClass().getClassLoader());
    envSettings = (Binding<EnvSettings>) linker.requestBinding("com.talvafen.trovedroid.EnvSettings", TwitterAuth.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mainActivity);
    injectMembersBindings.add(envSettings);
  }

  /**
   * Returns a fully-initialized instance for this binding.
   */
  @Override
  public TwitterAuth get() {
    // The no-argument constructor leaves the injected fields null until injectMembers assigns them
    // just below.
    TwitterAuth result = new TwitterAuth();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(TwitterAuth object) {
    object.mainActivity = mainActivity.get();
    object.envSettings = envSettings.get();
  }

}
