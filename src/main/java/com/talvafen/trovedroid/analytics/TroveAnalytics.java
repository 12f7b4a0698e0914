package com.talvafen.trovedroid.analytics;

import com.adobe.mobile.Analytics;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * App-wide entry point for analytics: events are made here and handed to each event handler and
 * to Adobe Mobile.
 */
@Singleton
public class TroveAnalytics {
    private final List<AnalyticsEventHandler> handlers;

    @Inject
    public TroveAnalytics(EventServiceAnalytics eventServiceAnalytics) {
        // Only the event service handler; the list is immutable, so no handler can be added later.
        handlers = Collections.<AnalyticsEventHandler>singletonList(eventServiceAnalytics);
    }

    public AnalyticsEvent createEvent(String name) {
        return new AnalyticsEvent(name, this);
    }

    public void setup() {
        for (AnalyticsEventHandler handler : handlers) {
            handler.setup();
        }
    }

    public void postEvent(AnalyticsEvent event) {
        for (AnalyticsEventHandler handler : handlers) {
            handler.handleEvent(event);
        }
        // A web app event is tracked under the type the page sent.
        String action = event.getWebappEventName() != null ? event.getWebappEventName() : event.getName();
        // Adobe Mobile gets every event after the handlers, with the event's Omniture map as
        // context data.
        Analytics.trackAction(action, event.asOmnitureMap());
    }
}
