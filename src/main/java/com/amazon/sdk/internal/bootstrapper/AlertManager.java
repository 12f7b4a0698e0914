package com.amazon.sdk.internal.bootstrapper;

import android.content.Context;
import android.widget.Toast;

/**
 * A class that provides the capability to show alerts as Toast.
 */
public class AlertManager {

    /**
     * The context is kept for the lifetime of this object and is passed to every Toast it creates.
     */
    private final Context mContext;

    /**
     * Creates a new instance of {@link AlertManager}.
     *
     * @param context Android context.
     * @return A new instance.
     */
    public static AlertManager newInstance(final Context context) {
        return new AlertManager(context);
    }

    /**
     * A convenience method for quickly handling errors.
     *
     * @param context Android context.
     * @param errorMessage The error message to handle.
     */
    public static void handleError(final Context context, final String errorMessage) {
        AlertManager alertManager = AlertManager.newInstance(context);
        alertManager.handleError(errorMessage);
    }

    AlertManager(final Context context) {
        mContext = context;
    }

    /**
     * Handle an error display. For now, just use a Toast.
     *
     * @param errorMessage The error message to display.
     */
    public void handleError(final String errorMessage) {
        // A Toast has to be created and shown on a thread that has a Looper, normally the main
        // thread. Calling this from a background thread without a Looper throws.
        Toast toast = Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT);
        toast.show();
    }
}
