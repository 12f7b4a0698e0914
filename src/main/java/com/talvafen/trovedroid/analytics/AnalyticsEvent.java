/*
 * Builds one analytics event through chained with-calls, then hands itself to TroveAnalytics when
 * post is called. Two kinds of data build up on the event: typed fields that event-service
 * handlers read through getters, and a free-form key/value map returned by asOmnitureMap. Several
 * builders write to both, for example withTargetTrove sets troveId and also adds two map entries.
 * toString serializes the whole event with Gson.
 */
package com.talvafen.trovedroid.analytics;

import com.google.gson.Gson;

import groovyx.net.http.URIBuilder;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    private Map<String, Object> omnitureValues;
    /**
     * Marked transient so the Gson output of toString leaves out the analytics service and holds
     * only event data.
     */
    private transient TroveAnalytics troveAnalytics;

    // event-service values
    private String name;
    private String troveId;
    private String itemId;
    private String webappEventName;
    private String currentScreen;
    private String popoverName;
    private String pageUrl;
    private String notificationProvider;
    private String notificationToken;
    private String loginId;
    private String notificationUrl;

    public AnalyticsEvent(String name, TroveAnalytics troveAnalytics) {
        this.name = name;
        this.troveAnalytics = troveAnalytics;
        omnitureValues = new HashMap<>();
    }

    public String getName() {
        return name;
    }

    public String getTroveId() {
        return troveId;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * The current screen wins; the popover name is used only when no screen was set.
     */
    public String getScreen() {
        if (currentScreen != null)
            return currentScreen;
        else
            return popoverName;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public String getWebappEventName() {
        return webappEventName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getNotificationProvider() {
        return notificationProvider;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public String getLoginId() {
        return loginId;
    }

    /**
     * Nothing is sent until post is called; the builder calls only change this object.
     */
    public void post() {
        troveAnalytics.postEvent(this);
    }

    public AnalyticsEvent withOmnitureValue(String key, Object val) {
        omnitureValues.put(key, val);
        return this;
    }

    public AnalyticsEvent withTargetTrove(String id, String name, boolean ownedTrove) {
        this.troveId = id;
        if (name == null) name = "";
        // Example: id "42", name "Cats" and owned true give ownedTrove "own trove" and targetTrove
        // "trove:42::::Cats"; a null name leaves the value ending in "::::".
        return withOmnitureValue("ownedTrove", ownedTrove ? "own trove" : "not own trove")
                .withOmnitureValue("targetTrove", "trove:" + id + "::::" + name);
    }

    public AnalyticsEvent withTargetItem(String id, String title) {
        this.itemId = id;
        if (title == null) title = "";

        // Example: id "7" and title "Hello" give "article:7:::::Hello", with five colons before
        // the title.
        return withOmnitureValue("targetArticle", "article" + ":" + id + ":::::" + title);
    }

    public AnalyticsEvent withPopover(String popoverName) {
        this.popoverName = popoverName;
        return withOmnitureValue("popoverName", popoverName);
    }

    public AnalyticsEvent withCurrentScreen(String currentScreen) {
        this.currentScreen = currentScreen;
        return this;
    }

    public AnalyticsEvent withUtm(String source, String medium, String content, String campaign) {
        return withOmnitureValue("utmsource", source)
                .withOmnitureValue("utmmedium", medium)
                .withOmnitureValue("utmcontent", content)
                .withOmnitureValue("utmcampaign", campaign)
                ;
    }

    public AnalyticsEvent withNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;

        String source = "";
        String medium = "";
        String content = "";
        String campaign = "";
        // Any exception while parsing the URL is swallowed, which leaves all four UTM values as
        // empty strings.
        try {
            URIBuilder uriBuilder = new URIBuilder(notificationUrl);
            Map<String, Object> query = uriBuilder.getQuery();
            if (query != null) {
                source = (String) query.get("utm_source");
                medium = (String) query.get("utm_medium");
                content = (String) query.get("utm_content");
                campaign = (String) query.get("utm_campaign");
            }
        } catch (Exception ignored) {}

        // Example: event name "open" with source "mail", medium "push", content "c1" and campaign
        // "spring" gives pageurl
        // "android_notification_open?utm_campaign=spring&utm_medium=push&utm_source=mail&utm_content=c1"
        // and pagename "android:mail|spring".
        String pageurl = "android_notification_" + name + "?utm_campaign=" + campaign +
                         "&utm_medium=" + medium + "&utm_source=" + source + "&utm_content=" + content;

        String pagename = "android:" + source + "|" + campaign;

        // withUtm also stores the same four values under the utm keys, so the map carries them
        // twice in different forms.
        return withOmnitureValue("pageurl", pageurl)
                .withOmnitureValue("pagename", pagename)
                .withUtm(source, medium, content, campaign)
                ;
    }

    public AnalyticsEvent withWebappEventType(String webappEventName) {
        this.webappEventName = webappEventName;
        return this;
    }

    public AnalyticsEvent withPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public AnalyticsEvent withNotificationParams(String provider, String token) {
        this.notificationProvider = provider;
        this.notificationToken = token;
        return this;
    }

    public AnalyticsEvent withLoginId(String loginId) {
        this.loginId = loginId;
        return this;
    }

    /**
     * Returns the live map rather than a copy, so any change a caller makes alters this event.
     */
    public Map<String, Object> asOmnitureMap() {
        return omnitureValues;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
