package com.talvafen.trovedroid.pickontrove;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} or {@code dagger.internal.StaticInjection}, used internally to inject
 * dependencies into members marked with
 * {@code @Inject} annotation. This class also manages dependency injection of constructor
 * parameters for
 * {@link com.talvafen.trovedroid.pickontrove.SlideTools} class.
 *
 */
public final class SlideTools$$InjectAdapter extends Binding<SlideTools>
    implements Provider<SlideTools> {

  public SlideTools$$InjectAdapter() {
    // true marks the binding as a singleton, matching the class annotation, so the graph reuses
    // one instance.
    super("com.talvafen.trovedroid.pickontrove.SlideTools", "members/com.talvafen.trovedroid.pickontrove.SlideTools", true, SlideTools.class);
  }

  /**
   * Returns fully-constructed instance for {com.talvafen.trovedroid.pickontrove.SlideTools}.
   * A returned instance must have
   * all dependencies injected
   * according to JSR330 specification.
   *
   * @return a fully-constructed and injected instance
   *     of {@code SlideTools}.
   */
  @Override
  public SlideTools get() {
    // Uses the no-argument constructor, so there are no dependencies to attach.
    SlideTools result = new SlideTools();
    return result;
  }
}
