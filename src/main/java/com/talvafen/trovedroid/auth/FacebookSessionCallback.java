/*
 * Receives Facebook session state changes and acts on an open session according to a one-shot
 * mode. In Auth mode it hands the access token to the web bridge. In Link mode it first fetches
 * the user's Graph profile asynchronously and then asks the bridge to link that user id with the
 * token. The mode is reset to None after any open, so a later state change of an open session
 * triggers no further action until FacebookAuth sets a mode again.
 */
package com.talvafen.trovedroid.auth;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.talvafen.trovedroid.webviewbridge.TroveWebBridge;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton public class FacebookSessionCallback implements Session.StatusCallback {
    @Inject TroveWebBridge troveWebBridge;

    private Mode mode = Mode.None;

    public void setCallbackMode(Mode aMode) {
        mode = aMode;
    }

    @Override
    public void call(final Session session, SessionState sessionState, Exception e) {
        if (session.getAccessToken() != null) {
            Timber.d("accessToken received");
        }

        if (sessionState.isOpened()) {
            Timber.d("session opened");

            if ( mode.equals(Mode.Auth)) {
                troveWebBridge.setFacebookToken(session.getAccessToken());

            } else if (mode.equals(Mode.Link)) {

                Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        // The request completes later, and if another session has since become
                        // active, this result is stale and is dropped; a null user is dropped as
                        // well.
                        if (session == Session.getActiveSession()) {
                            if (user != null) {
                                Timber.d("Received user info for %s", user );
                                troveWebBridge.performFacebookLink(user.getId(), session.getAccessToken());

                            }
                        }

                    }
                });

                Request.executeBatchAsync(request);
            }

            mode = Mode.None;

        } else if (sessionState.isClosed()) {
            Timber.d("session closed");
        } else {
            Timber.d("Unknown State[session]: %s", session);
            Timber.d("Unknown State[sessionState]: %s", sessionState);
            Timber.d("Unknown State[exception]: %s", e);
        }
    }

    public enum Mode {None, Auth, Link}
}
