/*
 * Supplies TroveWebBridge instances to the Dagger object graph through field injection. attach
 * must run first: it asks the Linker for bindings of the five injected types, keyed by class-name
 * strings, and getDependencies reports all of them as members-injection dependencies. get builds a
 * bridge with its no-argument constructor and hands it to injectMembers, which copies one value
 * from each binding into the bridge's package-visible fields.
 */
package com.talvafen.trovedroid.webviewbridge;

import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.analytics.TroveAnalytics;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.xwalk.core.XWalkView;

public final class TroveWebBridge$$InjectAdapter extends Binding<TroveWebBridge> implements Provider<TroveWebBridge>, MembersInjector<TroveWebBridge> {
  private Binding<XWalkView> webView;
  private Binding<MainActivity> activity;
  private Binding<EnvSettings> envSettings;
  private Binding<TroveAnalytics> troveAnalytics;
  private Binding<Lazy<WebappToAndroidBridge>> androidBridge;

  public TroveWebBridge$$InjectAdapter() {
    // The provide key is the bare class name and the members key adds the members/ prefix; false
    // marks the binding as not a singleton, so each get call builds a new bridge.
    super("com.talvafen.trovedroid.webviewbridge.TroveWebBridge", "members/com.talvafen.trovedroid.webviewbridge.TroveWebBridge", false, TroveWebBridge.class);
  }

  @Override public void attach(Linker linker) {
    webView = (Binding<XWalkView>) linker.requestBinding("org.xwalk.core.XWalkView", TroveWebBridge.class, getClass().getClassLoader());
    activity = (Binding<MainActivity>) linker.requestBinding("com.talvafen.trovedroid.MainActivity", TroveWebBridge.class, getClass().getClassLoader());
    envSettings = (Binding<EnvSettings>) linker.requestBinding("com.talvafen.trovedroid.EnvSettings", TroveWebBridge.class, getClass().getClassLoader());
    troveAnalytics = (Binding<TroveAnalytics>) linker.requestBinding("com.talvafen.trovedroid.analytics.TroveAnalytics", TroveWebBridge.class, getClass().getClassLoader());
    // The key names the Lazy wrapper itself, so the bridge receives a Lazy whose
    // WebappToAndroidBridge is only resolved when its get is first called.
    androidBridge = (Binding<Lazy<WebappToAndroidBridge>>) linker.requestBinding("dagger.Lazy<com.talvafen.trovedroid.webviewbridge.WebappToAndroidBridge>", TroveWebBridge.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(webView);
    injectMembersBindings.add(activity);
    injectMembersBindings.add(envSettings);
    injectMembersBindings.add(troveAnalytics);
    injectMembersBindings.add(androidBridge);
  }

  @Override public TroveWebBridge get() {
    TroveWebBridge result = new TroveWebBridge();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TroveWebBridge object) {
    object.webView = webView.get();
    object.activity = activity.get();
    object.envSettings = envSettings.get();
    object.troveAnalytics = troveAnalytics.get();
    object.androidBridge = androidBridge.get();
  }
}
