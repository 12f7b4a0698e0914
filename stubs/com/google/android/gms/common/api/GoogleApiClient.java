// Stand-in for Google Play services (com.google.android.gms.common.api), which no registry here
// serves: a client that only keeps its APIs and whether it is connected.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final List<Api> apis;
    private boolean connected;

    GoogleApiClient(List<Api> apis) {
        this.apis = apis;
    }

    public static class Builder {
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {}

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
