// Stand-in for the Twitter kit (com.twitter.sdk.android.core.identity), which no registry here
// serves. Authorising never signs anyone in: the callback is never called.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
    }
}
