/*
 * Dagger binding that builds the singleton UserTroveStorage by constructor injection. attach must
 * run before get, because it resolves the SharedPreferences binding that get reads.
 * getDependencies reports that binding as a get-time dependency so the graph can check it. Each
 * get call passes the resolved SharedPreferences to a new UserTroveStorage.
 */
package com.talvafen.trovedroid;

import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**     A binding of constructor arguments.
 * <p>
 * This class is intended for internal use only by the code injected by Dagger.     */
public final class UserTroveStorage$$InjectAdapter extends Binding<UserTroveStorage> implements Provider<UserTroveStorage> {
  private Binding<SharedPreferences> sharedPreferences;

  public UserTroveStorage$$InjectAdapter() {
    // The true argument marks this binding as a singleton, matching the class annotation.
    super("com.talvafen.trovedroid.UserTroveStorage", "members/com.talvafen.trovedroid.UserTroveStorage", true, UserTroveStorage.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", UserTroveStorage.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sharedPreferences);
  }

  @Override
  public UserTroveStorage get() {
    UserTroveStorage result = new UserTroveStorage(sharedPreferences.get());
    return result;
  }
}
