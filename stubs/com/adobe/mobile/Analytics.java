// Stand-in for Adobe Mobile analytics (com.adobe.mobile), which no registry here serves: keeps
// the name of every tracked action in memory, for tests to read.
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Analytics {
    private static final List<String> actions = new ArrayList<>();

    public static synchronized void trackAction(String action, Map<String, Object> data) {
        // The data map is dropped.
        actions.add(action);
    }

    /** For tests: the name of every action tracked so far, oldest first. */
    public static synchronized List<String> getActions() {
        return new ArrayList<>(actions);
    }
}
