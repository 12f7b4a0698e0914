// Stand-in for Adobe Mobile (com.adobe.mobile), which no registry here serves: keeps in memory
// whether lifecycle data is being collected and for which activity.
package com.adobe.mobile;

import android.app.Activity;

public final class Config {
    private static String lifecycleActivity;

    public static synchronized void collectLifecycleData(Activity activity) {
        lifecycleActivity = activity.getClass().getName();
    }

    public static synchronized void pauseCollectingLifecycleData() {
        lifecycleActivity = null;
    }

    /** For tests: the activity class collecting lifecycle data now, or null when paused. */
    public static synchronized String getLifecycleActivity() {
        return lifecycleActivity;
    }
}
