package com.talvafen.trovedroid.notifications;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talvafen.trovedroid.TroveApplication;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Wrapper to Toast that ensures that calls to {@link #show(String, int)} and
 * {@link #cancel()} happen on the main (UI) thread.
 * Also, when a toast is shown, any previous toast that's currently displayed will be cancelled.
 */
@Singleton
public class Toaster {
  @Inject TroveApplication troveApplication;
  @Inject @Named("uiThreadHandler") Handler uiThreadHandler;
  /**
   * Only read and written on the main thread, because both showImpl and cancelImpl run there; a
   * background caller would race on it.
   */
  private Toast lastToast = null;

  public void show(final String message, final int duration) {
    // Already on the main looper, so run now; posting would delay the toast behind queued work.
    if (Looper.getMainLooper().equals(Looper.myLooper())) {
      showImpl(message, duration);
    } else {
      uiThreadHandler.post(new Runnable() {
        public void run() {
          showImpl(message, duration);
        }
      });
    }
  }

  public void cancel() {
    if (Looper.getMainLooper().equals(Looper.myLooper())) {
      cancelImpl();
    } else {
      uiThreadHandler.post(new Runnable() {
        public void run() {
          cancelImpl();
        }
      });
    }
  }

  private void showImpl(String message, int duration) {
    if (lastToast != null) {
      lastToast.cancel();
    }
    // Built from the application context rather than an activity, so the toast holds no reference
    // to a screen that may be destroyed.
    lastToast = Toast.makeText(troveApplication, message, duration);
    lastToast.show();
  }

  private void cancelImpl() {
    if (lastToast != null) {
      lastToast.cancel();
      // Cleared so a later cancel is a no-op and the toast can be collected.
      lastToast = null;
    }
  }

}
