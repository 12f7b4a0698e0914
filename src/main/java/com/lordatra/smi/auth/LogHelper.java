/*
 * Private wrappers over android.util.Log for info and error messages; logException logs an
 * exception's message as an error and skips a null message.
 */
package com.lordatra.smi.auth;

import android.util.Log;

public final class LogHelper {

    private static void logException(String tag, Exception exception) {
        String message = exception.getMessage();
        if(message != null) {
            Log.e(tag, message);
        }

    }

    private static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    private static void logError(String tag, String message) {
        Log.e(tag, message);
    }

}
