/*
 * Contract for analytics back ends: setup prepares the handler, and then handleEvent processes
 * each event.
 */
package com.talvafen.trovedroid.analytics;

public interface AnalyticsEventHandler {
    void setup();
    void handleEvent(AnalyticsEvent event);
}
