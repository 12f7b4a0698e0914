/*
 * Wires WebappToAndroidBridge into a Dagger 1 object graph. attach looks up one binding per
 * injected field by its key string. getDependencies reports those bindings to the parent graph.
 * get and injectMembers read each binding's value into the matching package-private field. attach
 * must run before the other three methods: until then every binding field is null, so they would
 * throw NullPointerException.
 */
package com.talvafen.trovedroid.webviewbridge;

import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.MainActivityLogic;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.auth.FacebookAuth;
import com.talvafen.trovedroid.notifications.Toaster;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WebappToAndroidBridge$$InjectAdapter extends Binding<WebappToAndroidBridge> implements Provider<WebappToAndroidBridge>, MembersInjector<WebappToAndroidBridge> {
  private Binding<TroveApplication> troveApplication;
  private Binding<MainActivity> activity;
  private Binding<Lazy<MainActivityLogic>> mainActivityLogic;
  private Binding<TroveWebBridge> troveWebBridge;
  private Binding<TroveAnalytics> troveAnalytics;
  private Binding<FacebookAuth> facebookAuth;
  private Binding<Toaster> toaster;

  public WebappToAndroidBridge$$InjectAdapter() {
    // Passes the provide key and the members key (the class name with a members/ prefix). The true
    // flag marks the binding as a singleton so the graph keeps one instance, matching @Singleton
    // on the class; the class object identifies who required it.
    super("com.talvafen.trovedroid.webviewbridge.WebappToAndroidBridge", "members/com.talvafen.trovedroid.webviewbridge.WebappToAndroidBridge", true, WebappToAndroidBridge.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.*/
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is a fully qualified type name. WebappToAndroidBridge.class is recorded as the
    // requester, and this adapter's class loader is passed so the linker can resolve the type.
    troveApplication = (Binding<TroveApplication>) linker.requestBinding("com.talvafen.trovedroid.TroveApplication", WebappToAndroidBridge.class, getClass().getClassLoader());
    activity = (Binding<MainActivity>) linker.requestBinding("com.talvafen.trovedroid.MainActivity", WebappToAndroidBridge.class, getClass().getClassLoader());
    // The key keeps the Lazy wrapper, so the field receives a Lazy handle and MainActivityLogic
    // itself is not obtained during injection.
    mainActivityLogic = (Binding<Lazy<MainActivityLogic>>) linker.requestBinding("dagger.Lazy<com.talvafen.trovedroid.MainActivityLogic>", WebappToAndroidBridge.class, getClass().getClassLoader());
    troveWebBridge = (Binding<TroveWebBridge>) linker.requestBinding("com.talvafen.trovedroid.webviewbridge.TroveWebBridge", WebappToAndroidBridge.class, getClass().getClassLoader());
    troveAnalytics = (Binding<TroveAnalytics>) linker.requestBinding("com.talvafen.trovedroid.analytics.TroveAnalytics", WebappToAndroidBridge.class, getClass().getClassLoader());
    facebookAuth = (Binding<FacebookAuth>) linker.requestBinding("com.talvafen.trovedroid.auth.FacebookAuth", WebappToAndroidBridge.class, getClass().getClassLoader());
    toaster = (Binding<Toaster>) linker.requestBinding("com.talvafen.trovedroid.notifications.Toaster", WebappToAndroidBridge.class, getClass().getClassLoader());
  }

  /**
   * Retrieves this binding's dependencies for potential inclusion in
   * its parent's graph.*/
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into injectMembersBindings and none into getBindings, because every
    // dependency is a field rather than a constructor argument.
    injectMembersBindings.add(troveApplication);
    injectMembersBindings.add(activity);
    injectMembersBindings.add(mainActivityLogic);
    injectMembersBindings.add(troveWebBridge);
    injectMembersBindings.add(troveAnalytics);
    injectMembersBindings.add(facebookAuth);
    injectMembersBindings.add(toaster);
  }

  /**
   * Creates a new instance and injects its members.*/
  @Override
  public WebappToAndroidBridge get() {
    // Uses the no-argument constructor and then fills the fields; keeping one shared instance is
    // left to the graph's singleton flag, not to this method.
    WebappToAndroidBridge result = new WebappToAndroidBridge();
    injectMembers(result);
    return result;
  }

  /**
   * Injects {@code object}, satisfying its dependencies.*/
  @Override
  public void injectMembers(WebappToAndroidBridge object) {
    // On an instance fresh from get(), no field is set before this point, so the object must not
    // be used until injectMembers returns.
    object.troveApplication = troveApplication.get();
    object.activity = activity.get();
    object.mainActivityLogic = mainActivityLogic.get();
    object.troveWebBridge = troveWebBridge.get();
    object.troveAnalytics = troveAnalytics.get();
    object.facebookAuth = facebookAuth.get();
    object.toaster = toaster.get();
  }
}
