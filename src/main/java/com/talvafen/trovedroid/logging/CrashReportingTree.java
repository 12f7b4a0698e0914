/*
 * Timber tree that forwards each log call to Crashlytics.
 */
package com.talvafen.trovedroid.logging;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Sends log lines and exceptions to crash reporting.
 */
public class CrashReportingTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Crashlytics.log(priority, tag, message);
        // Every line is logged, but only calls that carry a Throwable also record an exception.
        if (t != null) {
            Crashlytics.logException(t);
        }
    }
}
