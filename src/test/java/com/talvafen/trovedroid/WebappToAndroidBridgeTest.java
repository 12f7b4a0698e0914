/*
 * Calls WebappToAndroidBridge through the interface registered as "CallToAndroidBridge", always
 * from a separate thread as the page would, on a MainActivity wired by GuardedBranch. fromPage
 * starts and joins that thread, then idles the main looper, so work the bridge posts to the UI
 * thread has run before any assertion. Tests check stored preferences, the drawer, started
 * intents, toasts and the web view's URL. One test starts LocalServices and stops it again in a
 * finally block.
 */
package com.talvafen.trovedroid;

import static com.talvafen.trovedroid.LocalServerTestBase.await;
import static com.talvafen.trovedroid.LocalServerTestBase.pushIds;
import static com.talvafen.trovedroid.LocalServerTestBase.registerForPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.adobe.mobile.Analytics;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.talvafen.stubserver.LocalServices;
import com.talvafen.trovedroid.webviewbridge.WebappToAndroidBridge;
import com.talvafen.trovedroid.webviewbridge.models.TroveData;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The JavaScript bridge as the web page calls it ("CallToAndroidBridge", from a thread of its
 * own), on a MainActivity wired as the else-branch of the expiry check wires it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebappToAndroidBridgeTest {
    /**
     * A one-entry curated list, reused wherever a valid curated argument is needed.
     */
    private static final String MINE = "[{\"id\":\"11\",\"displayName\":\"Mine\"}]";

    private MainActivity activity;
    private MainActivityLogic logic;
    private WebappToAndroidBridge page;

    @Before
    public void startBehindExpiryCheck() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        logic = GuardedBranch.wire(activity);
        // The bridge is fetched by the name the page uses, so these are the same calls the page
        // makes.
        page = (WebappToAndroidBridge) logic.webView.getJavascriptInterface("CallToAndroidBridge");
    }

    @Test
    public void troveListsAreStoredAndABadListChangesNothing() throws Exception {
        // A followed trove with starCountSinceLastVisit 3 is stored with social activity count 3
        // and switches the drawer icon to the alert drawable.
        fromPage(() -> page.updateTrovesList(MINE, "[{\"id\":\"22\",\"displayName\":\"Theirs\",\"starCountSinceLastVisit\":3}]"));
        TroveData stored = new UserTroveStorage(logic.sharedPreferences).retrieveTroveList(UserTroveStorage.FOLLOWED_TROVES).get(0);
        assertEquals("Theirs", stored.getName());
        assertEquals(3, stored.getSocialActivityCount());
        // The adapter is kept so the next step can show that a bad list leaves the drawer
        // untouched.
        ListAdapter drawer = activity.drawerList.getAdapter();
        assertEquals(R.drawable.ic_drawer_alert, drawerIcon());

        // The followed argument is not valid JSON, so nothing changes: the adapter stays the same
        // and the stored curated list is still "Mine", not the empty one sent.
        fromPage(() -> page.updateTrovesList("[]", "{not a list"));
        assertEquals(drawer, activity.drawerList.getAdapter());
        assertEquals("Mine", new UserTroveStorage(logic.sharedPreferences).retrieveTroveList(UserTroveStorage.CURATED_TROVES).get(0).getName());

        fromPage(() -> page.updateTrovesList(MINE, "[]"));
        // With no followed trove carrying stars, the drawer icon goes back to the plain drawable.
        assertEquals(R.drawable.ic_drawer, drawerIcon());
    }

    @Test
    public void signInAndOutStoreTheUserAndAssociateThePushId() throws Exception {
        LocalServices server = new LocalServices().start();
        try {
            // The "local" environment points the app's requests at the server started above.
            logic.envSettings.updateEnvironment("local");
            registerForPush(logic.notificationService); // in the else-branch of the expiry check
            // The lists fill the drawer first, so its drop back to six rows on sign-out can be
            // checked.
            fromPage(() -> page.updateTrovesList(MINE, "[]"));

            fromPage(() -> page.updateUserAuthenticated("L1", "S1"));
            assertTrue(TroveApplication.get(activity).getUserState().isSignedIn());
            assertEquals("S1", logic.sharedPreferences.getString(TroveUserState.PREF_SECURE_TOKEN_KEY, null));
            // Signing in stores the secure token and associates one push id, prefixed
            // "local-gcm-sender-id:", with login L1 on the server.
            await(() -> pushIds(server, "L1").size() == 1 && pushIds(server, "L1").get(0).startsWith("local-gcm-sender-id:"));

            fromPage(() -> page.updateUserAnonymous());
            assertFalse(TroveApplication.get(activity).getUserState().isSignedIn());
            assertNull(logic.sharedPreferences.getString(TroveUserState.PREF_LOGIN_ID_KEY, null));
            // Signing out clears the login id, drops the trove rows so six remain, and removes
            // L1's push id from the server.
            assertEquals(6, activity.drawerList.getAdapter().getCount());
            await(() -> pushIds(server, "L1").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void appConfigurationDescribesThisInstall() throws Exception {
        // getAppConfiguration returns its result directly, so it is called on the test thread
        // without fromPage.
        JSONObject config = new JSONObject(page.getAppConfiguration());

        assertEquals("standard", config.getString("buildVariant"));
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName, config.getString("appVersion"));
        assertEquals(TroveApplication.get(activity).installationInfo.getDeviceId(), config.getString("deviceId"));
    }

    @Test
    public void unhostedArticleOpensUnhostedActivity() throws Exception {
        fromPage(() -> page.loadUnhostedArticle("/me/content/5"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnhostedActivity.class.getName(), started.getComponent().getClassName());
        // A path is turned into an http URL on the web hostname; the next call shows that a full
        // URL is passed on unchanged.
        assertEquals("http://" + logic.envSettings.getTroveWebHostname() + "/me/content/5", started.getStringExtra("unhostedUrl"));

        fromPage(() -> page.loadUnhostedArticle("https://news.example/a"));
        assertEquals("https://news.example/a", shadowOf(activity).getNextStartedActivity().getStringExtra("unhostedUrl"));
    }

    @Test
    public void webappActionIsTrackedUnderTheTypeThePageSent() throws Exception {
        fromPage(() -> page.trackWebappAction("article:share_tapped"));
        List<String> actions = Analytics.getActions();
        // The tracked action is the last one the analytics library recorded, under the exact
        // string the page sent.
        assertEquals("article:share_tapped", actions.get(actions.size() - 1));
    }

    @Test
    public void facebookLinkSendsTheSignedInFacebookUserToThePage() throws Exception {
        // Clearing the active session makes linkFacebook open a new one, which the next two lines
        // complete with a token and user U7.
        Session.setActiveSession(null);
        fromPage(() -> page.linkFacebook());
        Session.getActiveSession().completeOpen("TOKEN");
        Request.completePendingMeRequests(new GraphUser("U7"));

        // The page is sent to the link endpoint with the token, the user id and treatment=normal.
        assertEquals("https://" + logic.envSettings.getTroveWebHostname()
                + "/auth/link_account/facebook_access_token?connected=true&access_token=TOKEN&user_id=U7&treatment=normal",
                logic.webView.getUrl());
    }

    @Test
    public void toastIsShown() throws Exception {
        fromPage(() -> page.showToast("Saved"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheMessageToOtherApps() throws Exception {
        fromPage(() -> page.shareMessage("Read this"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Read this", send.getStringExtra(Intent.EXTRA_TEXT));

        fromPage(() -> page.shareMessage(null));
        // A null message starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openModalTurnsPullToRefreshOffUntilClosed() throws Exception {
        fromPage(() -> page.modalOpen(true));
        // An open modal turns pull-to-refresh off; closing it turns it back on.
        assertFalse(activity.swipeLayout.allowPullToRefresh());
        fromPage(() -> page.modalOpen(false));
        assertTrue(activity.swipeLayout.allowPullToRefresh());
    }

    /** The page calls the bridge from its own thread; what the bridge posts then runs on the UI thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // The thread is joined before idling, so everything the call posted is already queued.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int drawerIcon() {
        // The framework's "up" view in the decor holds the drawer icon, found by its id in the
        // android package.
        ImageView up = (ImageView) activity.getWindow().getDecorView().findViewById(Resources.getSystem().getIdentifier("up", "id", "android"));
        return shadowOf(up.getDrawable()).getCreatedFromResId();
    }
}
