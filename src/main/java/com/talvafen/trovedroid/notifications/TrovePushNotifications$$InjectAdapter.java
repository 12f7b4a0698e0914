/*
 * Wires the push notification singleton for Dagger. attach requests six bindings by their
 * class-name keys, getDependencies reports all six as field dependencies so the linker resolves
 * them, and injectMembers copies each resolved instance into the matching package-visible field.
 * get builds the object through its empty constructor and then injects it, so attach must run
 * first; until then every binding field is null and get would fail with a NullPointerException.
 * The provider field that register sets later is not injected and stays null here.
 */
package com.talvafen.trovedroid.notifications;

import com.talvafen.trovedroid.TroveUserState;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.notifications.adm.ADMProvider;
import com.talvafen.trovedroid.notifications.gcm.GCMProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TrovePushNotifications$$InjectAdapter extends Binding<TrovePushNotifications> implements Provider<TrovePushNotifications>, MembersInjector<TrovePushNotifications> {
  private Binding<NotificationIntentHandler> notificationIntentHandler;
  private Binding<NotificationCreator> notificationCreator;
  private Binding<GCMProvider> gcmProvider;
  private Binding<ADMProvider> admProvider;
  private Binding<TroveUserState> troveUserState;
  private Binding<TroveAnalytics> troveAnalytics;

  public TrovePushNotifications$$InjectAdapter() {
    // Passing true makes this a singleton binding, which matches the Singleton annotation on the
    // target class.
    super("com.talvafen.trovedroid.notifications.TrovePushNotifications", "members/com.talvafen.trovedroid.notifications.TrovePushNotifications", true, TrovePushNotifications.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    notificationIntentHandler = (Binding<NotificationIntentHandler>) linker.requestBinding("com.talvafen.trovedroid.notifications.NotificationIntentHandler", TrovePushNotifications.class, getClass().getClassLoader());
    notificationCreator = (Binding<NotificationCreator>) linker.requestBinding("com.talvafen.trovedroid.notifications.NotificationCreator", TrovePushNotifications.class, getClass().getClassLoader());
    // The GCM and ADM providers are both always injected, and register chooses between them later
    // at runtime.
    gcmProvider = (Binding<GCMProvider>) linker.requestBinding("com.talvafen.trovedroid.notifications.gcm.GCMProvider", TrovePushNotifications.class, getClass().getClassLoader());
    admProvider = (Binding<ADMProvider>) linker.requestBinding("com.talvafen.trovedroid.notifications.adm.ADMProvider", TrovePushNotifications.class, getClass().getClassLoader());
    troveUserState = (Binding<TroveUserState>) linker.requestBinding("com.talvafen.trovedroid.TroveUserState", TrovePushNotifications.class, getClass().getClassLoader());
    troveAnalytics = (Binding<TroveAnalytics>) linker.requestBinding("com.talvafen.trovedroid.analytics.TroveAnalytics", TrovePushNotifications.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(notificationIntentHandler);
    injectMembersBindings.add(notificationCreator);
    injectMembersBindings.add(gcmProvider);
    injectMembersBindings.add(admProvider);
    injectMembersBindings.add(troveUserState);
    // None of these are constructor arguments, so getBindings is left untouched.
    injectMembersBindings.add(troveAnalytics);
  }

  @Override public TrovePushNotifications get() {
    TrovePushNotifications result = new TrovePushNotifications();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TrovePushNotifications object) {
    // Assignments run in declaration order, and each get returns whatever that dependency's own
    // binding supplies, whether a new or a cached instance.
    object.notificationIntentHandler = notificationIntentHandler.get();
    object.notificationCreator = notificationCreator.get();
    object.gcmProvider = gcmProvider.get();
    object.admProvider = admProvider.get();
    object.troveUserState = troveUserState.get();
    object.troveAnalytics = troveAnalytics.get();
  }
}
