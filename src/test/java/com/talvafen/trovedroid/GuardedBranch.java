package com.talvafen.trovedroid;

/** What the else-branch of the expiry check in MainActivityLogic.performInitialization wires. */
public final class GuardedBranch {
    /** Installs the bridge and both web view clients on the started activity's web view; gives its logic. */
    public static MainActivityLogic wire(MainActivity activity) {
        MainActivityLogic logic = activity.mainActivityLogic;
        // The expiry check keeps the real branch from running in tests; without this wiring the
        // web view has no bridge or clients.
        logic.webAppToAndroidBridge.install(logic.webView);
        logic.webView.setUIClient(logic.mainWebViewUIClient);
        logic.webView.setResourceClient(logic.webViewClient);
        return logic;
    }
}
