// Stand-in for Amazon Device Messaging (com.amazon.device.messaging), which no registry here
// serves. It is supported only on an Amazon device (android.os.Build.MANUFACTURER "Amazon");
// there, startRegister makes an id for this installation, keeps it, and broadcasts it to the
// app's ADMMessageReceiver as a registration.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class ADM {
    private static final String PREFS = "adm_stand_in";
    private final Context context;

    public ADM(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isSupported() {
        return "Amazon".equals(Build.MANUFACTURER);
    }

    public String getRegistrationId() {
        return prefs().getString(ADMMessageHandlerBase.EXTRA_REGISTRATION_ID, null);
    }

    public void startRegister() {
        String id = "adm:" + UUID.randomUUID();
        prefs().edit().putString(ADMMessageHandlerBase.EXTRA_REGISTRATION_ID, id).commit();
        context.sendBroadcast(new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION)
                .setPackage(context.getPackageName())
                .putExtra(ADMMessageHandlerBase.EXTRA_REGISTRATION_ID, id));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
