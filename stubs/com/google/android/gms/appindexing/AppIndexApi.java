// Stand-in for Google Play services app indexing (com.google.android.gms.appindexing), which no
// registry here serves: keeps in memory the actions started and not yet ended.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndexApi {
    private final List<Action> started = new ArrayList<>();

    AppIndexApi() {}

    public synchronized void start(GoogleApiClient client, Action action) {
        started.add(action);
    }

    public synchronized void end(GoogleApiClient client, Action action) {
        started.remove(action);
    }

    /** For tests: the actions started and not yet ended. */
    public synchronized List<Action> getStartedActions() {
        return new ArrayList<>(started);
    }
}
