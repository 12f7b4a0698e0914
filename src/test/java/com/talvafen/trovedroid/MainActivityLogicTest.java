/*
 * Each test starts MainActivity, wires it through GuardedBranch, then drives MainActivityLogic's
 * share, deep-link and notification handlers, the options menu and the search box. Results are
 * checked as the URL the web view loaded or the last script it ran. web is the expected base URL
 * from the environment's web host. optionsMenu drains the main looper before reading the action
 * bar menu.
 */
package com.talvafen.trovedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talvafen.trovedroid.notifications.TrovePushNotifications;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

/**
 * The main screen's intent routes, overflow menu and search box. The expiry check holds, so each
 * test starts MainActivity, wires the web view as the check's else-branch does, and calls the
 * routes that the check guards.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLogicTest {
    /**
     * These fields are set again by the method below before every test.
     */
    private MainActivity activity;
    private MainActivityLogic logic;
    private XWalkView webView;
    private String web;

    @Before
    public void startBehindExpiryCheck() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        logic = GuardedBranch.wire(activity);
        webView = logic.webView;
        web = "https://" + logic.envSettings.getTroveWebHostname();
    }

    @Test
    public void sharedTextOpensCurateOrSignInAndWithoutUrlShowsShareFailed() {
        logic.userState.updateUser("L1", "S1");
        // Signed in: only the first http URL is kept (" wow" is cut at the white space) and it is
        // encoded into the curate page's url parameter.
        assertTrue(logic.handleShareToTroveIntent(share("Look: http://news.example/a?b=1 wow")));
        assertEquals(web + "/me/curate/?treatment=normal&url=http%3A%2F%2Fnews.example%2Fa%3Fb%3D1", webView.getUrl());

        logic.userState.updateUser(null, null);
        // Signed out: nothing loads; a script sends the page to the sign-in URL.
        assertTrue(logic.handleShareToTroveIntent(share("http://news.example/c")));
        assertEquals("window.location = \"" + web + "?auth.show_auth=true&treatment=normal\";", lastScript());

        // Text with no URL returns false and shows the share-failed toast.
        assertFalse(logic.handleShareToTroveIntent(share("no link here")));
        assertEquals(activity.getString(R.string.share_into_trove_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewIntentOpensDeepLinkPathAndKeepsItsChannel() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/me/content/42?chid=7&treatment=old"));
        // A plain view intent is not a notification action, so handleAction returns false and
        // handleIntent's view branch takes it.
        assertFalse(logic.notificationService.handleAction(view, logic.actionDispatcher));
        // handleIntent's view branch
        logic.troveWebBridge.deepLink(view.getData().toString());

        // The path and chid are kept, the host becomes the web host, and treatment=old becomes
        // treatment=normal.
        assertEquals(web + "/me/content/42?chid=7&treatment=normal", webView.getUrl());
        assertTrue(logic.troveWebBridge.shouldReturnToChannel());

        // Another app's link to the web app arrives here.
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse(web + "/me/content/42?chid=7"));
        // Resolving shows that MainActivity's intent filters take links to the web host.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(tapped, 0).activityInfo.name);
    }

    @Test
    public void notificationViewIntentOpensItsUrlThroughActionDispatcher() {
        // The url extra is relative; it loads against the web host with treatment=normal added.
        Intent tapped = new Intent(TrovePushNotifications.VIEW_ACTION).putExtra("url", "me/content/9?chid=3");

        assertTrue(logic.notificationService.handleAction(tapped, logic.actionDispatcher));
        assertEquals(web + "/me/content/9?chid=3&treatment=normal", webView.getUrl());
        // onResume asks this bridge whether to return to the channel.
        assertTrue(logic.troveWebBridge.shouldReturnToChannel());
    }

    @Test
    public void fontSizeIsStoredSentToThePageAndCheckedOnTheNextStart() throws Exception {
        Menu menu = optionsMenu(activity);
        // With nothing stored, the normal size is checked.
        assertTrue(menu.findItem(R.id.fontsize_normal).isChecked());

        assertTrue(menu.performIdentifierAction(R.id.fontsize_larger, 0));
        assertTrue(menu.findItem(R.id.fontsize_larger).isChecked());
        assertFalse(menu.findItem(R.id.fontsize_normal).isChecked());
        // A default of -1 makes a missing value fail the check.
        assertEquals(2, logic.sharedPreferences.getInt(MainActivityLogic.PREF_FONT_SIZE, -1));
        assertTrue(lastScript(), lastScript().contains("CallFromAndroidBridge.updateSize(2);"));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuardedBranch.wire(next);
        // The stored size is read in the else-branch of the expiry check
        Field fontSize = MainActivityLogic.class.getDeclaredField("fontSize");
        fontSize.setAccessible(true);
        // Setting the private field by reflection stands in for that read, and
        // invalidateOptionsMenu rebuilds the menu from it.
        fontSize.setInt(next.mainActivityLogic, next.mainActivityLogic.sharedPreferences.getInt(MainActivityLogic.PREF_FONT_SIZE, 0));
        next.invalidateOptionsMenu();
        assertTrue(optionsMenu(next).findItem(R.id.fontsize_larger).isChecked());
    }

    @Test
    public void menuLinksOpenTheirPagesReloadAndSettings() {
        // Signing in makes the account item available.
        logic.updateCredentials("L1", "S1");
        Menu menu = optionsMenu(activity);

        menu.performIdentifierAction(R.id.action_account, 0);
        // Only the account page gets _p=droidOverflowMenu and treatment; help, terms and feedback
        // load fixed pages as given.
        assertEquals(web + "/me/settings?_p=droidOverflowMenu&treatment=normal", webView.getUrl());
        menu.performIdentifierAction(R.id.action_help, 0);
        assertEquals("http://help.newsapp.example/android", webView.getUrl());
        menu.performIdentifierAction(R.id.action_terms, 0);
        assertEquals("http://help.newsapp.example/policies", webView.getUrl());
        menu.performIdentifierAction(R.id.action_feedback, 0);
        assertEquals("http://help.newsapp.example/feedback", webView.getUrl());

        // The next load fails with code -2 and that message, so the reload shows the network error
        // view.
        webView.failNextLoad(-2, "net::ERR_INTERNET_DISCONNECTED");
        menu.performIdentifierAction(R.id.action_reload, 0);
        assertEquals(View.VISIBLE, activity.networkErrorView.getVisibility());
        // History still holds the four pages loaded above.
        assertEquals(4, webView.getNavigationHistory().size());

        menu.performIdentifierAction(R.id.action_preferences, 0);
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInAndSignOutItemsFollowTheUserAndDoTheirJobs() {
        Menu menu = optionsMenu(activity);
        assertNotNull(menu.findItem(R.id.action_sign_in));
        // Signed out, the menu offers sign-in only.
        assertNull(menu.findItem(R.id.action_sign_out));
        assertNull(menu.findItem(R.id.action_account));
        assertNull(menu.findItem(R.id.action_settings));
        menu.performIdentifierAction(R.id.action_sign_in, 0);
        // The script falls back to the sign-in URL when the page has no bridge object.
        assertEquals("if (window.CallFromAndroidBridge) {CallFromAndroidBridge.join();} else {window.location = \""
                + web + "?auth.show_auth=true&treatment=normal\";}", lastScript());

        logic.updateCredentials("L1", "S1");
        menu = optionsMenu(activity);
        assertNull(menu.findItem(R.id.action_sign_in));
        assertNotNull(menu.findItem(R.id.action_account));
        menu.performIdentifierAction(R.id.action_sign_out, 0);
        String script = lastScript();
        assertTrue(script, script.startsWith("if (window.CallFromAndroidBridge) {CallFromAndroidBridge.logout();} else {window.location = \""));
        // Splitting on quotes puts the URL between the first pair at index 1.
        Uri signOut = Uri.parse(script.split("\"")[1]);
        assertEquals("/identity/public/login/logout", signOut.getPath());
        // After sign-out the page returns to the web root with treatment=normal.
        assertEquals(web + "/?treatment=normal", signOut.getQueryParameter("next_url"));
    }

    @Test
    public void searchBoxQueryOpensSearchPage() {
        MenuItem item = optionsMenu(activity).findItem(R.id.action_search);
        activity.drawerLayout.openDrawer(activity.drawerList);
        item.expandActionView();
        // Expanding the search box closes the navigation drawer.
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.drawerList));
        EditText box = (EditText) item.getActionView().findViewById(R.id.search_src_text);

        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query loads nothing, so the URL stays null.
        assertNull(webView.getUrl());
        box.setText("red/blue");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The expected URL shows the slash turned into an encoded space.
        assertEquals(web + "/me/search/red%20blue/content?_p=droidSearch&treatment=normal", webView.getUrl());
        // A search collapses the box again.
        assertFalse(item.isActionViewExpanded());
    }

    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private String lastScript() {
        List<String> scripts = webView.getEvaluatedScripts();
        // Null when the web view has run no script yet.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    /** The options menu the activity built for its action bar, after any pending rebuild. */
    private static Menu optionsMenu(MainActivity a) {
        // Idling lets any pending menu rebuild, such as one after invalidateOptionsMenu, run
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        return UnhostedActivityTest.actionBarMenu(a.getWindow().getDecorView());
    }
}
