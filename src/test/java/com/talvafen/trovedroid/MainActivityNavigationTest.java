/*
 * Tests the main screen's Back button and resume handling with Robolectric. Each test starts a
 * real MainActivity, has GuardedBranch.wire install the bridge and both web view clients on it,
 * then builds up the XWalkView's history with navigateFromPage and load. It then calls
 * onBackPressed or cycles the activity controller and checks the resulting URL, history size,
 * evaluated scripts and finishing state. The four fields are rebuilt before every test, so no test
 * sees another's activity or history.
 */
package com.talvafen.trovedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * Back and resume on the main screen. The expiry check stays in force, so each test installs what
 * performInitialization's guarded branch would (the bridge and both web view clients) on the real
 * graph of the started activity, and opens pages through the routes handleIntent would take.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNavigationTest {
    /**
     * Back stops on pages of WEB and on IDENTITY's login page; the
     * backStepsToTheNearestWebAppOrLoginPageElseLeaves test puts pages from both hosts in the
     * history.
     */
    private static final String WEB = "https://www.newsapp.example";
    private static final String IDENTITY = "https://identity.newsapp.example";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MainActivityLogic logic;
    private XWalkView webView;

    @Before
    public void startBehindTheExpiryCheck() {
        // setup() runs the whole start-up sequence, so the bridge and clients are wired onto an
        // activity that has already created and resumed.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Tests drive this webView from the returned logic, so what they load is what
        // onBackPressed and resume inspect.
        logic = GuardedBranch.wire(activity);
        webView = logic.webView;
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        // The home page is loaded and a second page pushed on top, so a Back that wrongly
        // navigated would change the URL asserted below.
        logic.troveWebBridge.viewHomePage(true, "droidStartup");
        webView.navigateFromPage(WEB + "/me/channels");
        activity.drawerLayout.openDrawer(activity.drawerList);

        // With the drawer open, Back only closes it; the unchanged URL and the activity not
        // finishing show that history was not touched.
        activity.onBackPressed();

        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        assertEquals(WEB + "/me/channels", webView.getUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backStepsToTheNearestWebAppOrLoginPageElseLeaves() {
        logic.troveWebBridge.viewHomePage(true, "droidStartup");
        // viewHomePage builds the home URL with its own parameters, so the exact string is
        // captured here rather than written out.
        String home = webView.getUrl();
        webView.navigateFromPage(IDENTITY + "/identity/public/login/?next_url=x");
        webView.navigateFromPage(WEB + "/me/channels");
        webView.load("about:blank", null); // no host
        webView.navigateFromPage("https://twitter.com/someone");
        webView.navigateFromPage(IDENTITY + "/identity/public/account");

        // The history is home, login, channels, about:blank, the external page, then the account
        // page. The first Back skips the external page and about:blank and stops on channels.
        activity.onBackPressed();
        assertEquals(WEB + "/me/channels", webView.getUrl());
        activity.onBackPressed();
        assertEquals(IDENTITY + "/identity/public/login/?next_url=x", webView.getUrl());
        activity.onBackPressed();
        assertEquals(home, webView.getUrl());
        assertFalse(activity.isFinishing());

        // Home is the first entry and nothing lies behind it, so this Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeKeepsARecentPageAndReloadsHomeWhenHistoryIsEmpty() {
        // The first load failed before it entered the history.
        logic.mainWebViewUIClient.onPageLoadStopped(webView, WEB + "/", XWalkUIClient.LoadStatus.FAILED);
        // The failed first load left the history empty, so resume loads home again with
        // _p=droidResume.
        controller.pause().resume();
        assertTrue(webView.getUrl().startsWith(WEB + "/?_p=droidResume"));

        webView.navigateFromPage(WEB + "/me/channels");
        webView.navigateFromPage(WEB + "/me/activity");
        controller.pause().resume();
        // A resume with a recent page leaves it in place. The three history entries are the
        // droidResume home and the two pages, which shows this resume loaded nothing.
        assertEquals(WEB + "/me/activity", webView.getUrl());
        assertEquals(3, webView.getNavigationHistory().size());
    }

    @Test
    public void resumeAfterMoreThanEightHoursReloadsHomeAndClearsHistory() {
        logic.troveWebBridge.viewHomePage(true, "droidStartup");
        webView.navigateFromPage(WEB + "/me/channels");
        Bundle saved = new Bundle();
        // Stopping and saving writes lastRequestTimestamp into the bundle; the next line then
        // moves it back nine hours.
        controller.pause().stop().saveInstanceState(saved);
        // The activity is brought back from this state nine hours later (the code reads the wall
        // clock through new Date(), so the saved request time is made that old instead).
        saved.putLong("lastRequestTimestamp", saved.getLong("lastRequestTimestamp") - 9 * 3600 * 1000L);

        // A fresh activity is created from the aged bundle, as the system would recreate it.
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class).create(saved);
        // Wiring happens before start and resume, so the clients are in place when resume decides
        // what to load.
        XWalkView restoredView = GuardedBranch.wire(restored.get()).webView;
        // start, restoreInstanceState, postCreate, resume follows the order the framework uses
        // when it restores an activity.
        restored.start().restoreInstanceState(saved).postCreate(saved).resume();

        assertTrue(restoredView.getUrl().startsWith(WEB + "/?_p=droidResume"));
        // Nine hours is past the limit the test name gives, so home is reloaded and the history
        // keeps only that one entry.
        assertEquals(1, restoredView.getNavigationHistory().size());
    }

    @Test
    public void resumeAfterAnExternalLinkReturnsToTheDeepLinkedChannelOnce() {
        // The deep link opens content 7 and carries chid=42; that channel id is what the later
        // redirect uses.
        logic.troveWebBridge.deepLink(WEB + "/me/content/7?chid=42");
        // The count is taken after the deep link, so only scripts evaluated by the later resumes
        // are counted.
        int scripts = webView.getEvaluatedScripts().size();

        webView.navigateFromPage("https://news.example.org/story");
        controller.pause().resume();
        // Returning from the external page evaluates exactly one script. It navigates the page to
        // channel 42, taken from chid, with _p=droidRedirect.
        assertEquals(scripts + 1, webView.getEvaluatedScripts().size());
        assertTrue(webView.getEvaluatedScripts().get(scripts)
                .contains("CallFromAndroidBridge.navigate(\"/channels/42/content?_p=droidRedirect\")"));

        webView.navigateFromPage("https://news.example.org/other");
        controller.pause().resume();
        // A second trip out and back adds no script, so the redirect to the deep-linked channel
        // happens only once.
        assertEquals(scripts + 1, webView.getEvaluatedScripts().size());
    }
}
