/*
 * Starts Facebook login, account linking and logout for MainActivity through the SDK's static
 * active session. Login and link differ only in the mode stored on the FacebookSessionCallback.
 * The callback reads that mode when the session opens, so the mode is set before performAuth runs.
 */
package com.talvafen.trovedroid.auth;

import com.facebook.Session;
import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.MainActivity;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class FacebookAuth {

    @Inject MainActivity mainActivity;
    @Inject EnvSettings envSettings;
    @Inject FacebookSessionCallback facebookSessionCallback;
    final List<String> facebookPermissions = Arrays.asList("public_profile", "user_likes", "email", "user_friends");


    public void performLogin() {
        Timber.d("starting facebook login");
        facebookSessionCallback.setCallbackMode(FacebookSessionCallback.Mode.Auth);
        performAuth();
    }

    public void link() {
        Timber.d("starting facebook account link");
        facebookSessionCallback.setCallbackMode(FacebookSessionCallback.Mode.Link);
        performAuth();
    }

    public void unlink() {
        Timber.d("starting facebook account unlink");
        performLogout();
    }

    public boolean tryInterceptUrl(String url) {
        boolean urlIntercepted = false;
        if (url.matches("https://www.facebook.com/v[0-9\\.]+/dialog/oauth\\?.*")) {
            performLogin();
            urlIntercepted = true;
        }

        return urlIntercepted;
    }

    public void performLogout() {
        Session session = Session.getActiveSession();
        if (session != null) {
            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
            }
        }
    }

    private Session getActiveSession() {
        Session session = Session.getActiveSession();
        // The session is created lazily and registered as active, so the callback's later
        // Session.getActiveSession check sees this same instance.
        if (session == null) {
            session = new Session.Builder(mainActivity).setApplicationId(envSettings.getFacebookAppId()).build();
            Session.setActiveSession(session);
        }

        return session;
    }

    private void performAuth() {
        Session session = getActiveSession();

        // A session that was built but never opened is opened here with the permission list. An
        // opened or closed session cannot be reopened, so the SDK opens a new active session
        // instead and may show login UI.
        if (!session.isOpened() && !session.isClosed()) {
            Session.OpenRequest request = new Session.OpenRequest(mainActivity).setPermissions(facebookPermissions).setCallback(facebookSessionCallback);
            session.openForRead(request);
        } else {
            Session.openActiveSession(mainActivity, true, facebookSessionCallback);
        }

    }


}
