// Stand-in for Google Play services app indexing (com.google.android.gms.appindexing), which no
// registry here serves: the API to build a client with and the calls made on it.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
