/*
 * Exposes Java methods to JavaScript in an XWalkView under the name CallToAndroidBridge. Through
 * them the webapp reports page changes, user and trove state, modal status and analytics actions,
 * and asks for toasts, sharing and facebookAuth actions. These calls may arrive on a thread other
 * than the UI thread, so most methods copy their arguments into final locals and post the real
 * work to the activity's UI thread. willRedirectForPage and getAppConfiguration instead answer on
 * the calling thread, because the page gets their return value. mainActivityLogic is a Lazy
 * handle, so MainActivityLogic is first obtained inside a posted task.
 */
package com.talvafen.trovedroid.webviewbridge;

import android.content.Intent;
import android.widget.Toast;

import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.MainActivityLogic;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.auth.FacebookAuth;
import com.talvafen.trovedroid.notifications.Toaster;
import com.talvafen.trovedroid.webviewbridge.models.TroveData;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

import timber.log.Timber;

@Singleton
public class WebappToAndroidBridge {
  @Inject TroveApplication troveApplication;
  @Inject MainActivity activity;
  @Inject Lazy<MainActivityLogic> mainActivityLogic;
  @Inject TroveWebBridge troveWebBridge;
  @Inject TroveAnalytics troveAnalytics;
  @Inject FacebookAuth facebookAuth;
  @Inject Toaster toaster;

  /**
   * Held until the webapp first reports it is running; it is then run once and cleared on the UI
   * thread.
   */
  private Runnable appRunningCallback;

  public void install(XWalkView webView) {
    // Registers this object as the JavaScript global CallToAndroidBridge; only methods marked
    // @JavascriptInterface are callable from the page.
    webView.addJavascriptInterface(this, "CallToAndroidBridge");
  }

  /**
   * Replaces any callback not yet run; passing null cancels it, since appRunning skips a null
   * callback.
   */
  public void setAppRunningCallback(Runnable callback) {
    this.appRunningCallback = callback;
  }

  @JavascriptInterface
  public void showToast(final String toast) {
    Timber.d("showToast(" + toast + ")");

    // The toast is shown from a task posted to the UI thread rather than on the calling thread.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        toaster.show(toast, Toast.LENGTH_LONG);
      }
    });
  }

  @JavascriptInterface
  public void shareMessage(final String message) {
    // A null message is only logged; no intent is built and nothing is posted.
    if (message == null) {
      Timber.e("shareMessage: did not expect an null message from webapp");
    } else {
      Timber.d("shareMessage(" + message + ")");

      final Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_TEXT, message);
      // Example: message "hello" yields a plain-text ACTION_SEND intent with EXTRA_TEXT "hello",
      // shown through a chooser titled "Share via:" so the user picks the target app.
      sendIntent.setType("text/plain");

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.startActivity(Intent.createChooser(sendIntent, "Share via:"));
        }
      });
    }
  }

  // Returns whether a redirect was performed; otherwise records the url as the current page.
  @JavascriptInterface
  public boolean willRedirectForPage(final String url) {
    // Runs on the calling thread because the boolean goes back to the page, so this check cannot
    // be posted to the UI thread.
    boolean willRedirect = troveWebBridge.performLordaTraRedirectIfNecessary(url);

    // Only a page that is not redirected is recorded as the current URL. That update is posted, so
    // it may run after the result has already reached JavaScript.
    if (!willRedirect) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mainActivityLogic.get().setCurrentUrl(url);
        }
      });
    }

    return willRedirect;
  }

  // Same as willRedirectForPage.
  @JavascriptInterface
  public boolean updatePageLocation(final String url) {
    return this.willRedirectForPage(url);
  }

  @JavascriptInterface
  public void updateTrovesList(final String ownedTrovesJson, final String subscribedTrovesJson) {
    Timber.d(ownedTrovesJson);
    Timber.d(subscribedTrovesJson);

    final List<TroveData> ownedTroves;
    final List<TroveData> subscribedTroves;

    // Both arrays are parsed before anything is posted, so if either string is malformed the whole
    // update is dropped and updateUserTroves is not called.
    try {
      ownedTroves = TroveData.fromJSONArray(new JSONArray(ownedTrovesJson));
      subscribedTroves = TroveData.fromJSONArray(new JSONArray(subscribedTrovesJson));
    } catch (JSONException e) {
      Timber.e(e, "Failed to parse trove json");
      return;
    }

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mainActivityLogic.get().updateUserTroves(ownedTroves, subscribedTroves);
      }
    });
  }

  @JavascriptInterface
  public void updateUserAnonymous() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mainActivityLogic.get().clearCredentials();
      }
    });
  }

  @JavascriptInterface
  public void updateUserAuthenticated(final String loginId, final String secureLoginId) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Both ids are passed on unchanged, with no null or empty checks.
        mainActivityLogic.get().updateCredentials(loginId, secureLoginId);
      }
    });
  }

  @JavascriptInterface
  public void setSponsoredDataEligiblity(final boolean isEligible) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mainActivityLogic.get().updateEligibleForLordaTraProxy(isEligible);
      }
    });
  }

  // Runs the pending callback once, the first time the webapp reports it is running.
  @JavascriptInterface
  public void appRunning(boolean isRunning) {
    // A false value is ignored. Example: two true calls post two tasks; the first runs the
    // callback and sets the field to null, and the second then finds null and does nothing.
    if (isRunning) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (appRunningCallback != null) {
            appRunningCallback.run();
            appRunningCallback = null;
          }
        }
      });
    }
  }

  @JavascriptInterface
  public void modalOpen(final boolean status) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mainActivityLogic.get().setModalOpen(status);
      }
    });
  }

  @JavascriptInterface
  public void loadUnhostedArticle(final String unhostedUrl) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mainActivityLogic.get().loadUnhostedArticle(unhostedUrl);
      }
    });
  }

  @JavascriptInterface
  public void trackWebappAction(final String eventType) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Each webapp action becomes one analytics event named webapp_event, with eventType
        // attached as its webapp event type.
        troveAnalytics.createEvent("webapp_event").withWebappEventType(eventType).post();
      }
    });
  }

  @JavascriptInterface
  public void endFacebookSession() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        facebookAuth.performLogout();
      }
    });
  }

  @JavascriptInterface
  public String getAppConfiguration() {
    // Answers on the calling thread, not the UI thread, because the string is returned to the
    // page.
    return troveApplication.getAppConfigString();
  }

  @JavascriptInterface
  public void linkFacebook() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        facebookAuth.link();
      }
    });
  }

  @JavascriptInterface
  public void unlinkFacebook() {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        facebookAuth.unlink();
      }
    });
  }
}
