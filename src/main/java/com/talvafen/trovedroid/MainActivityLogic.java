/*
 * Drives the main screen around a Crosswalk web view. performInitialization creates the Google API
 * client, then either shows a farewell dialog that finishes the activity or loads preferences,
 * wires the web view clients and bridge, and registers notifications and widgets. Incoming
 * intents, menu and drawer choices, and back presses are turned into page requests on
 * troveWebBridge or history moves in the web view. A one-shot history-clear flag is set by several
 * paths and consumed by onPageFinished, and lastRequestTimestamp survives through saveState and
 * restoreState. performInitialization must run first, because onResume, onPause, setCurrentUrl and
 * performDeinitialization all use the client it creates.
 */
package com.talvafen.trovedroid;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.adobe.mobile.Config;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.auth.FacebookAuth;
import com.talvafen.trovedroid.navdrawer.NavDrawerAdapter;
import com.talvafen.trovedroid.navdrawer.NavDrawerAdapterCreator;
import com.talvafen.trovedroid.notifications.TrovePushNotifications;
import com.talvafen.trovedroid.rating.AppRater;
import com.talvafen.trovedroid.utils.StringUtils;
import com.talvafen.trovedroid.webviewbridge.AppWebViewClient;
import com.talvafen.trovedroid.webviewbridge.MainWebViewUIClient;
import com.talvafen.trovedroid.webviewbridge.TroveWebBridge;
import com.talvafen.trovedroid.webviewbridge.WebappToAndroidBridge;
import com.talvafen.trovedroid.webviewbridge.models.TroveData;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkNavigationItem;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkView;

import timber.log.Timber;

/**
 * Scoped as a singleton, so the control-state fields below persist across every lifecycle callback
 * made on this object.
 */
@Singleton
public class MainActivityLogic {
    /**
     * Intent extras and ASIN key read by handleIntent to choose a sign-in, the troves page, or a
     * Firefly search.
     */
    public static final String INTENT_CREATE_TROVE = "createTrove";
    public static final String INTENT_SHOULD_AUTH = "shouldAuth";
    public static final String INTENT_REFERRER = "intentReferrer";
    public static final String ASIN_KEY = "amazonASIN";

    /**
     * Preference keys read once in performInitialization and written whenever the matching state
     * changes.
     */
    public static final String PREF_HAVE_UPDATED_CREDENTIALS = "haveUpdatedCredentials";
    public static final String PREF_HAS_SEEN_LORDATRA_MESSAGE = "seenLordaTraMessage";
    public static final String PREF_FONT_SIZE = "fontSize";

    @Inject
    IMainUI mainUI;

    @Inject
    EnvSettings envSettings;
    @Inject
    TrovePushNotifications notificationService;
    @Inject
    TroveUserState userState;
    @Inject
    TroveAnalytics troveAnalytics;
    @Inject
    WidgetService widgetService;
    @Inject
    TroveWebBridge troveWebBridge;
    @Inject
    UserTroveStorage userTroveStorage;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    NavDrawerAdapterCreator navDrawerAdapterCreator;
    @Inject
    ActionDispatcher actionDispatcher;
    @Inject
    FacebookAuth facebookAuth;
    @Inject
    MainWebViewUIClient mainWebViewUIClient;
    @Inject
    AppWebViewClient webViewClient;
    @Inject
    WebappToAndroidBridge webAppToAndroidBridge;
    @Inject
    XWalkView webView;
    @Inject
    MainActivity activity;

    /**
     * Created in performInitialization; null until then.
     */
    private GoogleApiClient googleApiClient;

    // control state
    private long lastRequestTimestamp = -1;
    /**
     * Declared volatile, so a write from any thread is visible when shouldClearHistoryAfterLoad
     * reads it.
     */
    private volatile boolean needsHistoryClear = false;
    /**
     * Once true, updateCredentials returns early when the same user is passed again. The value is
     * loaded from preferences, so the early return also applies on later launches.
     */
    private boolean haveUpdatedCredentials = false;
    /**
     * Set when an article is opened outside the web view, and reset on the next resume after
     * startup.
     */
    private boolean handlingExternalLink = false;
    /**
     * Set by handleIntent so the following onResume leaves the just-requested page alone once.
     */
    private boolean handlingIntentRedirection;
    /**
     * App-indexing action for the page shown now. It is ended on pause or when the page changes,
     * and restarted on resume.
     */
    private Action lastAction;
    /**
     * 0 normal, 1 large, 2 larger; indicateCurrentFont treats any other value as normal.
     */
    private int fontSize = 0;
    /**
     * Read by the LordaTra eligibility callback to choose which toast to show.
     */
    boolean wasSignedInAtStartup;
    boolean hasSeenLordaTraMessage;

