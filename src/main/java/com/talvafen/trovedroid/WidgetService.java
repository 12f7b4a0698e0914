/*
 * Singleton stub: register does nothing, and handleIntent always returns false, so every intent is
 * left unhandled.
 */
package com.talvafen.trovedroid;

import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WidgetService {

    @Inject
    public WidgetService() {
    }

    public void register() {
    }

    public boolean handleIntent(Intent intent) {
        return false;
    }
}
