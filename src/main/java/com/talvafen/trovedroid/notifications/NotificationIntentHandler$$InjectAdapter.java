package com.talvafen.trovedroid.notifications;

import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.analytics.TroveAnalytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NotificationIntentHandler>} implementation which satisfies
 * dependencies of concrete class {@link NotificationIntentHandler},
 * and can inject members into instances of it, but is not used
 * to satisfy dependencies on its supertypes. See
 * {@link dagger.Module#injects()} for an explanation of Class Type
 * Bindings.
 *
 * This binding only supports direct injection with members injected.
 *
 * This class is instantiated by javac-generated code and should not
 * be used directly by developers.
 *
 * You can set breakpoints in this class' inject methods to detect
 * which classes are injected.
 */
public final class NotificationIntentHandler$$InjectAdapter extends Binding<NotificationIntentHandler>
    implements Provider<NotificationIntentHandler>, MembersInjector<NotificationIntentHandler> {

  private Binding<TroveApplication> troveApplication;
  private Binding<TroveAPIFactory> troveAPIFactory;
  private Binding<TroveAnalytics> troveAnalytics;
  private Binding<NotificationCreator> notificationCreator;
  private Binding<Toaster> toaster;

  public NotificationIntentHandler$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get() returns a new handler.
    super("com.talvafen.trovedroid.notifications.NotificationIntentHandler",
        "members/com.talvafen.trovedroid.notifications.NotificationIntentHandler",
        false, NotificationIntentHandler.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The string keys must match the fully qualified names of the bound types; a mismatch stops
    // the link from resolving.
    troveApplication =
        (Binding<TroveApplication>) linker.requestBinding("com.talvafen.trovedroid.TroveApplication",
            NotificationIntentHandler.class, getClass().getClassLoader());
    troveAPIFactory =
        (Binding<TroveAPIFactory>) linker.requestBinding("com.talvafen.troveapi.TroveAPIFactory",
            NotificationIntentHandler.class, getClass().getClassLoader());
    troveAnalytics =
        (Binding<TroveAnalytics>) linker.requestBinding("com.talvafen.trovedroid.analytics.TroveAnalytics",
            NotificationIntentHandler.class, getClass().getClassLoader());
    notificationCreator =
        (Binding<NotificationCreator>) linker.requestBinding("com.talvafen.trovedroid.notifications.NotificationCreator",
            NotificationIntentHandler.class, getClass().getClassLoader());
    toaster =
        (Binding<Toaster>) linker.requestBinding("com.talvafen.trovedroid.notifications.Toaster",
            NotificationIntentHandler.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five dependencies are field injections, so every one is added to the members set and
    // none to the get set.
    injectMembersBindings.add(troveApplication);
    injectMembersBindings.add(troveAPIFactory);
    injectMembersBindings.add(troveAnalytics);
    injectMembersBindings.add(notificationCreator);
    injectMembersBindings.add(toaster);
  }

  @Override
  public NotificationIntentHandler get() {
    // The handler is built with its no-arg constructor, then injected. Its fields stay null until
    // injectMembers finishes.
    NotificationIntentHandler result = new NotificationIntentHandler();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NotificationIntentHandler object) {
    // Fields are assigned in declaration order. Each get() may build that dependency, including
    // the singleton NotificationCreator.
    object.troveApplication = troveApplication.get();
    object.troveAPIFactory = troveAPIFactory.get();
    object.troveAnalytics = troveAnalytics.get();
    object.notificationCreator = notificationCreator.get();
    object.toaster = toaster.get();
  }

}
