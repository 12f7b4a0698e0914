/*
 * Sends pick, star and follow events to the event service; handleEvent ignores every other event
 * name, including token updates. Each send method builds a string map from the shared base values
 * plus its own event-specific keys and hands it to sendEvent. sendEvent posts the map
 * asynchronously with a result callback from the com.twitter.sdk.android.core package. setup must
 * run before the first event, since it fetches the service that sendEvent uses.
 */
package com.talvafen.trovedroid.analytics;

import com.talvafen.eventservice.EventService;
import com.talvafen.eventservice.EventServiceFactory;
import com.talvafen.eventservice.models.EventServiceResponse;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class EventsServerAnalytics implements AnalyticsEventHandler {

    @Inject EventServiceFactory eventServiceFactory;

    /**
     * Assigned by setup.
     */
    private EventService eventService;

    @Override
    public void setup() {
        this.eventService = eventServiceFactory.getEventService();
    }

    @Override
    public void handleEvent(AnalyticsEvent event) {
        if (Events.PICK.equals(event.getName())) {
            sendPick(event.getItemId(), event.getTroveId(), event.getScreen());
        } else if (Events.STAR.equals(event.getName())) {
            sendStar(event.getItemId(), event.getTroveId(), event.getScreen());
        } else if (Events.FOLLOW.equals(event.getName())) {
            sendFollow(event.getTroveId(), event.getScreen());
        }
    }

    /**
     * The base values are put first, so a send method can override any of them by putting the same
     * key afterwards.
     */
    void addBaseValues(final Map<String, String> values) {
        values.put("pn", "trovedroid");
        values.put("en", "troveWebApp.e");
        values.put("qn", "None");

        values.put("product_name", "trovedroid");
        values.put("version_name", "1.15.1");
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
        // The trove id from the event is sent as the stream context id, and the screen is the
        // current screen or, failing that, the popover name.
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
        // A follow targets the stream itself, so its id is the object id and no context keys are
        // added.
        values.put("interaction_object_name", "stream");
        values.put("interaction_object_id", streamId);
        values.put("from_screen", fromScreen);
        sendEvent(values);
    }

    void sendEvent(final Map<String, String> eventMap) {
        // The callback only logs the outcome with the full map; failures are neither retried nor
        // reported to the caller.
        eventService.logEvent(eventMap, new Callback<EventServiceResponse>() {
            @Override
            public void success(Result<EventServiceResponse> eventServiceResponseResult) {
                Timber.d("Event-service event successfully sent: %s", eventMap);
            }

            @Override
            public void failure(TwitterException e) {
                Timber.e(e, "Event-service event send failed: %s", eventMap);
            }
        });
    }
}
