// Stand-in for the Twitter kit (com.twitter.sdk.android.core), which no registry here serves: the
// signed-in user and token, as a test gives them.
package com.twitter.sdk.android.core;

public class TwitterSession {
    public final String userName;
    public final String token;
    public final String secret;

    public TwitterSession(String userName, String token, String secret) {
        this.userName = userName;
        this.token = token;
        this.secret = secret;
    }

    @Override
    public String toString() {
        return "TwitterSession{" + userName + "}";
    }
}
