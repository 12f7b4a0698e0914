// Stand-in for the Facebook SDK 3.x (com.facebook), which no registry here serves with its
// dependencies: ties the activity's session callback to the active session while it is resumed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {}

    public void onResume() {
        Session session = Session.getActiveSession();
        if (session != null && callback != null) session.addCallback(callback);
    }

    public void onPause() {
        Session session = Session.getActiveSession();
        if (session != null) session.removeCallback(callback);
    }

    /**
     * Dropped here; the SDK hands the result to the active session.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onDestroy() {}
}
