// Stand-in for the Twitter kit (com.twitter.sdk.android.core), which no registry here serves: the
// signed-in session, of which the app reads nothing.
package com.twitter.sdk.android.core;

public class TwitterSession {
}
