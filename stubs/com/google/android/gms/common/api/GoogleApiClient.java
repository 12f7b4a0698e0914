// Stand-in for Google Play services (com.google.android.gms.common.api), which no registry here
// serves: a client with no services behind it, so connecting and disconnecting do nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static class Builder {

        public Builder(Context context) {}

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    public void connect() {
    }

    public void disconnect() {
    }
}
