// Stand-in for the Crosswalk web view's org.xwalk.core.XWalkPreferences, which no registry here
// serves: the stand-in view renders nothing, so there is nothing to debug remotely and setValue
// changes nothing.
package org.xwalk.core;

public final class XWalkPreferences {
    public static final String REMOTE_DEBUGGING = "remote-debugging";

    private XWalkPreferences() {
    }

    public static void setValue(String key, boolean enabled) {
    }
}
