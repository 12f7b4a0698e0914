/*
 * Exercises the main web view's resource and UI clients by making the web view navigate, fail and
 * close as a page would, then checking the resulting URL, views and started activities. Setup
 * wires the started MainActivity through GuardedBranch.wire and reads the web view and
 * MainWebViewUIClient from the returned object by reflection. It then loads the home page through
 * the client's bridge, so every test begins from a loaded page. The tests cover host filtering,
 * where the app's two hosts stay in the view and anything else goes to UnhostedActivity. They also
 * cover the Facebook and Twitter sign-in handoffs to the identity host, the network error view
 * with retry, the refresh indicator, and one-shot history clearing.
 */
package com.talvafen.trovedroid.webviewbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.talvafen.trovedroid.GuardedBranch;
import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.UnhostedActivity;
import com.talvafen.trovedroid.XWalkRefreshLayout;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * The main web view's resource and UI clients, as the page drives them. The expiry check stays in
 * force, so the test installs what performInitialization's guarded branch would on the real graph
 * of the started activity (read from its package-private fields, which this package cannot see).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewClientsTest {
    private static final String WEB = "https://www.newsapp.example";
    private static final String IDENTITY = "https://identity.newsapp.example";

    private MainActivity activity;
    private XWalkView webView;
    private MainWebViewUIClient uiClient;
    private XWalkRefreshLayout swipeLayout;
    private View networkErrorView;

    @Before
    public void startBehindTheExpiryCheck() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object logic = GuardedBranch.wire(activity);
        // Fields are looked up by name, so renaming webView or mainWebViewUIClient in the wired
        // class breaks setup at run time with NoSuchFieldException rather than at compile time.
        webView = (XWalkView) field(logic, "webView");
        uiClient = (MainWebViewUIClient) field(logic, "mainWebViewUIClient");
        swipeLayout = (XWalkRefreshLayout) activity.findViewById(R.id.swipe_container);
        networkErrorView = activity.findViewById(R.id.network_error_view);
        uiClient.troveWebBridge.viewHomePage(true, "droidStartup");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the exact runtime class, not inherited
        // ones, and setAccessible is needed because they are not public.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void linksOnTheAppsHostsStayOthersOpenUnhosted() {
        webView.navigateFromPage(WEB + "/me/channels");
        webView.navigateFromPage(IDENTITY + "/identity/public/account");
        // The web host and the identity host both stay in the view and start nothing, so the
        // current URL is the second of the two.
        assertEquals(IDENTITY + "/identity/public/account", webView.getUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        webView.navigateFromPage("https://news.example.org/story");
        Intent unhosted = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnhostedActivity.class.getName(), unhosted.getComponent().getClassName());
        assertEquals("https://news.example.org/story", unhosted.getStringExtra(UnhostedActivity.UNHOSTED_URL_KEY));

        // This host shares the app's domain but is neither of its two hosts, so it is sent out and
        // the view's URL stays where it was.
        webView.navigateFromPage("https://evilwww.newsapp.example/page");
        assertEquals("https://evilwww.newsapp.example/page",
                shadowOf(activity).getNextStartedActivity().getStringExtra(UnhostedActivity.UNHOSTED_URL_KEY));
        assertEquals(IDENTITY + "/identity/public/account", webView.getUrl());

        // A link without a host is an outside link too.
        webView.navigateFromPage("mailto:editor@news.example.org");
        assertEquals("mailto:editor@news.example.org",
                shadowOf(activity).getNextStartedActivity().getStringExtra(UnhostedActivity.UNHOSTED_URL_KEY));
    }

    @Test
    public void facebookLoginPageStartsNativeSignInThenLoadsIdentityLoginWithTheToken() {
        // Clearing the session first means the assertNotNull below proves the navigation itself
        // opened a new one.
        Session.setActiveSession(null);
        String page = webView.getUrl();

        webView.navigateFromPage("https://www.facebook.com/v2.2/dialog/oauth?client_id=1&redirect_uri=x");
        // The URL is unchanged because the Facebook dialog URL is intercepted rather than loaded.
        assertEquals(page, webView.getUrl());
        assertNotNull(Session.getActiveSession());

        // completeOpen plays the native sign-in finishing with the token TOKEN.
        Session.getActiveSession().completeOpen("TOKEN");

        assertEquals(IDENTITY + "/identity/public/login/facebook?next_url="
                + "https%3A%2F%2Fwww.newsapp.example%3F_p%3Dlogin&wpreg_group=default&access_token=TOKEN",
                webView.getUrl());
    }

    @Test
    public void loadErrorShowsTheNetworkErrorViewAndRetryReloads() {
        // The next load fails with this code and description, which the error view then shows.
        webView.failNextLoad(-2, "net::ERR_NAME_NOT_RESOLVED");
        webView.navigateFromPage(WEB + "/me/activity");

        assertEquals(View.VISIBLE, networkErrorView.getVisibility());
        assertEquals(View.INVISIBLE, swipeLayout.getVisibility());
        // The details text is "Error Details:" and a newline, followed by the failure description.
        assertEquals("Error Details:\nnet::ERR_NAME_NOT_RESOLVED",
                ((TextView) activity.findViewById(R.id.network_error_details)).getText().toString());

        activity.findViewById(R.id.network_error_button).performClick();

        assertEquals(View.INVISIBLE, networkErrorView.getVisibility());
        assertEquals(View.VISIBLE, swipeLayout.getVisibility());
        // Retry reloads the URL that failed, so the view is back on it with the content shown.
        assertEquals(WEB + "/me/activity", webView.getUrl());

        // A network change while loading is only logged.
        webView.failNextLoad(-1, AppWebViewClient.NETWORK_CHANGE_ERROR);
        webView.reload(XWalkView.RELOAD_NORMAL);
        // The error view is still hidden from the retry above, so this shows the network-change
        // failure did not reveal it.
        assertEquals(View.INVISIBLE, networkErrorView.getVisibility());
    }

    @Test
    public void pageStartAndFinishShowAndHideProgressAndClearHistoryWhenAsked() {
        uiClient.onPageLoadStarted(webView, WEB + "/me/channels");
        // The refresh indicator follows load start and stop through the UI client.
        assertTrue(swipeLayout.isRefreshing());
        uiClient.onPageLoadStopped(webView, WEB + "/me/channels", XWalkUIClient.LoadStatus.FINISHED);
        assertFalse(swipeLayout.isRefreshing());

        webView.navigateFromPage(WEB + "/me/channels");
        uiClient.mainActivityLogic.get().setShouldClearHistoryAfterLoad();
        webView.navigateFromPage(WEB + "/me/activity");
        // The flag was set before this load, so once it finishes the history holds only this page.
        assertEquals(1, webView.getNavigationHistory().size());
        assertEquals(WEB + "/me/activity", webView.getUrl());

        webView.navigateFromPage(WEB + "/discover");
        // A further navigation grows the history again, so the clear applies to one load only.
        assertEquals(2, webView.getNavigationHistory().size());
    }

    @Test
    public void closedWindowAfterTwitterLoginLoadsTheIdentityTwitterUrl() {
        webView.navigateFromPage("https://api.twitter.com/oauth/authenticate?oauth_token=t");
        // The Twitter authorization page is loaded in the view rather than sent out.
        assertEquals("https://api.twitter.com/oauth/authenticate?oauth_token=t", webView.getUrl());

        webView.closeWindowFromPage();

        // Closing the window from the page makes the client load the identity Twitter login URL.
        assertEquals(IDENTITY + "/identity/public/login/twitter", webView.getUrl());
    }
}
