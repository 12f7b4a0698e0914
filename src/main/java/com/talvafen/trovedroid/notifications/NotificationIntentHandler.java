/*
 * Carries out the actions sent by the notification's buttons and by a tap on it.
 * handleServiceIntent rebuilds the payload from the service intent and skips a repeat of the last
 * dedupe value. For Pick, Star or Follow it first hides that button through
 * NotificationCreator.updateNotification, then calls the API. On success it posts analytics and a
 * toast; on failure it restores the button together with an interaction error. The ERROR action
 * clears that error, and handleUIIntent deals only with the VIEW tap by opening the payload URL.
 * The @Inject fields must be filled before either handler runs.
 */
package com.talvafen.trovedroid.notifications;

import android.content.Intent;
import android.widget.Toast;

import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.troveapi.models.StarResponse;
import com.talvafen.troveapi.models.SubscribeResponse;
import com.talvafen.trovedroid.ActionDispatcher;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.analytics.TroveAnalytics;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import retrofit.RetrofitError;

import timber.log.Timber;

public class NotificationIntentHandler {
    @Inject
    TroveApplication troveApplication;

    @Inject
    TroveAPIFactory troveAPIFactory;

    @Inject
    TroveAnalytics troveAnalytics;

    @Inject
    NotificationCreator notificationCreator;

    @Inject
    Toaster toaster;

    /**
     * Dedupe value of the last service intent handled. It starts at 0, and an intent without the
     * value reads as -1. The value is kept per handler instance, so only repeats reaching the same
     * instance are caught.
     */
    private int lastActionDedupeValue;

    protected void handleServiceIntent(Intent intent) {

        // Retrieve data we need from intent
        NotificationIntentWrapper data = new NotificationIntentWrapper(intent);

        int currentActionDedupeValue = data.getActionDedupeValue();

        // Each button PendingIntent carries its own number from NotificationCreator, so a second
        // delivery of the same press matches here and is dropped. Example: after value 7 is
        // handled, another 7 is skipped, while a rebuilt button carrying 9 goes through.
        if (currentActionDedupeValue == lastActionDedupeValue) {
            Timber.d("Skipping duplicate request: %s", data);
            return;
        }
        lastActionDedupeValue = currentActionDedupeValue;

        String itemId = data.getItemId();
        String troveId = data.getTroveId();

        if ("com.talvafen.trovedroid.notifications.PICK".equals(data.getAction())) {

            Timber.d("Attempt to pick! %s", data);

            // Suppressing before the call makes the rebuilt notification drop the Pick button, so
            // it can't be pressed again while the request runs. URL, title and alert are
            // unchanged, so updateNotification still matches the notification on screen.
            data.setSuppressPick(true);

            // Change notification to disable pick
            notificationCreator.updateNotification(data);

            boolean success = doPick(troveId, itemId);
            if (success) {
                troveAnalytics.createEvent("pick")
                        .withNotificationUrl(data.getUrl())
                        .withTargetTrove(data.getTroveId(), data.getTroveName(), true)
                        .withTargetItem(data.getItemId(), data.getItemName())
                        .post();
                toaster.show("Picked in " + data.getTroveName(), Toast.LENGTH_LONG);
            }
            else {
                // Clearing suppression and setting the error together make the rebuilt
                // notification show only the error button. Once ERROR clears the error,
                // shouldAllowPick sees the original flags again and the Pick button returns.
                data.setSuppressPick(false);
                data.setInteractionError("Error picking");
                // Change notification to show error
                notificationCreator.updateNotification(data);
                toaster.show("Error picking in " + data.getTroveName(), Toast.LENGTH_LONG);
            }
        }
        else if ("com.talvafen.trovedroid.notifications.STAR".equals(data.getAction())) {
            Timber.d("Attempt to star! %s", data);

            data.setSuppressStar(true);

            // Change notification to disable star
            notificationCreator.updateNotification(data);

            boolean success = doStar(troveId, itemId);
            if (success) {
                troveAnalytics.createEvent("star")
                        .withNotificationUrl(data.getUrl())
                        .withTargetTrove(data.getTroveId(), data.getTroveName(), false)
                        .withTargetItem(data.getItemId(), data.getItemName())
                        .post();
                toaster.show("Starred in " + data.getTroveName(), Toast.LENGTH_LONG);
            }
            else {
                data.setSuppressStar(false);
                data.setInteractionError("Error starring");
                // Change notification to show error
                notificationCreator.updateNotification(data);
                toaster.show("Error starring article in " + data.getTroveName(), Toast.LENGTH_LONG);
            }
        }
        else if ("com.talvafen.trovedroid.notifications.FOLLOW".equals(data.getAction())) {
            Timber.d("Attempt to follow! %s", data);

            data.setSuppressFollow(true);

            // Change notification to disable follow
            notificationCreator.updateNotification(data);

            boolean success = doFollow(troveId);
            if (success) {
                toaster.show("Followed " + data.getTroveName(), Toast.LENGTH_LONG);
                troveAnalytics.createEvent("follow")
                        .withNotificationUrl(data.getUrl())
                        .withTargetTrove(data.getTroveId(), data.getTroveName(), false)
                        .post();
            }
            else {
                data.setSuppressFollow(false);
                data.setInteractionError("Error following");
                // Change notification to show error
                notificationCreator.updateNotification(data);
                toaster.show("Error following " + data.getTroveName(), Toast.LENGTH_LONG);
            }
        }
        else if ("com.talvafen.trovedroid.notifications.ERROR".equals(data.getAction())) {
            // Clear Error
            data.clearInteractionError();
            // No API call here; rebuilding without the error brings back whichever buttons the
            // payload allows.
            notificationCreator.updateNotification(data);
        }
        else {
            Timber.e("NotificationIntentHandler.handleServiceIntent: unexpected action %s", intent.getAction());
        }
    }

