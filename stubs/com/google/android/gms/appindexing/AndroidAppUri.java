// Stand-in for Google Play services app indexing (com.google.android.gms.appindexing), which no
// registry here serves: turns a web URL into android-app://package/scheme/host/path(?query).
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class AndroidAppUri {
    private final Uri uri;

    private AndroidAppUri(Uri uri) {
        this.uri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(String packageName, Uri webUri) {
        String path = webUri.getEncodedPath() == null ? "" : webUri.getEncodedPath().replaceFirst("^/", "");
        return new AndroidAppUri(new Uri.Builder().scheme("android-app").authority(packageName)
                .appendPath(webUri.getScheme()).appendPath(webUri.getHost())
                .appendEncodedPath(path).encodedQuery(webUri.getEncodedQuery()).build());
    }

    public Uri toUri() {
        return uri;
    }
}
