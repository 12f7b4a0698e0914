/*
 * Posts a push notification for an item on the server that allows pick, star and follow. Each
 * button tap is simulated by starting TrovePickIntentService with the intent saved in that
 * action's PendingIntent. After each tap the tests await the re-posted notification's buttons, the
 * server's picks, stars and subscriptions, toasts, and recorded events. The second test covers a
 * pick the server already holds and a star it refuses.
 */
package com.talvafen.trovedroid.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talvafen.stubserver.LocalServices;
import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.trovedroid.LocalServerTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The push notification's buttons, each run through TrovePickIntentService against the local
 * stand-in server.
 */
public class NotificationActionsTest extends LocalServerTestBase {
    private String itemId;

    @Before public void setUp() {
        // Each test gets a fresh item on the server, and its id goes into the notification's
        // item_id extra.
        itemId = server.addItem("https://news.example/story/7").id;
        // stream_id t5 is the trove the actions apply to, and trove_name is the name the toasts
        // show; the supports_* flags are passed as strings.
        Intent message = new Intent().putExtra("url", "/me/activity").putExtra("title", "New pick")
                .putExtra("alert", "A friend picked a story").putExtra("stream_id", "t5").putExtra("item_id", itemId)
                .putExtra("trove_name", "Weekend reads").putExtra("supports_pick", "true")
                .putExtra("supports_star", "true").putExtra("supports_follow", "true");
        app.getNotificationService().showNotification(new NotificationIntentWrapper(message));
    }

    /**
     * Notifications are read under the single NOTIFICATION_ID, so a re-posted notification
     * replaces the one before it.
     */
    static Notification shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationCreator.NOTIFICATION_ID);
    }

    /** The shown notification's button titles; null while none is shown (it is re-posted on each change). */
    static List<String> buttons() {
        Notification shown = shown();
        if (shown == null) return null;
        List<String> titles = new ArrayList<>();
        // A notification with no actions gives an empty list rather than null, which lets the last
        // button's removal be told apart from no notification.
        for (Notification.Action action : shown.actions == null ? new Notification.Action[0] : shown.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /** Taps a button: its pending intent starts the service, which handles it off the main thread. */
    private void press(String title) {
        // Every action whose title matches is run; a title with no match runs nothing.
        for (Notification.Action action : shown().actions) {
            if (title.contentEquals(action.title)) {
                Intent intent = shadowOf(action.actionIntent).getSavedIntent();
                // The service is created and sent one start command, with flags 0 and start id 1,
                // as a tap on the PendingIntent would.
                Robolectric.buildService(TrovePickIntentService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    @Test public void pickStarAndFollowButtonsChangeTheServerAndTheNotification() throws Exception {
        assertEquals(Arrays.asList("Pick", "Star", "Follow"), buttons());

        press("Pick");
        // A successful pick removes the Pick button, leaving Star and Follow in that order.
        await(() -> Arrays.asList("Star", "Follow").equals(buttons()) && !server.picks().isEmpty());
        LocalServices.Pick pick = server.picks().get(0);
        // The pick's context is t5 from stream_id, its object the item, and its actor u1.
        assertEquals(Arrays.asList("t5", itemId, "u1"), Arrays.asList(pick.context.id, pick.object.id, pick.actor.id));
        await(() -> "Picked in Weekend reads".equals(ShadowToast.getTextOfLatestToast()));

        press("Star");
        await(() -> Collections.singletonList("Follow").equals(buttons()) && !server.stars().isEmpty());
        // The star is recorded on trove t5 by u1, and Star leaves only Follow.
        assertEquals(Arrays.asList("t5", "u1"), Arrays.asList(server.stars().get(0).context.id, server.stars().get(0).actor.id));

        press("Follow");
        await(() -> Collections.emptyList().equals(buttons()) && !server.subscriptions("u1").isEmpty());
        // Following subscribes u1 to t5 as "public" and leaves no buttons.
        assertEquals(Collections.singletonMap("t5", "public"), server.subscriptions("u1"));

        // All three events are recorded without a trove context.
        await(() -> hasEvent("pick", itemId, null) && hasEvent("star", itemId, null) && hasEvent("follow", "t5", null));
    }

    @Test public void alreadyPickedCountsAsPickedButAFailedStarShowsTheError() throws Exception {
        // Picking the item first makes the notification's Pick tap find it already picked.
        new TroveAPIFactory(app.getUserState(), app.getEnvSettings()).getTroveAPI().pickItem("t5", itemId, null, null, false);

        // The server answers 409: the pick stands, so the button goes without an error.
        press("Pick");
        await(() -> "Picked in Weekend reads".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Star", "Follow"), buttons());
        // The tap adds no second pick on the server.
        assertEquals(1, server.picks().size());
        await(() -> hasEvent("pick", itemId, null));

        // A star the server refuses (the item is gone) shows the error button, which brings Star back.
        server.clear();
        press("Star");
        await(() -> Collections.singletonList("Error starring").equals(buttons()));
        press("Error starring");
        // Pressing the error button restores Star and Follow.
        await(() -> Arrays.asList("Star", "Follow").equals(buttons()));
    }
}
