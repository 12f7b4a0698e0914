package com.talvafen.trovedroid;

import dagger.internal.Binding;

import javax.inject.Provider;

/**     A binding of constructor arguments.
 * <p>
 * This class is intended for internal use only by the code injected by Dagger.     */
public final class WidgetService$$InjectAdapter extends Binding<WidgetService> implements Provider<WidgetService> {

  public WidgetService$$InjectAdapter() {
    // Singleton binding keyed by the class name; the class has no injected fields or constructor
    // arguments.
    super("com.talvafen.trovedroid.WidgetService", "members/com.talvafen.trovedroid.WidgetService", true, WidgetService.class);
  }

  @Override
  public WidgetService get() {
    WidgetService result = new WidgetService();
    return result;
  }
}
