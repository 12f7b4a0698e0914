/*
 * Empty Dagger library module, marked incomplete, declaring no bindings or injection targets.
 */
package com.talvafen.trovedroid;

@dagger.Module(
    complete = false,
    injects = {},
    library = true
)
public class StoreApplicationModule {
}
