/*
 * Dagger 1 binding adapter for FacebookSessionCallback, whose one injected dependency is the
 * TroveWebBridge. attach resolves that binding by key and must run before get or injectMembers,
 * since both read it. getDependencies lists it as a members dependency so the graph can validate
 * it. get builds the callback with its no-argument constructor and then injects the field.
 */
package com.talvafen.trovedroid.auth;

import com.talvafen.trovedroid.webviewbridge.TroveWebBridge;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FacebookSessionCallback$$InjectAdapter extends Binding<FacebookSessionCallback> implements Provider<FacebookSessionCallback>, MembersInjector<FacebookSessionCallback> {
  private Binding<TroveWebBridge> troveWebBridge;

  public FacebookSessionCallback$$InjectAdapter() {
    // The true flag marks the binding as a singleton, so every class injecting the callback shares
    // its mode.
    super("com.talvafen.trovedroid.auth.FacebookSessionCallback", "members/com.talvafen.trovedroid.auth.FacebookSessionCallback", true, FacebookSessionCallback.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    troveWebBridge = (Binding<TroveWebBridge>) linker.requestBinding("com.talvafen.trovedroid.webviewbridge.TroveWebBridge", FacebookSessionCallback.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(troveWebBridge);
  }

  /**
   * Returns a fully-initialized instance for this binding.
   */
  @Override
  public FacebookSessionCallback get() {
    FacebookSessionCallback result = new FacebookSessionCallback();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(FacebookSessionCallback object) {
    object.troveWebBridge = troveWebBridge.get();
  }

}
