/*
 * Keeps the last registration id a subclass passes to setDeviceRegistrationId. It links or unlinks
 * that id with a login through the identity API made for that login's credentials. associateUser
 * reads the login's attributes and then writes them back with the id added. Both the read and the
 * write are asynchronous. Failures are only logged.
 */
package com.talvafen.trovedroid.notifications;

import com.talvafen.identity.IdentityAPI;
import com.talvafen.identity.IdentityAPIFactory;
import com.talvafen.identity.models.IdentityAndroidDeviceIdBody;
import com.talvafen.identity.models.IdentityAttribute;
import com.talvafen.identity.models.IdentityAttributesBody;
import com.talvafen.identity.models.IdentityAttributesResponse;
import com.talvafen.identity.models.IdentitySuccessResponse;
import com.talvafen.trovedroid.TroveUserState;
import com.talvafen.trovedroid.analytics.Events;
import com.talvafen.trovedroid.analytics.TroveAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import timber.log.Timber;

/**
 * What the GCM and ADM providers share: this device's registration id is kept, reported to
 * analytics, and stored in the signed-in login's identity attributes under the provider's own
 * attribute.
 */
public abstract class IdentityPushProvider implements TrovePushNotificationProvider {
    /**
     * Used in analytics events and log lines.
     */
    private final String providerName;
    /**
     * The identity attribute that holds this provider's device ids. Each subclass passes its own.
     */
    private final IdentityAttribute deviceIdAttribute;
    private final IdentityAPIFactory identityAPIFactory;
    private final TroveUserState troveUserState;
    private final TroveAnalytics troveAnalytics;

    /**
     * Volatile because the id may be set on a different thread from the one that reads it in
     * associateUser or disassociateUser.
     */
    private volatile String registrationId;

    protected IdentityPushProvider(String providerName, IdentityAttribute deviceIdAttribute,
                                   IdentityAPIFactory identityAPIFactory, TroveUserState troveUserState,
                                   TroveAnalytics troveAnalytics) {
        this.providerName = providerName;
        this.deviceIdAttribute = deviceIdAttribute;
        this.identityAPIFactory = identityAPIFactory;
        this.troveUserState = troveUserState;
        this.troveAnalytics = troveAnalytics;
    }

    @Override
    public void setDeviceRegistrationId(String registrationId) {
        // Stored first, so that the associateUser call below can see the new id.
        this.registrationId = registrationId;
        troveAnalytics.createEvent(Events.UPDATE_NOTIF_TOKEN)
                .withNotificationParams(providerName, registrationId)
                .withLoginId(troveUserState.getLoginId())
                .post();
        // A user who signed in before the id arrived is associated now.
        if (troveUserState.isSignedIn()) {
            associateUser(troveUserState.getLoginId(), troveUserState.getSecureLoginId());
        }
    }

    /**
     * Reads the login's device ids and puts them back with this device's id added.
     */
    @Override
    public void associateUser(final String loginId, String secureLoginId) {
        // Read once, so the callbacks below use this id even if a new one is set meanwhile.
        final String deviceId = registrationId;
        if (deviceId == null) {
            Timber.d("No %s registration id yet; the user is associated once it arrives.", providerName);
            return;
        }
        final IdentityAPI identityAPI = identityAPIFactory.getIdentityAPI(loginId, secureLoginId);
        // The write happens only inside success, after the current list has been read.
        identityAPI.getLoginAttributes(loginId, new Callback<IdentityAttributesResponse>() {
            @Override
            public void success(IdentityAttributesResponse attributes, Response response) {
                List<String> deviceIds = attributes.getAttributeCollectionKeys(deviceIdAttribute);
                // Null means the login has no value for this attribute yet, so the list starts
                // empty.
                if (deviceIds == null) deviceIds = new ArrayList<>();
                deviceIds.add(deviceId);
                IdentityAttributesBody body = new IdentityAttributesBody();
                // The whole collection is written back, so it must include the ids that were read.
                body.addAttributeWithCollection(deviceIdAttribute, deviceIds);
                identityAPI.putLoginAttributes(loginId, body, new LoggingCallback<IdentityAttributesResponse>("associate"));
            }

            @Override
            public void failure(RetrofitError e) {
                // On failure nothing is written, and the id stays unlinked until associateUser
                // runs again.
                Timber.e(e, "Reading identity attributes failed; %s id not associated.", providerName);
            }
        });
    }

    @Override
    public void disassociateUser(String loginId, String secureLoginId) {
        // With no id stored there is nothing to remove, so no request is sent.
        if (registrationId == null) {
            return;
        }
        IdentityAndroidDeviceIdBody body = new IdentityAndroidDeviceIdBody();
        body.deviceIdAndroid = registrationId;
        identityAPIFactory.getIdentityAPI(loginId, secureLoginId)
                .removeAndroidDeviceId(body, new LoggingCallback<IdentitySuccessResponse>("disassociate"));
    }

    /**
     * An inner class rather than a static one, so that its log lines can use providerName.
     */
    private class LoggingCallback<T> implements Callback<T> {
        private final String what;

        LoggingCallback(String what) {
            this.what = what;
        }

        @Override
        public void success(T result, Response response) {
            Timber.d("%s %s device id: done", what, providerName);
        }

        @Override
        public void failure(RetrofitError e) {
            Timber.e(e, "%s %s device id: failed", what, providerName);
        }
    }
}
