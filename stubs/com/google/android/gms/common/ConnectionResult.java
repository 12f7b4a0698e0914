// Stand-in for Google Play services (com.google.android.gms.common), which no registry here
// serves: the answers GooglePlayServicesUtil gives.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    static final int SERVICE_MISSING = 1;
}
