// Stand-in for Crashlytics (com.crashlytics.android), which no registry here serves: no report
// goes anywhere, so the keys, log lines and exceptions it is given are dropped.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void setString(String key, String value) {
    }

    public static void log(int priority, String tag, String message) {
    }

    public static void logException(Throwable throwable) {
    }
}
