package com.talvafen.trovedroid.notifications.adm;

import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.notifications.NotificationIntentWrapper;

/**
 * Handles what ADM delivers: messages (data in the intent's extras) and new registration ids.
 */
public class ADMMessageHandler extends ADMMessageHandlerBase {
    public ADMMessageHandler() {
        super(ADMMessageHandler.class.getSimpleName());
    }

    @Override
    protected void onMessage(Intent intent) {
        TroveApplication.get(this).getNotificationService().showNotification(new NotificationIntentWrapper(intent));
    }

    @Override
    protected void onRegistered(String registrationId) {
        // Ids asked for by ADMProvider's startRegister arrive here and go on to the notification
        // service.
        TroveApplication.get(this).getNotificationService().setDeviceRegistrationId(registrationId);
    }

    /**
     * Declared in the manifest for ADM's broadcasts; hands them to this handler.
     */
    public static class Receiver extends ADMMessageReceiver {
        public Receiver() {
            // ADM's broadcasts received here are passed to the handler class given.
            super(ADMMessageHandler.class);
        }
    }
}
