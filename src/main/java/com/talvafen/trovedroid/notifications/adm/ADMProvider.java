/*
 * Registers with ADM when the device supports it. A stored id is handed on at once, and otherwise
 * registration is started and the id arrives later through ADMMessageHandler.onRegistered.
 */
package com.talvafen.trovedroid.notifications.adm;

import com.amazon.device.messaging.ADM;
import com.talvafen.identity.IdentityAPIFactory;
import com.talvafen.identity.models.IdentityAttribute;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.TroveUserState;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.notifications.IdentityPushProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Push through Amazon Device Messaging, on devices that support it. A new registration id and the
 * messages arrive at ADMMessageHandler.
 */
@Singleton
public class ADMProvider extends IdentityPushProvider {
    private final TroveApplication application;

    @Inject
    public ADMProvider(TroveApplication application, IdentityAPIFactory identityAPIFactory,
                       TroveUserState troveUserState, TroveAnalytics troveAnalytics) {
        // The id goes under the ADM attribute, and "adm" is the name used in analytics and logs.
        super("adm", IdentityAttribute.ADM_DEVICE_REG_ID, identityAPIFactory, troveUserState, troveAnalytics);
        this.application = application;
    }

    @Override
    public boolean register() {
        ADM adm = new ADM(application);
        if (!adm.isSupported()) {
            Timber.i("ADM not supported on this device.");
            return false;
        }
        // Null means this device has no ADM id yet.
        String registrationId = adm.getRegistrationId();
        if (registrationId == null) {
            // Asynchronous. The id reaches setDeviceRegistrationId later, by way of the
            // notification service.
            adm.startRegister();
        } else {
            setDeviceRegistrationId(registrationId);
        }
        // True means only that ADM is supported, even when the id is still on its way.
        return true;
    }
}
