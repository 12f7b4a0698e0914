/*
 * Turns a push payload wrapped in NotificationIntentWrapper into one Android notification, and
 * rebuilds it when a button handler changes the payload. showNotification and updateNotification
 * both lead to createNotification, which builds the notification through createGenericNotification
 * and posts it under the fixed NOTIFICATION_ID, so each new notification replaces the previous
 * one. The payload last shown is kept in lastNotification and compared by computeOriginalId. That
 * comparison drops duplicates and refuses updates for a notification that has since been replaced.
 * The Pick, Star and Follow buttons are decided by the shouldAllow methods, and each button's
 * PendingIntent carries a fresh dedupe number from actionDedupeValueCounter.
 */
package com.talvafen.trovedroid.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.utils.StringUtils;

import groovyx.net.http.URIBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class NotificationCreator {
    /**
     * Every notification from this class is posted and cancelled under this one id, so each post
     * replaces whatever was shown before.
     */
    public static final int NOTIFICATION_ID = 1;
    @Inject
    TroveApplication application;

    /**
     * Payload of the notification now on screen. It stays null until the first post and is read by
     * showNotification and updateNotification to compare identities.
     */
    private NotificationIntentWrapper lastNotification = null;

    /**
     * Next dedupe number stamped into an action intent. It goes up by one for every button built,
     * so each button PendingIntent carries a different value, which NotificationIntentHandler
     * compares with the last one it handled.
     */
    private int actionDedupeValueCounter = 1;

    public void showNotification(NotificationIntentWrapper data) {
        // Two payloads count as the same notification when URL, title and alert all match, as
        // built by computeOriginalId.
        if (lastNotification != null && lastNotification.computeOriginalId().equals(data.computeOriginalId())) {
            Timber.d("Duplicate notification received");
            return;
        }
        else {
            createNotification(data);
        }
    }

    public void updateNotification(NotificationIntentWrapper data) {
        // Unlike showNotification, this path needs a match. Otherwise a handler updating its
        // notification after a newer one replaced it would overwrite the newer one. When nothing
        // has been shown yet, the update is posted.
        if (lastNotification == null || lastNotification.computeOriginalId().equals(data.computeOriginalId())) {
            createNotification(data);
        }
        else {
            Timber.d("Did not update notification since it doesn't match the last notification");
        }
    }

    private void createNotification(NotificationIntentWrapper data) {
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = createGenericNotification(data);
        // if notification is to be displayed
        if (notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager.notify(NOTIFICATION_ID,
                    createGenericNotification(data));
            // Recorded only after posting, so later identity checks compare against what is
            // actually on screen.
            lastNotification = data;
        }
    }

    /**
     * Builds the service PendingIntent for one button. The payload is stamped with the next dedupe
     * number before being copied, so this intent's extras carry that value. The action set
     * afterwards replaces the one copied from the payload and tells NotificationIntentHandler
     * which button was pressed. The request code and action keep the PendingIntents apart, and
     * FLAG_UPDATE_CURRENT gives a matching existing PendingIntent the new extras, so a rebuilt
     * button carries the current payload.
     */
    private PendingIntent createActionIntent(NotificationIntentWrapper data, String action, int requestCode) {
        Intent intent = new Intent(application, TrovePickIntentService.class);
        data.setActionDedupeValue(actionDedupeValueCounter++);
        data.copyToIntent(intent);
        intent.setAction(action);
        return PendingIntent.getService(application, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Tapping the notification body opens MainActivity with the VIEW action and the payload
     * extras. While an interaction error is set, the only button is one labelled with the error
     * text that sends the ERROR action. Otherwise Pick, Star and Follow are each added when their
     * shouldAllow method returns true.
     */
    private Notification createGenericNotification(NotificationIntentWrapper data) {
        // Create a view intent
        Intent viewIntent = new Intent(application, MainActivity.class);
        data.copyToIntent(viewIntent);
        viewIntent.setAction("com.talvafen.trovedroid.notifications.VIEW");
        // SINGLE_TOP lets a MainActivity already at the top of the stack receive the intent
        // instead of a new instance being started.
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and the fixed VIEW action make every notification share one
        // PendingIntent; FLAG_UPDATE_CURRENT swaps its extras so the tap opens the current
        // payload's URL.
        PendingIntent viewPendingIntent = PendingIntent.getActivity(application, 0,
                viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(application)
                        .setSmallIcon(R.drawable.ic_notify_ko)
                        .setContentTitle(data.getTitleString(application))
                        .setContentText(data.getAlert())
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(data.getAlert()))
                        .setContentIntent(viewPendingIntent);



        // Example: after a failed pick the handler sets the error "Error picking", so the rebuilt
        // notification shows a single button with that label. Pressing it sends ERROR, which
        // clears the error and brings the normal buttons back.
        if (data.hasInteractionError()) {
            // Create an error clearing intent for handler

            builder.addAction(R.drawable.ic_action_trove_close, data.getInteractionError(),
                    createActionIntent(data, "com.talvafen.trovedroid.notifications.ERROR", 1));

        }
        else {
            if (shouldAllowPick(data)) {
                builder.addAction(R.drawable.ic_action_trove_picked,
                        "Pick", createActionIntent(data, "com.talvafen.trovedroid.notifications.PICK", 1));
            }
            if (shouldAllowStar(data)) {
                builder.addAction(R.drawable.ic_action_trove_star,
                        "Star", createActionIntent(data, "com.talvafen.trovedroid.notifications.STAR", 2));
            }
            if (shouldAllowFollow(data)) {
                builder.addAction(R.drawable.ic_action_trove_add,
                        "Follow", createActionIntent(data, "com.talvafen.trovedroid.notifications.FOLLOW", 3));
            }
        }

        // Add separate Wearable experience; failures here are logged and skipped
        if (!StringUtils.isBlank(data.getSummary())) {
            try {
                builder
                        .extend(new NotificationCompat.WearableExtender()
                                .addPage(new NotificationCompat.Builder(application)
                                                .setStyle(new NotificationCompat.BigTextStyle()
                                                                .setBigContentTitle("Summary")
                                                                .bigText(data.getSummary())
                                                )
                                                .build()
                                )
                );
            }
            catch (Exception e) {
                Timber.e(e, "Error caught while building wearable notification.");
            }
        }

        return builder.build();
    }

    /**
     * Decides the Pick button in three cases, checked in order. If the payload asks for pick and
     * isn't suppressed, both troveId and itemId must be non-blank. If suppress_pick is set, the
     * button is hidden. If neither applies, the URL's utm_content decides. Example: supports_pick
     * "true" with suppress_pick "true" makes getSupportsPick false, so the second branch hides the
     * button; this is how the handler removes it while a pick is in flight.
     */
    private boolean shouldAllowPick(NotificationIntentWrapper data) {
        boolean ret = true;
        if (data.getSupportsPick()) {
            // Server says pick, make sure we have the elements we need to pick.
            if (StringUtils.isBlank(data.getTroveId()) || StringUtils.isBlank(data.getItemId())) {
                Timber.e("Notification supportsPick but missing troveId[%s] or itemId[%s].",
                        data.getTroveId(), data.getItemId());
                ret = false;
            }
        }
        else if (data.getSuppressPick()) {
            // Server doesn't say pick but it's been suppressed, we get it
            ret  = false;
        }
        else {
            // Server didn't say pick and it wasn't suppressed, we have
            // some fallback mechanisms.
            List<String> pickStrings = Arrays.asList("recentpick");
            if (notificationTypeMatchesAny(data, pickStrings)) {
                // Fallback type matched, keep pick allowed.
            }
            else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Same three-case rule as shouldAllowPick, here for the Star button, with "friendpick" as the
     * fallback type; star also needs both troveId and itemId.
     */
    private boolean shouldAllowStar(NotificationIntentWrapper data) {
        boolean ret = true;
        if (data.getSupportsStar()) {
            // Server says star, make sure we have the elements we need to star.
            if (StringUtils.isBlank(data.getTroveId()) || StringUtils.isBlank(data.getItemId())) {
                Timber.e("Notification supportsStar but missing troveId[%s] or itemId[%s].",
                        data.getTroveId(), data.getItemId());
                ret = false;
            }
        }
        else if (data.getSuppressStar()) {
            // Server doesn't say star but it's been suppressed, we get it
            ret  = false;
        }
        else {
            // Server didn't say star and it wasn't suppressed, we have
            // some fallback mechanisms.
            List<String> starStrings = Arrays.asList("friendpick");
            if (notificationTypeMatchesAny(data, starStrings)) {
                // Fallback type matched, keep star allowed.
            }
            else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Same rule for the Follow button, with "firstcurate" as the fallback type; only troveId is
     * required, because doFollow takes nothing else.
     */
    private boolean shouldAllowFollow(NotificationIntentWrapper data) {
        boolean ret = true;
        if (data.getSupportsFollow()) {
            // Server says follow, make sure we have the elements we need to follow.
            if (StringUtils.isBlank(data.getTroveId())) {
                Timber.e("Notification supportsFollow but missing troveId[%s].", data.getTroveId());
                ret = false;
            }
        }
        else if (data.getSuppressFollow()) {
            // Server doesn't say follow but it's been suppressed, we get it
            ret  = false;
        }
        else {
            // Server didn't say follow and it wasn't suppressed, we have
            // some fallback mechanisms.
            List<String> followStrings = Arrays.asList("firstcurate");
            if (notificationTypeMatchesAny(data, followStrings)) {
                // Fallback type matched, keep follow allowed.
            }
            else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Parses the payload URL and checks whether its utm_content query value contains any of the
     * given strings. Example: "/t/1?utm_content=daily_recentpick" contains "recentpick", so the
     * result is true. A URL with no query or no utm_content gives false. Any exception while
     * parsing or casting is caught and also gives false, so a malformed URL simply hides the
     * fallback buttons.
     */
    private boolean notificationTypeMatchesAny(NotificationIntentWrapper data, List<String> typesStrings) {
        boolean ret = false;
        try {
            URIBuilder uriBuilder = new URIBuilder(data.getUrl());
            Map<String, Object> urlQuery = uriBuilder.getQuery();
            if (urlQuery != null) {
                String utmContent = (String) urlQuery.get("utm_content");
                if (utmContent != null) {
                    for (String typeString : typesStrings) {
                        if (utmContent.contains(typeString)) {
                            ret = true;
                            break;
                        }
                    }

                }
            }
        } catch (Exception ex) {
            ret = false;
        }
        return ret;
    }


}
