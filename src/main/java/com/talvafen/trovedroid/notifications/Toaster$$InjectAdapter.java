/*
 * Builds and fills in the single Toaster instance for Dagger. attach looks up the application
 * binding and the named UI handler binding, getDependencies reports both as field dependencies,
 * and get creates a Toaster with its no-argument constructor and then sets both fields.
 */
package com.talvafen.trovedroid.notifications;

import android.os.Handler;

import com.talvafen.trovedroid.TroveApplication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class Toaster$$InjectAdapter extends Binding<Toaster> implements Provider<Toaster>, MembersInjector<Toaster> {
  private Binding<TroveApplication> troveApplication;
  private Binding<Handler> uiThreadHandler;

  public Toaster$$InjectAdapter() {
    // The true flag marks the binding as a singleton, which matches the Singleton annotation on
    // the Toaster class.
    super("com.talvafen.trovedroid.notifications.Toaster", "members/com.talvafen.trovedroid.notifications.Toaster", true, Toaster.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    troveApplication = (Binding<TroveApplication>) linker.requestBinding("com.talvafen.trovedroid.TroveApplication", Toaster.class, getClass().getClassLoader());
    // The key carries the Named qualifier, so only a Handler bound under that exact name satisfies
    // it.
    uiThreadHandler = (Binding<Handler>) linker.requestBinding("@javax.inject.Named(value=uiThreadHandler)/android.os.Handler", Toaster.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(troveApplication);
    injectMembersBindings.add(uiThreadHandler);
  }

  @Override public Toaster get() {
    Toaster result = new Toaster();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(Toaster object) {
    object.troveApplication = troveApplication.get();
    object.uiThreadHandler = uiThreadHandler.get();
  }
}
