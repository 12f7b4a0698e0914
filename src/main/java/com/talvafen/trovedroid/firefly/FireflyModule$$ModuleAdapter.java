/*
 * Registers FireflyModule with Dagger 1, listing its two injection entry points by members key,
 * with no static injections, includes or overrides, marked complete and not a library; newModule
 * supplies the instance.
 */
package com.talvafen.trovedroid.firefly;

import dagger.internal.ModuleAdapter;

public final class FireflyModule$$ModuleAdapter extends ModuleAdapter<FireflyModule> {
  private static final String[] INJECTS = { "members/com.talvafen.trovedroid.firefly.TroveEntityUI", "members/com.talvafen.trovedroid.firefly.FireflyPlugin" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };
  public FireflyModule$$ModuleAdapter() {
    super(FireflyModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override public FireflyModule newModule() {
    return new FireflyModule();
  }
}
