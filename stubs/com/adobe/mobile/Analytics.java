// Stand-in for Adobe Mobile analytics (com.adobe.mobile), which no registry here serves: keeps
// every tracked state and action in memory, for tests to read.
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {
    /** One tracking call: "state" or "action", its name and a copy of its data. */
    public static final class Hit {
        public final String kind;
        public final String name;
        public final Map<String, Object> data;

        Hit(String kind, String name, Map<String, Object> data) {
            this.kind = kind;
            this.name = name;
            this.data = data == null ? new HashMap<String, Object>() : new HashMap<>(data);
        }
    }

    private static final List<Hit> hits = new ArrayList<>();

    public static synchronized void trackState(String state, Map<String, Object> data) {
        hits.add(new Hit("state", state, data));
    }

    public static synchronized void trackAction(String action, Map<String, Object> data) {
        hits.add(new Hit("action", action, data));
    }

    /** For tests: every call so far, oldest first. */
    public static synchronized List<Hit> getHits() {
        return new ArrayList<>(hits);
    }
}
