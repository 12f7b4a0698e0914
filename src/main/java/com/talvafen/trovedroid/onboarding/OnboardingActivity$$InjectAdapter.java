/*
 * Tells Dagger how to build an OnboardingActivity and fill in its two injected fields. attach
 * looks up the preferences binding and the mainActivity Class binding by key from the linker.
 * injectMembers then reads both bindings.
 */
package com.talvafen.trovedroid.onboarding;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Written by hand in the form dagger-compiler generates. Needed because Dagger's reflective
 * fallback builds the @Named key from Annotation.toString(), whose form on current JVMs differs
 * from the "@javax.inject.Named(value=...)" key the module adapters provide.
 */
public final class OnboardingActivity$$InjectAdapter extends Binding<OnboardingActivity> implements Provider<OnboardingActivity>, MembersInjector<OnboardingActivity> {
  private Binding<SharedPreferences> preferences;
  private Binding<Class> mainActivityClass;

  public OnboardingActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, singleton false and the class.
    super("com.talvafen.trovedroid.onboarding.OnboardingActivity", "members/com.talvafen.trovedroid.onboarding.OnboardingActivity", false, OnboardingActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // These keys must match the ones ApplicationModule$$ModuleAdapter registers. Otherwise linking
    // fails.
    preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", OnboardingActivity.class, getClass().getClassLoader());
    mainActivityClass = (Binding<Class>) linker.requestBinding("@javax.inject.Named(value=mainActivity)/java.lang.Class", OnboardingActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as members-injection dependencies, so the linker resolves both bindings before
    // injectMembers runs.
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(mainActivityClass);
  }

  @Override
  public OnboardingActivity get() {
    OnboardingActivity result = new OnboardingActivity();
    // A new activity is made on each call, and its fields are filled before it is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OnboardingActivity object) {
    // Each injection asks the bindings again. Preferences is a singleton, so the same object is
    // returned each time.
    object.preferences = preferences.get();
    object.mainActivityClass = mainActivityClass.get();
  }
}
