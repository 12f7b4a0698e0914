/*
 * Dagger binding that creates EventServiceAnalytics with its no-argument constructor and then
 * fills its two @Inject fields. attach resolves the EventServiceFactory and InstallationInfo
 * bindings, and both are reported as member-injection dependencies rather than constructor
 * dependencies. injectMembers assigns the fields directly, so they must stay visible within this
 * package.
 */
package com.talvafen.trovedroid.analytics;

import com.talvafen.eventservice.EventServiceFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**     A binding of members.
 * <p>
 * This class is intended for internal use only by the code injected by Dagger.     */
public final class EventServiceAnalytics$$InjectAdapter extends Binding<EventServiceAnalytics> implements Provider<EventServiceAnalytics>, MembersInjector<EventServiceAnalytics> {
  private Binding<EventServiceFactory> eventServiceFactory;
  private Binding<InstallationInfo> installationInfo;

  public EventServiceAnalytics$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching the class annotation.
    super("com.talvafen.trovedroid.analytics.EventServiceAnalytics", "members/com.talvafen.trovedroid.analytics.EventServiceAnalytics", true, EventServiceAnalytics.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventServiceFactory = (Binding<EventServiceFactory>) linker.requestBinding("com.talvafen.eventservice.EventServiceFactory", EventServiceAnalytics.class, getClass().getClassLoader());
    installationInfo = (Binding<InstallationInfo>) linker.requestBinding("com.talvafen.trovedroid.analytics.InstallationInfo", EventServiceAnalytics.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventServiceFactory);
    injectMembersBindings.add(installationInfo);
  }

  @Override
  public EventServiceAnalytics get() {
    EventServiceAnalytics result = new EventServiceAnalytics();
    // The fields are set only after construction, so EventServiceAnalytics can rely on them only
    // from setup and the send methods onward.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventServiceAnalytics object) {
    object.eventServiceFactory = eventServiceFactory.get();
    object.installationInfo = installationInfo.get();
  }
}
