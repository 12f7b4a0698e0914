/*
 * Event names shared by builders and handlers; handlers compare them with equals against
 * AnalyticsEvent.getName, so the spelling must match exactly.
 */
package com.talvafen.trovedroid.analytics;

public interface Events {
    String PAGE_VIEW = "pageView";
    String WEBAPP_EVENT = "webapp_event";
    String LAUNCH_POPOVER = "Launch Popover";
    String DISMISS_POPOVER = "Dismiss Popover";
    String PICK = "pick";
    String CANCEL_PICK = "cancel pick";
    String STAR = "star";
    String UNSTAR = "unstar";
    String FOLLOW = "follow";
    String UPDATE_NOTIF_TOKEN = "update_token";
}
