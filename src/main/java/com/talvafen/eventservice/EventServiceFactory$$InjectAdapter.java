/*
 * Dagger binding that builds EventServiceFactory through field injection: attach looks up the
 * EnvSettings binding, and get creates the factory with its no-argument constructor, then fills
 * envSettings. attach must run before get or injectMembers, since envSettings stays null until
 * then.
 */
package com.talvafen.eventservice;

import com.talvafen.trovedroid.EnvSettings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventServiceFactory$$InjectAdapter extends Binding<EventServiceFactory> implements Provider<EventServiceFactory>, MembersInjector<EventServiceFactory> {
  private Binding<EnvSettings> envSettings;

  public EventServiceFactory$$InjectAdapter() {
    super("com.talvafen.eventservice.EventServiceFactory", "members/com.talvafen.eventservice.EventServiceFactory", true, EventServiceFactory.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    envSettings = (Binding<EnvSettings>) linker.requestBinding("com.talvafen.trovedroid.EnvSettings", EventServiceFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members dependency because EnvSettings is set on a field rather than passed
    // to the constructor.
    injectMembersBindings.add(envSettings);
  }

  @Override
  public EventServiceFactory get() {
    EventServiceFactory result = new EventServiceFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventServiceFactory object) {
    object.envSettings = envSettings.get();
  }
}
