package com.talvafen.trovedroid.firefly;

import com.amazon.mw.plugin.DigitalEntityUI;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection only. There is no provide key and no singleton flag, because FireflyPlugin
 * constructs each instance with an entity.
 */
public final class TroveEntityUI$$InjectAdapter extends Binding<TroveEntityUI> implements MembersInjector<TroveEntityUI> {
  private Binding<Class> mainActivityClass;
  private Binding<DigitalEntityUI> supertype;

  public TroveEntityUI$$InjectAdapter() {
    super(null, "members/com.talvafen.trovedroid.firefly.TroveEntityUI", false, TroveEntityUI.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The key joins the @Named qualifier with raw Class, so the parent graph must provide Class
    // under the name "mainActivity".
    mainActivityClass = (Binding<Class>) linker.requestBinding("@javax.inject.Named(value=mainActivity)/java.lang.Class", TroveEntityUI.class, getClass().getClassLoader());
    // The supertype binding lets DigitalEntityUI's own injected fields be filled too.
    supertype = (Binding<DigitalEntityUI>) linker.requestBinding("members/com.amazon.mw.plugin.DigitalEntityUI", TroveEntityUI.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mainActivityClass);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * including those declared by its supertype.
   */
  @Override
  public void injectMembers(TroveEntityUI object) {
    object.mainActivityClass = mainActivityClass.get();
    // The subclass field is set first, then the supertype members.
    supertype.injectMembers(object);
  }

}
