// Stand-in for Google Play services app indexing (com.google.android.gms.appindexing), which no
// registry here serves: there is no index to tell, so starting and ending an action do nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {

    AppIndexApi() {}

    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
