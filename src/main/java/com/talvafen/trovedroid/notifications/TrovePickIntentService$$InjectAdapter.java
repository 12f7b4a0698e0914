/*
 * Dagger binding for the notification intent service. It resolves the single
 * NotificationIntentHandler dependency in attach and writes it into the service's package-visible
 * field, either on a fresh instance from get or on an existing one through injectMembers.
 */
package com.talvafen.trovedroid.notifications;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TrovePickIntentService$$InjectAdapter extends Binding<TrovePickIntentService> implements Provider<TrovePickIntentService>, MembersInjector<TrovePickIntentService> {
  private Binding<NotificationIntentHandler> notificationIntentHandler;

  public TrovePickIntentService$$InjectAdapter() {
    // False means the binding is not a singleton, so each get call constructs a new service.
    super("com.talvafen.trovedroid.notifications.TrovePickIntentService", "members/com.talvafen.trovedroid.notifications.TrovePickIntentService", false, TrovePickIntentService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    notificationIntentHandler = (Binding<NotificationIntentHandler>) linker.requestBinding("com.talvafen.trovedroid.notifications.NotificationIntentHandler", TrovePickIntentService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The handler is listed as a members dependency because it is a field rather than a
    // constructor argument, so getBindings stays empty.
    injectMembersBindings.add(notificationIntentHandler);
  }

  @Override public TrovePickIntentService get() {
    TrovePickIntentService result = new TrovePickIntentService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TrovePickIntentService object) {
    object.notificationIntentHandler = notificationIntentHandler.get();
  }
}
