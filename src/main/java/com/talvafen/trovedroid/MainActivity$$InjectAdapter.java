/*
 * Supplies MainActivity to Dagger and fills its four injected fields from the object graph. attach
 * must run first: it asks the linker for each dependency's binding by class-name key, and get and
 * injectMembers read those bindings. getDependencies reports all four as members-injection
 * dependencies, because MainActivity receives them through fields rather than constructor
 * arguments.
 */
package com.talvafen.trovedroid;

import com.facebook.UiLifecycleHelper;
import com.talvafen.trovedroid.auth.TwitterAuth;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the fields, constructor parameters, and methods that {@code Injector} must
 * supply for a type.
 * 
 */
@SuppressWarnings("unused")
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<TroveApplication> application;
  private Binding<MainActivityLogic> mainActivityLogic;
  private Binding<UiLifecycleHelper> facebookLifecycleHelper;
  private Binding<TwitterAuth> twitterAuth;

  public MainActivity$$InjectAdapter() {
    // Uses the class name as the provision key and a "members/"-prefixed name as the
    // field-injection key; false marks the binding as not a singleton, so each get() builds a new
    // activity.
    super("com.talvafen.trovedroid.MainActivity", "members/com.talvafen.trovedroid.MainActivity", false, MainActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    application = (Binding<TroveApplication>) linker.requestBinding("com.talvafen.trovedroid.TroveApplication", MainActivity.class, getClass().getClassLoader());
    mainActivityLogic = (Binding<MainActivityLogic>) linker.requestBinding("com.talvafen.trovedroid.MainActivityLogic", MainActivity.class, getClass().getClassLoader());
    facebookLifecycleHelper = (Binding<UiLifecycleHelper>) linker.requestBinding("com.facebook.UiLifecycleHelper", MainActivity.class, getClass().getClassLoader());
    twitterAuth = (Binding<TwitterAuth>) linker.requestBinding("com.talvafen.trovedroid.auth.TwitterAuth", MainActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(application);
    injectMembersBindings.add(mainActivityLogic);
    injectMembersBindings.add(facebookLifecycleHelper);
    injectMembersBindings.add(twitterAuth);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    // Each dependency binding decides whether its get() creates a new instance or returns a shared
    // one.
    object.application = application.get();
    object.mainActivityLogic = mainActivityLogic.get();
    object.facebookLifecycleHelper = facebookLifecycleHelper.get();
    object.twitterAuth = twitterAuth.get();
  }

}
