// Stand-in for Google Play services (com.google.android.gms.common.api), which no registry here
// serves: an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
