package com.talvafen.trovedroid.pickontrove;

import android.app.Activity;
import android.view.LayoutInflater;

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
 * {@link com.talvafen.trovedroid.pickontrove.PickOnTroveErrorLogic} class.
 *
 */
public final class PickOnTroveErrorLogic$$InjectAdapter extends Binding<PickOnTroveErrorLogic>
    implements Provider<PickOnTroveErrorLogic> {
  /**
   * One binding per constructor argument, filled in by attach before get can be called.
   */
  private Binding<Activity> activity;
  private Binding<LayoutInflater> layoutInflater;
  private Binding<TroveAnalytics> troveAnalytics;
  private Binding<SlideTools> slideTools;

  public PickOnTroveErrorLogic$$InjectAdapter() {
    // The first key is used for provision and the second for members injection. false marks the
    // class as not a singleton, so every get builds a new instance.
    super("com.talvafen.trovedroid.pickontrove.PickOnTroveErrorLogic", "members/com.talvafen.trovedroid.pickontrove.PickOnTroveErrorLogic", false, PickOnTroveErrorLogic.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the constructor parameter types exactly.
    // Otherwise linking fails for this class.
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", PickOnTroveErrorLogic.class, getClass().getClassLoader());
    layoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", PickOnTroveErrorLogic.class, getClass().getClassLoader());
    troveAnalytics = (Binding<TroveAnalytics>) linker.requestBinding("com.talvafen.trovedroid.analytics.TroveAnalytics", PickOnTroveErrorLogic.class, getClass().getClassLoader());
    slideTools = (Binding<SlideTools>) linker.requestBinding("com.talvafen.trovedroid.pickontrove.SlideTools", PickOnTroveErrorLogic.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings this class depends on.
   *
   * @param getBindings the set that receives the constructor dependencies.
   * @param injectMembersBindings the set for member injection dependencies (unused here).
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Lists only the constructor bindings, because this class has no injected fields or methods
    // for the members set.
    getBindings.add(activity);
    getBindings.add(layoutInflater);
    getBindings.add(troveAnalytics);
    getBindings.add(slideTools);
  }

  /**
   * Returns fully-constructed instance for {com.talvafen.trovedroid.pickontrove.PickOnTroveErrorLogic}.
   * A returned instance must have
   * all dependencies injected
   * according to JSR330 specification.
   *
   * @return a fully-constructed and injected instance
   *     of {@code PickOnTroveErrorLogic}.
   */
  @Override
  public PickOnTroveErrorLogic get() {
    // Argument order must match the constructor signature: activity, layoutInflater,
    // troveAnalytics, slideTools.
    PickOnTroveErrorLogic result = new PickOnTroveErrorLogic(activity.get(), layoutInflater.get(), troveAnalytics.get(), slideTools.get());
    return result;
  }
}
