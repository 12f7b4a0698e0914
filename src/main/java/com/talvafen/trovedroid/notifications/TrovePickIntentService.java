/*
 * Runs queued notification-action intents on the IntentService worker thread and passes each one
 * to the injected handler.
 */
package com.talvafen.trovedroid.notifications;

import android.app.IntentService;
import android.content.Intent;

import com.talvafen.trovedroid.TroveApplication;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Handles intents received after user interactions with a push notification.
 */
public class TrovePickIntentService extends IntentService {
  @Inject NotificationIntentHandler notificationIntentHandler;
  
  public TrovePickIntentService() {
    // The simple class name becomes the name of the worker thread.
    super(TrovePickIntentService.class.getSimpleName());
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    // Injection must happen here, before any intent is handled, or onHandleIntent would
    // dereference a null handler.
    TroveApplication.get(this).inject(this);
  }
  
  @Override
  protected void onHandleIntent(Intent intent) {
    Timber.d("TrovePickIntentService: handling notification action");
    notificationIntentHandler.handleServiceIntent(intent);
  }
}
