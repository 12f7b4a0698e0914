/*
 * Runs UnhostedActivity's Star and Pick actions against the server, app, await and hasEvent
 * inherited from LocalServerTestBase. The first test seeds a pick, a star and the stored curated
 * and followed lists. It then checks that both icons show the server's state and that Star toggles
 * the server, the icon, a toast and a recorded event. The second test stops the server after the
 * item lookup and before the star and pick lookups. It checks that Star reports a failure, then
 * works once the server is back, and that Pick changes its icon after the picker returns a result.
 */
package com.talvafen.trovedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.talvafen.troveapi.TroveAPI;
import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.troveapi.models.Edge;
import com.talvafen.trovedroid.webviewbridge.models.TroveData;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** UnhostedActivity's Star and Pick actions against the local stand-in server. */
public class UnhostedStarTest extends LocalServerTestBase {

    /** Whether the action bar's menu shows the item with that icon. */
    private static boolean shows(UnhostedActivity a, int item, int icon) {
        // The icon is matched by the drawable resource it was created from, so selected and
        // unselected states are told apart by resource id.
        Drawable drawable = UnhostedActivityTest.actionBarMenu(a.getWindow().getDecorView()).findItem(item).getIcon();
        return shadowOf(drawable).getCreatedFromResId() == icon;
    }

    @Test public void starShowsTheServersStateAndToggles() throws Exception {
        // An article of a followed trove (t9), opened from the web app; the user curates t1.
        String url = "https://localhost/story/42?chid=t9";
        // addItem registers the URL on the server and returns the item, whose id the later calls
        // use.
        String itemId = server.addItem(url).id;
        TroveAPI api = new TroveAPIFactory(app.getUserState(), app.getEnvSettings()).getTroveAPI();
        // The item is picked into t1, the user's curated trove, and starred in t9, the trove named
        // by chid in the URL.
        api.pickItem("t1", itemId, null, null, false);
        api.starItemSync("t9", itemId);
        UserTroveStorage troves = new UserTroveStorage(PreferenceManager.getDefaultSharedPreferences(app));
        // Both lists go to default shared preferences under "curated" and "followed"; the toasts
        // below name "Weekend reads" from the followed one.
        troves.storeTroveList("curated", Collections.singletonList(new TroveData("t1", "Reading", 0)));
        troves.storeTroveList("followed", Collections.singletonList(new TroveData("t9", "Weekend reads", 0)));

        UnhostedActivity a = Robolectric.buildActivity(UnhostedActivity.class,
                new Intent().putExtra(UnhostedActivity.UNHOSTED_URL_KEY, url)).setup().get();
        // The lookups answer asynchronously, so the icons are polled until both show the selected
        // state.
        await(() -> shows(a, R.id.action_unhosted_star, R.drawable.ic_action_trove_star_selected)
                && shows(a, R.id.action_unhosted_pick, R.drawable.ic_action_trove_picked_selected));

        shadowOf(a).clickMenuItem(R.id.action_unhosted_star);
        // The item starts out starred, so the first tap unstars it: the server's star list empties
        // and the icon turns plain.
        await(() -> server.stars().isEmpty() && shows(a, R.id.action_unhosted_star, R.drawable.ic_action_trove_star));
        assertEquals("Unstarred", ShadowToast.getTextOfLatestToast());

        shadowOf(a).clickMenuItem(R.id.action_unhosted_star);
        await(() -> server.stars().size() == 1 && shows(a, R.id.action_unhosted_star, R.drawable.ic_action_trove_star_selected));
        Edge star = server.stars().get(0);
        // The new star's context is t9 from chid, its object the item and its actor u1.
        assertEquals(Arrays.asList("t9", itemId, "u1"), Arrays.asList(star.context.id, star.object.id, star.actor.id));
        assertEquals("Starred in Weekend reads", ShadowToast.getTextOfLatestToast());
        // The star is also recorded as an event with the item and trove t9.
        await(() -> hasEvent("star", itemId, "t9"));
    }

    @Test public void starAndPickStillFollowTheItemAfterItsLookupsFail() throws Exception {
        String url = "https://localhost/story/43?chid=t9";
        server.addItem(url);
        new UserTroveStorage(PreferenceManager.getDefaultSharedPreferences(app))
                .storeTroveList("curated", Collections.singletonList(new TroveData("t1", "Reading", 0)));
        UnhostedActivity a;
        // Holding the server's monitor while the activity is set up keeps its lookup answers back
        // until setup has returned.
        synchronized (server) { // the item lookup is answered once the screen is up
            a = Robolectric.buildActivity(UnhostedActivity.class,
                    new Intent().putExtra(UnhostedActivity.UNHOSTED_URL_KEY, url)).setup().get();
        }
        // This polls up to 500 times at 10 ms, about five seconds, until the main looper has
        // queued work, taken to be the item lookup's answer.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);

        // The item is found, then the network drops while its stars and picks are looked up.
        server.stop();
        // The queued item result runs only after the server is down, so the star and pick lookups
        // that follow it fail.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clickMenuItem(R.id.action_unhosted_star);
        // A tap while the server is down yields the toast "Star failed.".
        await(() -> "Star failed.".equals(ShadowToast.getTextOfLatestToast()));
        server.start();

        shadowOf(a).clickMenuItem(R.id.action_unhosted_star);
        // With the server back, the same tap stars the item and selects the icon.
        await(() -> shows(a, R.id.action_unhosted_star, R.drawable.ic_action_trove_star_selected));
        shadowOf(a).clickMenuItem(R.id.action_unhosted_pick);
        // Pick starts another activity; RESULT_OK with no data is fed back, and idling lets the
        // result handler update the icon.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(a, R.id.action_unhosted_pick, R.drawable.ic_action_trove_picked_selected));
    }
}