    public MainActivityLogic() {}

    public void setShouldClearHistoryAfterLoad() {
        needsHistoryClear = true;
    }

    /**
     * Tests and resets the flag in one call, so any number of set calls between page loads produce
     * a single clear. For example, two sets followed by two calls return true, then false.
     */
    public boolean shouldClearHistoryAfterLoad() {
        boolean willClear = false;
        if (needsHistoryClear) {
            needsHistoryClear = false;
            willClear = true;
        }
        return willClear;
    }

    /**
     * The API client is created and connected before the shutdown check, so
     * performDeinitialization can disconnect it on either branch.
     */
    public void performInitialization() {
        googleApiClient = new GoogleApiClient.Builder(activity).addApi(AppIndex.API).build();
        googleApiClient.connect();

        ButterKnife.inject(this, activity);

        // Both the OK button and any dismissal finish the activity. No web view wiring or
        // registration happens on this branch.
        if (envSettings.troveIsGone()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Goodbye from Trove!")
                    .setMessage("We’ve loved building a great product for you over the past few years, but it’s time for us to move on. Our app is no longer available. Please tap OK to exit.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            activity.finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            // Captured once at startup so the LordaTra message can tell a fresh login from a user
            // who was already signed in at launch.
            wasSignedInAtStartup = userState.isSignedIn();
            // Missing keys default to false, false and 0, so a first launch counts as no message
            // seen, no credentials updated and normal font.
            hasSeenLordaTraMessage = sharedPreferences.getBoolean(PREF_HAS_SEEN_LORDATRA_MESSAGE, false);
            haveUpdatedCredentials = sharedPreferences.getBoolean(PREF_HAVE_UPDATED_CREDENTIALS, false);
            fontSize = sharedPreferences.getInt(PREF_FONT_SIZE, 0);

            // On a tracked preference change, the user is signed out, history is marked for
            // clearing, and the home page is requested.
            envSettings.trackPreferenceChanges(new Runnable() {
                @Override
                public void run() {
                    clearCredentials();
                    setShouldClearHistoryAfterLoad();
                    troveWebBridge.viewHomePage(true, null);
                }
            });

            envSettings.setBecameLordaTraEligibleCallback(new Runnable() {
                @Override
                public void run() {
                    // The new-login text is shown when the user was signed out at startup or has
                    // already seen a message; otherwise the already-signed-in text is shown.
                    // Because the flag is saved as true afterwards, every later call shows the
                    // new-login text.
                    if (!wasSignedInAtStartup || hasSeenLordaTraMessage) {
                        Toast.makeText(activity, R.string.sponsored_lordatra_messaging_new_login, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, R.string.sponsored_lordatra_messaging_already_signed_in, Toast.LENGTH_LONG).show();
                    }
                    hasSeenLordaTraMessage = true;
                    // commit writes synchronously, so the flag is on disk before the callback
                    // returns.
                    sharedPreferences.edit().putBoolean(PREF_HAS_SEEN_LORDATRA_MESSAGE, true).commit();
                }
            });
            // The bridge and both clients are attached here, before handleIntent requests any
            // page.
            webAppToAndroidBridge.install(webView);
            webView.setUIClient(mainWebViewUIClient);
            webView.setResourceClient(webViewClient);

            if (AppConfiguration.ENABLE_REMOTE_WEBVIEW_DEBUGGING) {
                XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, true);
            }

            // Builds the drawer from the state as it stands at startup; clearCredentials and
            // updateUserTroves rebuild it later.
            mainUI.updateDrawerAdapter(navDrawerAdapterCreator.create());

            notificationService.register();
            widgetService.register();

            AppRater.appLaunched(activity);
        }
    }

