/*
 * Dagger 1 binding adapter that builds FacebookAuth instances and fills their three injected
 * fields. The linker calls attach first to resolve each dependency binding by key. getDependencies
 * then reports those bindings so the graph can validate and link them. Only after that may get or
 * injectMembers run, because both read the binding fields that attach sets. The true flag passed
 * to the superclass marks the binding as a singleton, so the graph hands out one shared
 * FacebookAuth.
 */
package com.talvafen.trovedroid.auth;

import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.MainActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FacebookAuth$$InjectAdapter extends Binding<FacebookAuth> implements Provider<FacebookAuth>, MembersInjector<FacebookAuth> {
  private Binding<MainActivity> mainActivity;
  private Binding<EnvSettings> envSettings;
  private Binding<FacebookSessionCallback> facebookSessionCallback;

  public FacebookAuth$$InjectAdapter() {
    // The first key is the provide key used to request an instance, and the second is the members
    // key used for field injection.
    super("com.talvafen.trovedroid.auth.FacebookAuth", "members/com.talvafen.trovedroid.auth.FacebookAuth", true, FacebookAuth.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mainActivity = (Binding<MainActivity>) linker.requestBinding("com.talvafen.trovedroid.MainActivity", FacebookAuth.class, getClass().getClassLoader());
    envSettings = (Binding<EnvSettings>) linker.requestBinding("com.talvafen.trovedroid.EnvSettings", FacebookAuth.class, getClass().getClassLoader());
    facebookSessionCallback = (Binding<FacebookSessionCallback>) linker.requestBinding("com.talvafen.trovedroid.auth.FacebookSessionCallback", FacebookAuth.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set rather than the get set because they feed field injection,
    // not constructor arguments.
    injectMembersBindings.add(mainActivity);
    injectMembersBindings.add(envSettings);
    injectMembersBindings.add(facebookSessionCallback);
  }

  /**
   * Returns a fully-initialized instance for this binding.
   */
  @Override
  public FacebookAuth get() {
    FacebookAuth result = new FacebookAuth();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(FacebookAuth object) {
    object.mainActivity = mainActivity.get();
    object.envSettings = envSettings.get();
    object.facebookSessionCallback = facebookSessionCallback.get();
  }

}
