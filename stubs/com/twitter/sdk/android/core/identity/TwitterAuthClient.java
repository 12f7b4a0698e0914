// Stand-in for the Twitter kit (com.twitter.sdk.android.core.identity), which no registry here
// serves. Authorising never signs anyone in by itself: the callback stays pending until a test
// calls completePendingAuthorization(session).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static Callback<TwitterSession> pending;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        synchronized (TwitterAuthClient.class) {
            pending = callback;
        }
    }

    /** For tests: the user signed in; the pending callback, if any, gets this session. */
    public static void completePendingAuthorization(TwitterSession session) {
        Callback<TwitterSession> callback;
        synchronized (TwitterAuthClient.class) {
            callback = pending;
            pending = null;
        }
        if (callback != null) callback.success(new Result<>(session, null));
    }
}
