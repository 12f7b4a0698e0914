/*
 * Sends selected analytics events to the event service. handleEvent matches the event name against
 * four Events constants (pick, star, follow and notification token update) and ignores every other
 * name. Each send method fills a string map with shared base values from addBaseValues plus its
 * own event-specific keys, and sendEvent then posts that map asynchronously. setup must run before
 * any event is handled, because sendEvent uses the service that setup fetches from the injected
 * factory.
 */
package com.talvafen.trovedroid.analytics;

import com.talvafen.eventservice.EventService;
import com.talvafen.eventservice.EventServiceFactory;
import com.talvafen.eventservice.models.EventServiceResponse;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@Singleton
public class EventServiceAnalytics implements AnalyticsEventHandler {

    @Inject EventServiceFactory eventServiceFactory;
    @Inject InstallationInfo installationInfo;

    /**
     * Null until setup runs.
     */
    private EventService eventService;

    @Override
    public void setup() {
        this.eventService = eventServiceFactory.getEventService();
    }

    @Override
    public void handleEvent(AnalyticsEvent event) {
        // The screen passed along is the current screen or, if none was set, the popover name.
        if (Events.PICK.equals(event.getName())) {
            sendPick(event.getItemId(), event.getTroveId(), event.getScreen());
        } else if (Events.STAR.equals(event.getName())) {
            sendStar(event.getItemId(), event.getTroveId(), event.getScreen());
        } else if (Events.FOLLOW.equals(event.getName())) {
            sendFollow(event.getTroveId(), event.getScreen());
        } else if (Events.UPDATE_NOTIF_TOKEN.equals(event.getName())) {
            sendNotificationTokenUpdate(
                    event.getNotificationProvider(),
                    event.getNotificationToken(),
                    event.getLoginId()
            );
        }
    }

    void addBaseValues(final Map<String, String> values) {
        values.put("pn", "trovedroid");
        values.put("en", "troveWebApp.e");
        values.put("qn", "None");

        values.put("product_name", "trovedroid");
        values.put("version_name", "1.15.1");
        // browser_time is the device clock in milliseconds at the moment the map is built, not
        // when the request is sent.
        values.put("browser_time", Long.toString(System.currentTimeMillis()));
    }

    void sendPick(String itemId, String streamId, String fromScreen) {
        final Map<String, String> values = new HashMap<>();
        addBaseValues(values);
        values.put("event_name", "user_interaction");
        values.put("interaction_category", "pick");
        values.put("interaction_object_name", "content");
        values.put("interaction_object_id", itemId);
        values.put("interaction_context_name", "stream");
        // The trove id is sent as the stream context id; a null id is stored in the map as a null
        // value.
        values.put("interaction_context_id", streamId);
        values.put("from_screen", fromScreen);
        sendEvent(values);
    }

    void sendStar(String itemId, String streamId, String fromScreen) {
        final Map<String, String> values = new HashMap<>();
        addBaseValues(values);
        values.put("event_name", "user_interaction");
        values.put("interaction_category", "star");
        values.put("interaction_object_name", "content");
        values.put("interaction_object_id", itemId);
        values.put("interaction_context_name", "stream");
        values.put("interaction_context_id", streamId);
        values.put("from_screen", fromScreen);
        sendEvent(values);
    }

    void sendFollow(String streamId, String fromScreen) {
        final Map<String, String> values = new HashMap<>();
        addBaseValues(values);
        values.put("event_name", "user_interaction");
        values.put("interaction_category", "follow");
        values.put("interaction_object_name", "stream");
        values.put("interaction_object_id", streamId);
        // Follow events have no item, so no context keys are sent; the trove id becomes the object
        // instead.
        values.put("from_screen", fromScreen);
        sendEvent(values);
    }

    void sendNotificationTokenUpdate(String provider, String token, String loginId) {
        final Map<String, String> values = new HashMap<>();
        addBaseValues(values);
        // Overrides the en value set by addBaseValues, so only this event carries a different en
        // value.
        values.put("en", "troveAndroid.e");
        values.put("event_name", "android_notification_token_update");
        values.put("provider", provider);
        // login_id is left out entirely when there is no login id, while provider and token are
        // put even if they are null.
        if (loginId != null) values.put("login_id", loginId);
        values.put("token", token);
        values.put("device_id", this.installationInfo.getDeviceId());
        sendEvent(values);
    }

    void sendEvent(final Map<String, String> eventMap) {
        // Both callbacks only log the map; a failed send is neither retried nor reported to the
        // caller.
        eventService.logEvent(eventMap, new Callback<EventServiceResponse>() {
            @Override
            public void success(EventServiceResponse eventResponse, Response response) {
                Timber.d("Event-service event successfully sent: %s", eventMap);
            }

            @Override
            public void failure(RetrofitError e) {
                Timber.e(e, "Event-service event send failed: %s", eventMap);
            }
        });
    }
}
