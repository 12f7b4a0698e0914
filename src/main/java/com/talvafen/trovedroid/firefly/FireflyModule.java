/*
 * Dagger module that extends the application graph so TroveEntityUI and FireflyPlugin can be
 * injected from it.
 */
package com.talvafen.trovedroid.firefly;

import com.talvafen.trovedroid.ApplicationModule;

import dagger.Module;

@Module(
       injects = {
               TroveEntityUI.class,
               FireflyPlugin.class,
       },
       addsTo = ApplicationModule.class
)
public class FireflyModule {
}
