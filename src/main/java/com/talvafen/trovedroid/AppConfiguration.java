package com.talvafen.trovedroid;

/**
 * Build-time switches.
 */
public final class AppConfiguration {
    /** Remote debugging of the web view; off in this build. */
    public static final boolean ENABLE_REMOTE_WEBVIEW_DEBUGGING = false;

    /**
     * Constants only; the private constructor keeps it from being made.
     */
    private AppConfiguration() {}
}
