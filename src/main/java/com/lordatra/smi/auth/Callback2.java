/*
 * A single hook that takes no arguments and returns nothing, called when a step completes.
 */
package com.lordatra.smi.auth;

public interface Callback2 {
    void onComplete();
}
