// Stand-in for the Twitter kit (com.twitter.sdk.android.core), which no registry here serves: the
// failure a callback receives.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
