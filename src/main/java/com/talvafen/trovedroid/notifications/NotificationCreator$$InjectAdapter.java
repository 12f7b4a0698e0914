package com.talvafen.trovedroid.notifications;

import com.talvafen.trovedroid.TroveApplication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NotificationCreator>} implementation which satisfies
 * dependencies of concrete class {@link NotificationCreator},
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
public final class NotificationCreator$$InjectAdapter extends Binding<NotificationCreator>
    implements Provider<NotificationCreator>, MembersInjector<NotificationCreator> {

  /**
   * Binding for the injected application field. It is resolved in attach and read in
   * injectMembers.
   */
  private Binding<TroveApplication> application;

  public NotificationCreator$$InjectAdapter() {
    // The true flag marks the binding as a singleton, in line with @Singleton on
    // NotificationCreator.
    super("com.talvafen.trovedroid.notifications.NotificationCreator",
        "members/com.talvafen.trovedroid.notifications.NotificationCreator",
        true, NotificationCreator.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    application =
        (Binding<TroveApplication>) linker.requestBinding("com.talvafen.trovedroid.TroveApplication", NotificationCreator.class,
            getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The application binding is a members-injection dependency, since it fills a field rather
    // than a constructor argument.
    injectMembersBindings.add(application);
  }

  @Override
  public NotificationCreator get() {
    // The constructor is called with no arguments, and fields are injected after construction. The
    // fields are therefore null until injectMembers runs.
    NotificationCreator result = new NotificationCreator();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NotificationCreator object) {
    object.application = application.get();
  }

}
