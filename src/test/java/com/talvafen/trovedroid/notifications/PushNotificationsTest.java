/*
 * Tests push registration and incoming push messages. The first test seeds a second device id
 * through the identity API, then calls registerForPush. It then polls the server until both ids
 * and a matching token-update event appear. The second test passes a GCM receive intent straight
 * to GCMReceiver, first signed out and then signed in, and inspects the posted notification
 * through NotificationActionsTest's buttons and shown helpers. The checks poll with await because
 * putLoginAttributes, in its Retrofit Callback form, returns before the request finishes.
 */
package com.talvafen.trovedroid.notifications;

import static com.talvafen.trovedroid.notifications.NotificationActionsTest.buttons;
import static com.talvafen.trovedroid.notifications.NotificationActionsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import com.talvafen.identity.IdentityAPIFactory;
import com.talvafen.identity.models.IdentityAttribute;
import com.talvafen.identity.models.IdentityAttributesBody;
import com.talvafen.identity.models.IdentityAttributesResponse;
import com.talvafen.trovedroid.LocalServerTestBase;
import com.talvafen.trovedroid.notifications.gcm.GCMReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Push registration and messages (GCM) with the local stand-in server, behind the expiry check:
 * register() is called as MainActivityLogic.performInitialization calls it.
 */
public class PushNotificationsTest extends LocalServerTestBase {

    @Test public void registrationHandsTheIdToIdentityAndEvents() throws Exception {
        // Another device of this login is already known to the identity service.
        IdentityAttributesBody body = new IdentityAttributesBody();
        body.addAttributeWithCollection(IdentityAttribute.GCM_DEVICE_REG_ID, Collections.singletonList("other-phone"));
        new IdentityAPIFactory(app.getEnvSettings()).getIdentityAPI("u1", "s1").putLoginAttributes("u1", body,
                new Callback<IdentityAttributesResponse>() {
                    // Both callbacks are left empty; the effect of the request is checked on the
                    // server by the await below.
                    @Override public void success(IdentityAttributesResponse r, Response response) {}
                    @Override public void failure(RetrofitError e) {}
                });
        await(() -> pushIds(server, "u1").contains("other-phone"));

        registerForPush(app.getNotificationService());

        await(() -> pushIds(server, "u1").size() == 2);
        // This copy is safe to edit only because the await above guarantees exactly two ids, so
        // removing the seeded one leaves this device's id at index 0.
        List<String> ids = new ArrayList<>(pushIds(server, "u1"));
        ids.remove("other-phone");
        String id = ids.get(0);
        assertTrue(id, id.startsWith(app.getEnvSettings().getSenderId() + ":"));
        await(() -> {
            for (Map<String, String> event : server.events()) {
                // Only the first token-update event in the server's list is examined, because the
                // loop returns on it whether or not its fields match; a later matching event is
                // never reached.
                if ("android_notification_token_update".equals(event.get("event_name"))) {
                    return id.equals(event.get("token")) && "gcm".equals(event.get("provider")) && "u1".equals(event.get("login_id"));
                }
            }
            return false;
        });
    }

    @Test public void recentPickMessageShowsAPickButtonOnlyWhenSignedIn() {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("url", "/me/activity?utm_content=recentpick")
                .putExtra("title", "New pick").putExtra("alert", "A friend picked a story");
        // Passing null for both values signs the user out, so the same recent-pick message gives
        // no action buttons.
        app.getUserState().updateUser(null, null);
        new GCMReceiver().onReceive(app, message);
        assertNull(buttons());

        app.getUserState().updateUser("u1", "s1");
        new GCMReceiver().onReceive(app, message);
        assertEquals(Collections.singletonList("Pick"), buttons());

        // The same message delivered again is not posted again.
        Notification first = shown();
        new GCMReceiver().onReceive(app, message);
        // assertSame checks object identity, so even an equal notification built anew would fail
        // this.
        assertSame(first, shown());
    }
}
