package com.talvafen.trovedroid;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * Carries out actions from outside the web app (such as a tapped notification) in the main web
 * view, through the bridge of the main screen's logic, so that a deep-linked channel is kept where
 * onResume looks for it.
 */
public class ActionDispatcher {
    /**
     * Lazy, so the main screen's logic is looked up only when an action is carried out, not when
     * this is built.
     */
    @Inject Lazy<MainActivityLogic> mainActivityLogic;

    @Inject
    public ActionDispatcher() {}

    public void viewByUrl(String url) {
        mainActivityLogic.get().troveWebBridge.deepLink(url);
    }
}
