/*
 * Registers with GCM on a background task using the sender id from EnvSettings, then hands the id
 * on through the application's notification service.
 */
package com.talvafen.trovedroid.notifications.gcm;

import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talvafen.identity.IdentityAPIFactory;
import com.talvafen.identity.models.IdentityAttribute;
import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.TroveUserState;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.notifications.IdentityPushProvider;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Push through Google Cloud Messaging, where Google Play services are available. Messages arrive
 * at GCMReceiver.
 */
@Singleton
public class GCMProvider extends IdentityPushProvider {
    private final TroveApplication application;
    private final EnvSettings envSettings;

    @Inject
    public GCMProvider(TroveApplication application, EnvSettings envSettings, IdentityAPIFactory identityAPIFactory,
                       TroveUserState troveUserState, TroveAnalytics troveAnalytics) {
        // The id goes under the GCM attribute, and "gcm" is the name used in analytics and logs.
        super("gcm", IdentityAttribute.GCM_DEVICE_REG_ID, identityAPIFactory, troveUserState, troveAnalytics);
        this.application = application;
        this.envSettings = envSettings;
    }

    @Override
    public boolean register() {
        // Any result other than SUCCESS, such as a missing or outdated Play services, stops
        // registration and returns false.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(application) != ConnectionResult.SUCCESS) {
            Timber.i("Google Play services not available.");
            return false;
        }
        // Registering blocks, so it runs off the main thread; the id is handed on back on it.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The sender id comes from the current environment, so it changes when the
                    // environment choice does.
                    return GoogleCloudMessaging.getInstance(application).register(envSettings.getSenderId());
                } catch (IOException e) {
                    Timber.e(e, "GCM registration failed.");
                    // Null marks a failure for onPostExecute. The failure is only logged, and
                    // there is no retry.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                if (registrationId != null) {
                    // Passed through the notification service rather than called on this object
                    // directly.
                    application.getNotificationService().setDeviceRegistrationId(registrationId);
                }
            }
        }.execute();
        // Returned before registration finishes, so true only means Play services were available.
        return true;
    }
}
