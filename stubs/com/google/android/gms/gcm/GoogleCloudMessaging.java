// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm), which no registry here serves:
// registering answers at once with an id made of the sender ids and a random kept for this
// installation, so the same install always gets the same id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final String PREFS = "gcm_stand_in";
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * No network call, unlike GCM, whose servers issue the registration id.
     */
    public synchronized String register(String... senderIds) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String install = prefs.getString("install", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
            prefs.edit().putString("install", install).commit();
        }
        return TextUtils.join(",", senderIds) + ":" + install;
    }
}
