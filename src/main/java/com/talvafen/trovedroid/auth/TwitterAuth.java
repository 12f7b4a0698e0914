/*
 * Runs Twitter login through the SDK's TwitterAuthClient, authorizing against MainActivity and
 * only logging the outcome. A new client is built on each login and kept in a field.
 * tryInterceptUrl always returns false, so no web URL is diverted into this flow.
 */
package com.talvafen.trovedroid.auth;

import android.content.Intent;

import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.MainActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton 
public class TwitterAuth{

	@Inject MainActivity mainActivity;
    @Inject EnvSettings envSettings;

    private TwitterAuthClient twitterAuthClient;

	public void onCreate() {}

    public void performLogin() {
        twitterAuthClient = new TwitterAuthClient();
        // On success only the response is logged and the session is neither stored nor passed on;
        // on failure the exception is logged.
        twitterAuthClient.authorize(this.mainActivity, new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                Timber.d("Twitter Login Success");
                Timber.d("response: %s", twitterSessionResult.response);
                Timber.d("token: [redacted]");
                Timber.d("secret: [redacted]");
            }

            @Override
            public void failure(TwitterException e) {
                Timber.e(e,"Twitter Login Failed");
            }
        });
    }


	public boolean tryInterceptUrl(String url) {return false;}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
