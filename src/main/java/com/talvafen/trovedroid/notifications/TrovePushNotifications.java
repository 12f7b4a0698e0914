package com.talvafen.trovedroid.notifications;

import android.content.Intent;

import com.talvafen.trovedroid.ActionDispatcher;
import com.talvafen.trovedroid.TroveUserState;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.notifications.adm.ADMProvider;
import com.talvafen.trovedroid.notifications.gcm.GCMProvider;
import com.talvafen.trovedroid.utils.StringUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Delivering and handling push notifications.
 * For delivering:
 * 1) Register.
 * 2) Associate user login info with the push notification id.
 * 
 * To handle:
 * 1) Call showNotification with the notification data.
 * 
 */
@Singleton
public class TrovePushNotifications {
  public static final String PICK_ACTION = "com.talvafen.trovedroid.notifications.PICK";
  public static final String FOLLOW_ACTION = "com.talvafen.trovedroid.notifications.FOLLOW";
  public static final String STAR_ACTION = "com.talvafen.trovedroid.notifications.STAR";
  public static final String VIEW_ACTION = "com.talvafen.trovedroid.notifications.VIEW";
  public static final String ERROR_ACTION = "com.talvafen.trovedroid.notifications.ERROR";

  @Inject NotificationIntentHandler notificationIntentHandler;
  @Inject NotificationCreator notificationCreator;
  @Inject GCMProvider gcmProvider;
  @Inject ADMProvider admProvider;
  @Inject TroveUserState troveUserState;
  @Inject TroveAnalytics troveAnalytics;
  
  /**
   * Stays null when neither provider registers; every use below checks for that.
   */
  TrovePushNotificationProvider notificationProvider;

  public TrovePushNotifications() {}
  
  /**
   * Register the app with the local device's push notification provider, e.g. GCM on Android or ADM on Amazon one.
   */
  public void register() {
    // GCM is tried first; ADM is registered only if GCM fails, so at most one provider is active.
    if (gcmProvider.register()) {
      notificationProvider = gcmProvider;
      Timber.i("Using GCM for push notifications.");
    } else if (admProvider.register()) {
      notificationProvider = admProvider;
      Timber.i("Using ADM for push notifications.");
    } else {
      Timber.i("Not registered with any push notification provider.");
    }
  }
  
  /**
   * Associate a Trove user account with the push notification provider, so that the push notification service knows who to target.
   * Should be called only after a user has signed in. 
   * 
   * The secure user id should be some privacy-safe identifier for this user.
   */
  public void associateUser(String userId, String secureUserId) {
    // Don't bother unless registration is complete.
    if (notificationProvider != null && userId != null && secureUserId != null) {
      // Any Throwable, not just Exception, is caught so provider failures never reach the sign-in
      // flow.
      try {
        notificationProvider.associateUser(userId, secureUserId);
      } catch (Throwable t) {
        Timber.e(t, "Exception caught when associating notification id with user.");
      }
    }
  }
  
  /**
   * Disassociate a Trove user account with the push notication provider. This needs to be called when uninstalling a device or when
   * a user logs out.
   */
  public void disassociateUser(String userId, String secureUserId) {
    // Don't bother disassociating a user unless registration is complete.
    if (notificationProvider != null && userId != null && secureUserId != null) {
      try {
        notificationProvider.disassociateUser(userId, secureUserId);
      } catch (Throwable t) {
        // Failures are logged and otherwise ignored.
        Timber.e(t, "Exception caught when disassociating notification id from user.");
      }
    }
  }
  
  /**
   * Create a notification based on a push notification.
   * 
   * @param data, notification information
   */
  public void showNotification(NotificationIntentWrapper data) {
    // If there's no URL, unable to handle anything.
    if (StringUtils.isBlank(data.getUrl())) {
      // Checked before sign-in state, so a notification missing a URL is logged as such even when
      // signed out.
      Timber.e("Failed to process notification: missing URL field: %s", data);
    } else if(!troveUserState.isSignedIn()) {
      // Notifications arriving while signed out are dropped, not queued.
      Timber.e("Failed to process notification: user not signed in: %s", data);
    } else {
      notificationCreator.showNotification(data);
    }
  }
  
  /*************************************************************
   *  Functions called when handling notification UI actions.  *
   *************************************************************/
  public boolean handleAction(Intent notificationAction, ActionDispatcher actionDispatcher) {
    // Returns the handler's result, telling the caller whether the intent was consumed.
    return notificationIntentHandler.handleUIIntent(notificationAction, actionDispatcher);
  }

  public void setDeviceRegistrationId(String deviceRegistrationId) {
    // The id is discarded, not stored, if it arrives before a provider was chosen.
    if (notificationProvider != null) { // Might not be registered for provider due to errors or missing support.
      notificationProvider.setDeviceRegistrationId(deviceRegistrationId);
    }
  }
}
