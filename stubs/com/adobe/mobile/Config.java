// Stand-in for Adobe Mobile (com.adobe.mobile), which no registry here serves: lifecycle data is
// not collected, so both calls do nothing.
package com.adobe.mobile;

import android.app.Activity;

public final class Config {
    public static void collectLifecycleData(Activity activity) {
    }

    public static void pauseCollectingLifecycleData() {
    }
}
