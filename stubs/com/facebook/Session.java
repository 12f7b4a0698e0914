// Stand-in for the Facebook SDK 3.x (com.facebook), which no registry here serves with its
// dependencies. A session never signs anyone in by itself: opening it leaves it OPENING until a
// test calls completeOpen(token); only then, and on close, are its callbacks called.
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Session {
    private static Session activeSession;

    private final String applicationId;
    private final Set<StatusCallback> callbacks = new LinkedHashSet<>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    Session(String applicationId) {
        this.applicationId = applicationId;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        private String applicationId = Settings.getApplicationId();

        /**
         * The context is ignored; the SDK also reads the application id from the manifest.
         */
        public Builder(Context context) {}

        public Builder setApplicationId(String id) {
            applicationId = id;
            return this;
        }

        public Session build() {
            return new Session(applicationId);
        }
    }

    public static class OpenRequest {
        StatusCallback callback;

        public OpenRequest(Activity activity) {}

        /**
         * The permissions are dropped here; the SDK asks the user for them on login.
         */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Makes a new active session and, when login UI is allowed, opens it (pending as above). */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Builder(activity).build();
        setActiveSession(session);
        if (allowLoginUI) {
            session.openForRead(new OpenRequest(activity).setCallback(callback));
        }
        return session;
    }

    public void openForRead(OpenRequest request) {
        if (request.callback != null) callbacks.add(request.callback);
        state = SessionState.OPENING;
    }

    /** For tests: the user signed in; the session opens with this token and tells its callbacks. */
    public void completeOpen(String token) {
        accessToken = token;
        changeState(SessionState.OPENED);
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        changeState(SessionState.CLOSED);
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getAccessToken() {
        return accessToken;
    }

    void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void changeState(SessionState newState) {
        state = newState;
        for (StatusCallback callback : new ArrayList<>(callbacks)) {
            callback.call(this, newState, null);
        }
    }

    @Override
    public String toString() {
        return "Session{" + state + ", app " + applicationId + "}";
    }
}