    /**
     * Pairs with the connect call in performInitialization.
     */
    public void performDeinitialization() {
        googleApiClient.disconnect();
    }

    /**
     * Routing order: shutdown check, then the widget service, then a share, then notification
     * actions, then search, view, sign-in, create-trove, and finally the home page. Each handler
     * runs only when the ones before it declined. After the shutdown check returns early,
     * handlingIntentRedirection is left unchanged.
     */
    void handleIntent(Intent intent, boolean inPlace) {

        // the intent may be null
        String action = intent == null ? null : intent.getAction();

        // do not process intent if Trove is gone
        if (envSettings.troveIsGone()) {
            return;
        }

        // With no action, the home page is requested first. A handler below may request another
        // page afterwards; a null intent goes to no handler.
        if (action == null) {
            // With a non-null intent and no action, a later branch can still request another page.
            // For example, an intent carrying only the createTrove extra asks for the home page
            // and then the troves page.
            troveWebBridge.viewHomePage(true, "droidStartup");
        }

        if (intent != null && !widgetService.handleIntent(intent)) {

            // share intents are checked before notification actions
            boolean handledShare = Intent.ACTION_SEND.equals(action) && handleShareToTroveIntent(intent);

            if (!handledShare && !notificationService.handleAction(intent, actionDispatcher)) {

                if (Intent.ACTION_SEARCH.equals(action)) {
                    String query = intent.getStringExtra(SearchManager.QUERY);
                    String amazonASIN = intent.getStringExtra(ASIN_KEY);

                    // Marks history for clearing, so the search result load wipes earlier pages
                    // from back navigation.
                    setShouldClearHistoryAfterLoad();

                    // An ASIN extra selects the Firefly query; otherwise a plain external search
                    // is made with the same query text.
                    if (amazonASIN != null) {
                        troveWebBridge.fireflyQuery(query, amazonASIN, "droidFireflySearch");
                    } else {
                        troveWebBridge.query(query, "droidExtSearch");
                    }
                } else if (Intent.ACTION_VIEW.equals(action)){
                    Uri data = intent.getData();
                    troveWebBridge.deepLink(data.toString());
                } else if (intent.getBooleanExtra(INTENT_SHOULD_AUTH, false)) {
                    troveWebBridge.signin();
                } else if (intent.getBooleanExtra(INTENT_CREATE_TROVE, false)) {
                    // A missing referrer falls back to the startup referrer used for the home
                    // page.
                    String referrer = intent.getStringExtra(INTENT_REFERRER);
                    if (referrer == null) {
                        referrer = "droidStartup";
                    }
                    troveWebBridge.viewTrovesPage(referrer);
                } else {
                    // Reached for any other action, such as a launcher start, when no extra flag
                    // is set.
                    troveWebBridge.viewHomePage(true, "droidStartup");
                }
            }
        }

        // Consumed by the next onResume, which then skips the resume-time reload so it does not
        // replace the page requested above.
        handlingIntentRedirection = true;
    }

