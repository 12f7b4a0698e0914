package com.talvafen.trovedroid;

import com.talvafen.trovedroid.webviewbridge.TroveWebBridge;

import javax.inject.Inject;

/**
 * Carries out actions from outside the web app (such as a tapped notification) in the main web
 * view.
 */
public class ActionDispatcher {
    @Inject TroveWebBridge troveWebBridge;

    @Inject
    public ActionDispatcher() {}

    public void viewByUrl(String url) {
        troveWebBridge.deepLink(url);
    }
}
