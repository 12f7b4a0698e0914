package com.talvafen.trovedroid.pickontrove;

import android.app.Activity;
import android.view.LayoutInflater;

import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.UserTroveStorage;
import com.talvafen.trovedroid.analytics.TroveAnalytics;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} or {@code dagger.internal.StaticInjection}, used internally to inject
 * dependencies into members marked with
 * {@code @Inject} annotation. This class also manages dependency injection of constructor
 * parameters for
 * {@link com.talvafen.trovedroid.pickontrove.PickOnTroveLogic} class.
 *
 */
public final class PickOnTroveLogic$$InjectAdapter extends Binding<PickOnTroveLogic>
    implements Provider<PickOnTroveLogic> {
  /**
   * One binding per constructor parameter, populated in attach.
   */
  private Binding<TroveApplication> troveApplication;
  private Binding<Activity> activity;
  private Binding<LayoutInflater> layoutInflater;
  private Binding<UserTroveStorage> userTroveStorage;
  private Binding<TroveAPIFactory> troveAPIFactory;
  private Binding<TroveAnalytics> troveAnalytics;
  private Binding<SlideTools> slideTools;
  private Binding<EnvSettings> envSettings;

  public PickOnTroveLogic$$InjectAdapter() {
    // false marks the class as not a singleton, so every get returns a new instance. The members
    // key is the one used for field injection requests.
    super("com.talvafen.trovedroid.pickontrove.PickOnTroveLogic", "members/com.talvafen.trovedroid.pickontrove.PickOnTroveLogic", false, PickOnTroveLogic.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key must be the exact fully qualified name of the parameter type. A mismatch breaks
    // linking for this class.
    troveApplication = (Binding<TroveApplication>) linker.requestBinding("com.talvafen.trovedroid.TroveApplication", PickOnTroveLogic.class, getClass().getClassLoader());
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", PickOnTroveLogic.class, getClass().getClassLoader());
    layoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", PickOnTroveLogic.class, getClass().getClassLoader());
    userTroveStorage = (Binding<UserTroveStorage>) linker.requestBinding("com.talvafen.trovedroid.UserTroveStorage", PickOnTroveLogic.class, getClass().getClassLoader());
    troveAPIFactory = (Binding<TroveAPIFactory>) linker.requestBinding("com.talvafen.troveapi.TroveAPIFactory", PickOnTroveLogic.class, getClass().getClassLoader());
    troveAnalytics = (Binding<TroveAnalytics>) linker.requestBinding("com.talvafen.trovedroid.analytics.TroveAnalytics", PickOnTroveLogic.class, getClass().getClassLoader());
    slideTools = (Binding<SlideTools>) linker.requestBinding("com.talvafen.trovedroid.pickontrove.SlideTools", PickOnTroveLogic.class, getClass().getClassLoader());
    envSettings = (Binding<EnvSettings>) linker.requestBinding("com.talvafen.trovedroid.EnvSettings", PickOnTroveLogic.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings this class depends on.
   *
   * @param getBindings the set that receives the constructor dependencies.
   * @param injectMembersBindings the set for member injection dependencies (unused here).
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight constructor bindings are listed so the linker resolves them before get. The
    // members set stays empty because nothing is field-injected.
    getBindings.add(troveApplication);
    getBindings.add(activity);
    getBindings.add(layoutInflater);
    getBindings.add(userTroveStorage);
    getBindings.add(troveAPIFactory);
    getBindings.add(troveAnalytics);
    getBindings.add(slideTools);
    getBindings.add(envSettings);
  }

  /**
   * Returns fully-constructed instance for {com.talvafen.trovedroid.pickontrove.PickOnTroveLogic}.
   * A returned instance must have
   * all dependencies injected
   * according to JSR330 specification.
   *
   * @return a fully-constructed and injected instance
   *     of {@code PickOnTroveLogic}.
   */
  @Override
  public PickOnTroveLogic get() {
    // Argument order must follow the constructor: application, activity, inflater, storage, API
    // factory, analytics, slide tools, env settings.
    PickOnTroveLogic result = new PickOnTroveLogic(troveApplication.get(), activity.get(), layoutInflater.get(), userTroveStorage.get(), troveAPIFactory.get(), troveAnalytics.get(), slideTools.get(), envSettings.get());
    return result;
  }
}