    /**
     * Returns true only for text/plain shares whose text yields a URL. On false, handleIntent goes
     * on to notification handling and then, because ACTION_SEND matches neither search nor view,
     * to the extra checks and the home page. A failed extraction also shows a toast before that.
     */
    public boolean handleShareToTroveIntent(Intent intent) {
        String type = intent.getType();
        if (type != null && "text/plain".equals(type)) {
            String maybeText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (maybeText != null) {
                String shared = StringUtils.extractUrl(maybeText);
                if (shared != null) {
                    // Clears history so the picked article becomes the start of back navigation.
                    setShouldClearHistoryAfterLoad();
                    troveWebBridge.pickArticle(shared, userState.isSignedIn());
                    return true;
                } else {
                    Toast.makeText(activity, R.string.share_into_trove_failed, Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }

    /**
     * Credentials are cleared first so the notification service drops the old user while the old
     * ids are still known. Then cached trove lists are emptied, Facebook is logged out, and the
     * drawer is rebuilt for the signed-out state.
     */
    public void clearCredentials() {
        updateCredentials(null, null);
        userTroveStorage.clearTroveList("curated");
        userTroveStorage.clearTroveList("followed");

        facebookAuth.performLogout();
        mainUI.updateDrawerAdapter(navDrawerAdapterCreator.create());
    }

    /**
     * Skips work only when an update was already recorded and the ids match the current user. On a
     * first run every call goes through, even with matching ids, so a notification association
     * happens at least once.
     */
    public void updateCredentials(String newLoginId, String newSecureLoginId) {
        if (haveUpdatedCredentials && userState.currentUserMatches(newLoginId, newSecureLoginId)) {
            return;
        }

        // Disassociation must come before updateUser, because it reads the ids that updateUser
        // overwrites.
        notificationService.disassociateUser(userState.getLoginId(), userState.getSecureLoginId());
        userState.updateUser(newLoginId, newSecureLoginId);
        notificationService.associateUser(newLoginId, newSecureLoginId);

        // Rebuilds the options menu, whose items include sign in and sign out, for the new user
        // state.
        activity.invalidateOptionsMenu();

        sharedPreferences.edit().putBoolean(PREF_HAVE_UPDATED_CREDENTIALS, true).commit();
        haveUpdatedCredentials = true;
    }

    /**
     * Three cases are handled. Right after handleIntent, only the one-time flag is cleared. At
     * startup, lastRequestTimestamp is still -1 and nothing happens. On a real resume, the user
     * returns to a channel after an external link, or the home page reloads when the last load is
     * old or history is empty.
     */
    void onResume() {
        Config.collectLifecycleData(activity);

        if (handlingIntentRedirection) {
            handlingIntentRedirection = false; // one-time

        } else if (lastRequestTimestamp != -1) { // if the app is resuming (as opposed to starting up)

            if (handlingExternalLink && troveWebBridge.shouldReturnToChannel()) {
                troveWebBridge.returnToChannel("droidRedirect");

            } else {
                long currentTimestamp = (new Date()).getTime();
                // 8 hours is 28,800,000 ms, which fits in an int. A resume at last + 8h + 1 ms
                // reloads the home page; exactly 8 hours does not, because the comparison is
                // strict.
                int eightHours = 1000 * 60 * 60 * 8; // 8 hours
                boolean longSinceLastRequest = currentTimestamp > lastRequestTimestamp + eightHours;
                boolean navHistoryIsEmpty = webView.getNavigationHistory().size() == 0;

                if (longSinceLastRequest || navHistoryIsEmpty) {
                    setShouldClearHistoryAfterLoad();
                    troveWebBridge.viewHomePage(true, "droidResume");
                }
            }

            // Reset on both branches so the external-link return happens at most once per link.
            // The indexing action restarted here pairs with the end call in onPause.
            handlingExternalLink = false;
            troveWebBridge.clearReturnToChannel();
            if (lastAction != null) {
                AppIndex.AppIndexApi.start(googleApiClient, lastAction);
                Timber.d("AppIndexApi: start action %s", lastAction);
            }
        }
    }

    /**
     * Ends the current indexing action, pairing with its start in onResume or setCurrentUrl.
     */
    void onPause() {
        Config.pauseCollectingLifecycleData();
        if (lastAction != null) {
            AppIndex.AppIndexApi.end(googleApiClient, lastAction);
        }
    }

    // state save/restore

    void saveState(Bundle outState) {
        // Saved so a restored instance counts as resuming rather than starting up.
        outState.putLong("lastRequestTimestamp", lastRequestTimestamp);
        webView.saveState(outState);
    }

    void restoreState(Bundle savedState) {
        // getLong returns 0 when the key is absent. 0 is not -1, so the next onResume treats that
        // as a very old request and reloads the home page.
        lastRequestTimestamp = savedState.getLong("lastRequestTimestamp");
        webView.restoreState(savedState);
    }

    // user troves

    public void updateUserTroves(List<TroveData> curated, List<TroveData> followed) {
        // Both lists are stored, then scanned for any trove with a positive social activity count.
        // Each loop stops at the first hit, and the second is skipped once the first finds one.
        // Both lists must be non-null.
        userTroveStorage.storeTroveList("curated", curated);
        userTroveStorage.storeTroveList("followed", followed);

        boolean socialActivity = false;

        for (int i = 0; i < curated.size() && !socialActivity; i++) {
            socialActivity = curated.get(i).getSocialActivityCount() > 0;
        }

        for (int i = 0; i < followed.size() && !socialActivity; i++) {
            socialActivity = followed.get(i).getSocialActivityCount() > 0;
        }

        mainUI.updateSocialActivityIndicator(socialActivity);

        mainUI.updateDrawerAdapter(navDrawerAdapterCreator.create());
    }

    void hideProgressBar() {
        mainUI.hideProgressBar();
    }
    /**
     * Wall-clock milliseconds, set after each finished page and compared in onResume.
     */
    public void updateLastRequestTimestamp() {
        lastRequestTimestamp = (new Date()).getTime();
    }

    // ui-related

    boolean handleOverflowMenuSelection(MenuItem item) {
        // Returns false only for unknown ids, so other handlers can take them. The disabled home
        // item still counts as handled. Font items are checked here because the menu shows the
        // chosen size as a checked item.
        boolean didHandleSelection = true;

        long itemId = item.getItemId();
        if (itemId == R.id.action_preferences) {
            Intent settingsIntent = new Intent(activity, AppSettingsActivity.class);
            activity.startActivity(settingsIntent);
        } else if (itemId == R.id.action_account) {
            troveWebBridge.viewAccountPage("droidOverflowMenu");
        } else if (itemId == R.id.action_reload) {
            webView.reload(XWalkView.RELOAD_NORMAL);
        } else if (itemId == R.id.action_home) {
            // disabled
        } else if (itemId == R.id.action_help) {
            troveWebBridge.viewHelpPage();
        } else if (itemId == R.id.action_terms) {
            troveWebBridge.viewTermsOfServicePage();
        } else if (itemId == R.id.action_feedback) {
            troveWebBridge.viewFeedbackPage();
        } else if (itemId == R.id.action_sign_in) {
            troveWebBridge.signin();
        } else if (itemId == R.id.action_sign_out) {
            troveWebBridge.logout();
        } else if (itemId == R.id.fontsize_normal) {
            updateCurrentFont(0);
            item.setChecked(true);
        } else if (itemId == R.id.fontsize_large) {
            updateCurrentFont(1);
            item.setChecked(true);
        } else if (itemId == R.id.fontsize_larger) {
            updateCurrentFont(2);
            item.setChecked(true);
        } else {
            didHandleSelection = false;
        }

        return didHandleSelection;
    }

    private void updateCurrentFont(int fontSize) {
        this.fontSize = fontSize;
        // apply saves asynchronously, unlike the commit calls used for the other preferences.
        sharedPreferences.edit().putInt(PREF_FONT_SIZE, this.fontSize).apply();
        troveWebBridge.updateFontSize(fontSize);

        // the size values are as follows:
        // "Normal" = 0
        // "Large" = 1
        // "Larger" = 2
        troveAnalytics.createEvent("choose fontsize").withOmnitureValue("size", Integer.toString(fontSize)).post();
    }

    /**
     * Assumes the menu holds all three font items; an absent id gives a null item.
     */
    public void indicateCurrentFont(Menu menu) {
        MenuItem item;
        if (fontSize == 2) {
            item = menu.findItem(R.id.fontsize_larger);
        } else if (fontSize == 1) {
            item = menu.findItem(R.id.fontsize_large);
        } else {
            item = menu.findItem(R.id.fontsize_normal);
        }
        item.setChecked(true);
    }

    /**
     * The drawer closes only when the adapter reports the position as handled.
     */
    void handleDrawerMenuSelection(NavDrawerAdapter drawerAdapter, int position) {
        Timber.d("selected from drawer: " + position);
        if (drawerAdapter.handleSelection(position)) {
            mainUI.closeDrawer();
        }
    }

    /**
     * Null and empty queries are ignored; a query of only spaces is still sent.
     */
    void handleSearch(String query) {
        if (query != null && !query.equals("")) {
            troveWebBridge.query(query, "droidSearch");
        }
    }

    /**
     * Walks back from the current entry to the nearest one on the Trove web host or a login URI,
     * then jumps there in one step. For history [trove page, external A, external B] with B
     * current, offset 1 finds A, which does not match; offset 2 finds the trove page, so it
     * navigates back by 2. When nothing matches it returns false and history is left alone.
     */
    boolean navigateBack() {
        boolean backNavigated = false;

        if (webView.getNavigationHistory().canGoBack()) {
            int historyOffset = 1;
            int historyCurrentIndex = webView.getNavigationHistory().getCurrentIndex();

            while (webView.getNavigationHistory().hasItemAt(historyCurrentIndex - historyOffset)) {
                XWalkNavigationItem nextItem = webView.getNavigationHistory().getItemAt(historyCurrentIndex - historyOffset);
                Uri uri = Uri.parse(nextItem.getUrl());

                // Compared case-insensitively because host names are not case-sensitive. A page
                // without a host (about:blank, data:) matches neither.
                boolean matchesWebHostName = envSettings.getTroveWebHostname().equalsIgnoreCase(uri.getHost());
                boolean matchesLoginEndpoint = troveWebBridge.isLoginUri(uri);

                if (matchesWebHostName || matchesLoginEndpoint) {
                    backNavigated = true;
                    webView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, historyOffset);
                    break;
                }

                historyOffset += 1;
            }
        }

        return backNavigated;
    }

    /**
     * The title comes from the first matching path fragment, in the order shown; other URLs clear
     * the title. Pull-to-refresh is re-enabled on every URL change, undoing setModalOpen(true).
     */
    public void setCurrentUrl(String url) {
        troveWebBridge.performLordaTraRedirectIfNecessary(url);

        String title = "";

        if (url.contains("/me/channels")) {
            title = activity.getString(R.string.action_troves);
        } else if (url.contains("/me/activity")) {
            title = activity.getString(R.string.action_activity);
        } else if (url.contains("/channels/1/content")) {
            title = activity.getString(R.string.action_top_news);
        }

        mainUI.updateContextTitle(title);
        mainUI.setAllowPullToRefresh(true);

        // report the current page to app indexing
        if (lastAction != null) {
            AppIndex.AppIndexApi.end(googleApiClient, lastAction);
            Timber.d("AppIndexApi: end action %s", lastAction);
        }
        try {
            Uri webUri = Uri.parse(webView.getUrl());
            AndroidAppUri appUri = AndroidAppUri.newAndroidAppUri(activity.getPackageName(), webUri);
            lastAction = Action.newAction(Action.TYPE_VIEW, webView.getTitle(), webUri, appUri.toUri());
            AppIndex.AppIndexApi.start(googleApiClient, lastAction);
            Timber.d("AppIndexApi: start action %s", lastAction);
        } catch (Exception e) {
            Timber.e(e, "Error during app-indexing processing.");
        }
    }

    void onDrawerOpened() {
        troveAnalytics.createEvent("Launch Popover").withPopover("popover:left-hand menu:android").post();
    }

    void onOverflowMenuOpened() {
        troveAnalytics.createEvent("Launch Popover").withPopover("popover:user tools dropdown:android").post();
    }

    public void updateEligibleForLordaTraProxy(boolean eligible) {
        envSettings.updateEligibleForLordaTraProxy(eligible);
    }

    /**
     * Pull-to-refresh is off while a modal is open.
     */
    public void setModalOpen(boolean isOpen) {
        mainUI.setAllowPullToRefresh(!isOpen);
    }

    public void onPageStarted() {
        mainUI.showProgressBar();
    }

    /**
     * The timestamp is updated on every finished page. The history and cache clear runs only if a
     * clear was requested since the last finished load, so back navigation cannot return to pages
     * from before that load.
     */
    public void onPageFinished() {
        hideProgressBar();
        updateLastRequestTimestamp();

        if (shouldClearHistoryAfterLoad()) {
            webView.getNavigationHistory().clear();
            webView.clearCache(true);
            Timber.d("WEB HISTORY SIZE " + webView.getNavigationHistory().size());
        }
    }

    public void setHandlingExternalLink() {
        handlingExternalLink = true;
    }

    public void loadUnhostedArticle(String url) {
        setHandlingExternalLink();
        if (url.startsWith("/")) {
            url = "http://" + envSettings.getTroveWebHostname() + url;
        }

        Intent unhostedActivity = new Intent(activity, UnhostedActivity.class);
        unhostedActivity.putExtra("unhostedUrl", url);
        activity.startActivity(unhostedActivity);
    }
}
