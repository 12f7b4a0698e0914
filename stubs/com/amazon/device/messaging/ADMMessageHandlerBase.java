// Stand-in for Amazon Device Messaging (com.amazon.device.messaging), which no registry here
// serves: the app's handler service; a registration intent goes to onRegistered, a message intent
// (its extras are the message) to onMessage.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {
    static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    protected ADMMessageHandlerBase(String name) {
        super(name);
    }

    protected abstract void onMessage(Intent intent);

    /**
     * Unlike the library, no onRegistrationError or onUnregistered exists here.
     */
    protected abstract void onRegistered(String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onRegistered(intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(intent);
        }
    }
}
