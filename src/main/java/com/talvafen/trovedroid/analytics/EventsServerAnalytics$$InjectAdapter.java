/*
 * Dagger binding that builds EventsServerAnalytics with its no-argument constructor, then sets its
 * single @Inject field from the EventServiceFactory binding resolved in attach. That binding is
 * reported as a member-injection dependency. get always runs injectMembers before returning, so
 * setup can use the factory.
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
public final class EventsServerAnalytics$$InjectAdapter extends Binding<EventsServerAnalytics> implements Provider<EventsServerAnalytics>, MembersInjector<EventsServerAnalytics> {
  private Binding<EventServiceFactory> eventServiceFactory;

  public EventsServerAnalytics$$InjectAdapter() {
    // The true argument marks the binding as a singleton.
    super("com.talvafen.trovedroid.analytics.EventsServerAnalytics", "members/com.talvafen.trovedroid.analytics.EventsServerAnalytics", true, EventsServerAnalytics.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventServiceFactory = (Binding<EventServiceFactory>) linker.requestBinding("com.talvafen.eventservice.EventServiceFactory", EventsServerAnalytics.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventServiceFactory);
  }

  @Override
  public EventsServerAnalytics get() {
    EventsServerAnalytics result = new EventsServerAnalytics();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventsServerAnalytics object) {
    // Direct assignment needs the field to stay visible within the package; making it private
    // would break this adapter.
    object.eventServiceFactory = eventServiceFactory.get();
  }
}
