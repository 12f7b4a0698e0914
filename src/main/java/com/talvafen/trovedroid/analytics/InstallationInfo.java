/*
 * Gives this installation a lasting random id that is stored under one preferences key.
 */
package com.talvafen.trovedroid.analytics;

import android.content.SharedPreferences;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Identifies this installation: the id is made on first use and kept in the preferences.
 */
@Singleton
public class InstallationInfo {
    private static final String DEVICE_ID_KEY = "installationDeviceId";

    private final SharedPreferences preferences;

    @Inject
    public InstallationInfo(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Synchronized so that two threads making the first call cannot each create and store a
     * different id.
     */
    public synchronized String getDeviceId() {
        String deviceId = preferences.getString(DEVICE_ID_KEY, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // commit writes the value before returning, so a later read, even after a restart,
            // gets this same id.
            preferences.edit().putString(DEVICE_ID_KEY, deviceId).commit();
        }
        return deviceId;
    }
}
