/*
 * Extends the application graph so UnhostedActivity can be injected. It keeps the activity but
 * provides no bindings.
 */
package com.talvafen.trovedroid;

@dagger.Module(
    addsTo = ApplicationModule.class,
    injects = { UnhostedActivity.class }
)
public class UnhostedActivityModule {
    private UnhostedActivity activity;

    public UnhostedActivityModule(UnhostedActivity activity) {
        this.activity = activity;
    }
}