    /**
     * Returns true only for the VIEW action, after asking the dispatcher to open the payload URL;
     * any other action returns false to signal the intent wasn't handled here.
     */
    public boolean handleUIIntent(Intent intent, ActionDispatcher actionDispatcher) {

        boolean ret = true;
        // Retrieve data we need from intent
        NotificationIntentWrapper data = new NotificationIntentWrapper(intent);


        if ("com.talvafen.trovedroid.notifications.VIEW".equals(data.getAction())) {
            actionDispatcher.viewByUrl(data.getUrl());
            ret = true;
        } else {
            // Not handled by this handler
            ret = false;

        }

        return ret;
    }

    /**
     * Calls the pick API synchronously and reports success. An HTTP 409 response counts as success
     * because the item is already picked. Any other RetrofitError, including one with no response,
     * returns false. Exceptions other than RetrofitError are not caught.
     */
    boolean doPick(String troveId, String itemId) {
        boolean ret = true;
        try {
            troveAPIFactory.getTroveAPI().pickItem(troveId, itemId, null, null, false);
            Timber.d("Pick succeeded.");
        } catch (RetrofitError retrofitError) {
            if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == HttpURLConnection.HTTP_CONFLICT) {
                // An existing pick still counts as success
                Timber.d("Pick already existed.");
            } else {
                Timber.e(retrofitError, "Pick failed! [%s].", troveId, itemId);
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Unlike doPick, every RetrofitError counts as failure here; a successful response is only
     * logged.
     */
    boolean doStar(String troveId, String itemId) {
        boolean ret = true;
        try {
            StarResponse response = troveAPIFactory.getTroveAPI().starItemSync(troveId, itemId);
            Timber.d("Response: %s", response);
            Timber.d("Star succeeded!");
        } catch (RetrofitError retrofitError) {
            Timber.e(retrofitError, "Star failed! [%s, %s]", troveId, itemId);
            ret = false;
        }
        return ret;
    }

    /**
     * Subscribes to the trove with the "public" argument; any RetrofitError counts as failure.
     */
    boolean doFollow(String troveId) {
        boolean ret = true;
        try {
            SubscribeResponse response = troveAPIFactory.getTroveAPI().subscribeToTrove(troveId, "public");
            Timber.d("Response: %s", response);
            Timber.d("Follow succeeded!");
        } catch (RetrofitError retrofitError) {
            Timber.e(retrofitError, "Follow failed. [%s]", troveId);
            ret = false;
        }
        return ret;
    }


}
