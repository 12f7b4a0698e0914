/*
 * Turns each GCM broadcast into a notification through the application's notification service.
 */
package com.talvafen.trovedroid.notifications.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.notifications.NotificationIntentWrapper;

import timber.log.Timber;

/**
 * Receives GCM messages; a message's data arrives as the intent's extras.
 */
public class GCMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("GCM message received");
        // The whole intent is wrapped, so the notification reads the message data from its extras.
        TroveApplication.get(context).getNotificationService().showNotification(new NotificationIntentWrapper(intent));
    }
}
