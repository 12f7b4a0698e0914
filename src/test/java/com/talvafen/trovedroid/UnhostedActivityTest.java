/*
 * Tests UnhostedActivity for a signed-out user. It loads the URL passed under UNHOSTED_URL_KEY
 * into its WebView and shows only the external and refresh actions. It hands the URL to another
 * app, reloads, and finishes from the home button; with no URL it finishes without loading
 * anything. actionBarMenu walks the decor view to find the action bar's menu and is shared with
 * UnhostedStarTest.
 */
package com.talvafen.trovedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * UnhostedActivity for a signed-out user, with no server: Pick and Star stay hidden because the
 * user is signed out (the server-backed parts are tested elsewhere).
 */
@RunWith(RobolectricTestRunner.class)
public class UnhostedActivityTest {
    /**
     * The localhost host matches the "local" environment that each test sets up first.
     */
    private static final String ARTICLE = "https://localhost/me/content/7?chid=42";

    @Before
    public void pointAtThisMachine() {
        // The lookups go to localhost rather than to the production hosts.
        TroveApplication.get(RuntimeEnvironment.getApplication()).getEnvSettings().updateEnvironment("local");
    }

    /** The menu the action bar under view shows (also used by the other tests of action bar menus). */
    static Menu actionBarMenu(View view) {
        // The search is depth-first: it returns the menu of the first ActionMenuView in child
        // order, or null if there is none.
        if (view instanceof ActionMenuView) {
            return ((ActionMenuView) view).getMenu();
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup ends
        // the loop at once and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Menu menu = actionBarMenu(((ViewGroup) view).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    @Test
    public void showsTheArticleAndOffersOpenExternallyRefreshAndHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnhostedActivity.class)
                .putExtra(UnhostedActivity.UNHOSTED_URL_KEY, ARTICLE);
        UnhostedActivity activity = Robolectric.buildActivity(UnhostedActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.activity_unhosted_webview);
        // The shadow records the last URL passed to loadUrl, so this shows the extra was loaded as
        // given.
        assertEquals(ARTICLE, shadowOf(webView).getLastLoadedUrl());

        // Idling lets the posted menu setup run before the menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = actionBarMenu(activity.getWindow().getDecorView());
        assertFalse(menu.findItem(R.id.action_unhosted_pick).isVisible());
        assertFalse(menu.findItem(R.id.action_unhosted_star).isVisible());
        assertTrue(menu.findItem(R.id.action_unhosted_external).isVisible());
        assertTrue(menu.findItem(R.id.action_unhosted_refresh).isVisible());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_unhosted_external));
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        // The external action starts an ACTION_VIEW intent whose data is the article URL
        // unchanged.
        assertEquals(Uri.parse(ARTICLE), external.getData());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_unhosted_refresh));
        // Refresh reloads the WebView once and keeps the activity open.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse(activity.isFinishing());

        // The bitwise AND tests that DISPLAY_HOME_AS_UP is among the set display options.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesWithoutAUrl() {
        // No intent extras are given, so there is no URL to show.
        UnhostedActivity activity = Robolectric.buildActivity(UnhostedActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        // Finishing happens before any load, so the WebView never received a URL.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.activity_unhosted_webview)).getLastLoadedUrl());
    }
}
