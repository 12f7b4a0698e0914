/*
 * Dagger binding that creates IdentityAPIFactory through its constructor: attach looks up the
 * EnvSettings binding, and get passes that binding's value into the constructor, so attach must
 * run first.
 */
package com.talvafen.identity;

import com.talvafen.trovedroid.EnvSettings;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class IdentityAPIFactory$$InjectAdapter extends Binding<IdentityAPIFactory> implements Provider<IdentityAPIFactory> {
  private Binding<EnvSettings> envSettings;

  public IdentityAPIFactory$$InjectAdapter() {
    super("com.talvafen.identity.IdentityAPIFactory", "members/com.talvafen.identity.IdentityAPIFactory", true, IdentityAPIFactory.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    envSettings = (Binding<EnvSettings>) linker.requestBinding("com.talvafen.trovedroid.EnvSettings", IdentityAPIFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Goes in getBindings rather than the members set because EnvSettings is a constructor
    // argument, not an injected field.
    getBindings.add(envSettings);
  }

  @Override
  public IdentityAPIFactory get() {
    IdentityAPIFactory result = new IdentityAPIFactory(envSettings.get());
    return result;
  }
}
