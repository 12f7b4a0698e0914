package com.talvafen.trovedroid.pickontrove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvafen.stubserver.LocalServices;
import com.talvafen.trovedroid.LocalServerTestBase;
import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.webviewbridge.models.TroveData;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet against the local stand-in server. onCreate stops at the expiry check, so the
 * pick is driven from behind it by calling presentPickInterface, the route onCreate guards.
 */
public class PickOnTroveTest extends LocalServerTestBase {
    private static final String URL = "https://news.example/story/1";

    /**
     * A share from another app finishes at once on the expiry check (the check stays). Behind it,
     * the activity is brought up as it would be, for the sheet's slide animations to run.
     */
    private PickOnTroveActivity share(TroveData... curated) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look: " + URL);
        ActivityController<PickOnTroveActivity> controller = Robolectric.buildActivity(PickOnTroveActivity.class, send).create();
        PickOnTroveActivity a = controller.get();
        // onCreate has already finished the activity on the expiry check; the flag is reset so the
        // later waits on isFinishing see only the pick's own result.
        assertTrue(a.isFinishing());
        shadowOf(a).resetIsFinishing();
        // Start, resume and visible follow create so the sheet's slide animations run on a shown
        // window.
        controller.start().resume().visible();
        // The curated troves the sheet's spinner offers; the tests expect them in this order.
        a.userTroveStorage.storeTroveList("curated", Arrays.asList(curated));
        return a;
    }

    private PickOnTroveLogic showSheet(PickOnTroveActivity a, String suggestedStreamId) throws InterruptedException {
        a.presentPickInterface(URL, suggestedStreamId);
        // The sheet is built asynchronously; pickButton is set only once it is.
        await(() -> a.pickOnTroveLogic.pickButton != null);
        return a.pickOnTroveLogic;
    }

    @Test public void sharedLinkIsPickedIntoChosenTrove() throws Exception {
        PickOnTroveActivity a = share(new TroveData("t1", "Reading", 0), new TroveData("t2", "Cooking", 0));
        PickOnTroveLogic sheet = showSheet(a, "t2");
        // The item exists on the server only after the sheet's lookup of URL.
        String itemId = server.item(URL).id;
        assertEquals(URL, sheet.articleTitleView.getText().toString());
        assertEquals(2, sheet.troveSpinner.getCount());
        // The suggested stream id t2 preselects Cooking.
        assertEquals("Cooking", sheet.troveSpinner.getSelectedItem());

        sheet.commentField.setText("Worth a read");
        sheet.pickButton.performClick();
        // The pick runs off the main thread; the activity finishes when it succeeds.
        await(a::isFinishing);
        LocalServices.Pick pick = server.picks().get(0);
        assertEquals(Arrays.asList("t2", itemId, "u1", "Worth a read"),
                Arrays.asList(pick.context.id, pick.object.id, pick.actor.id, pick.displayText));
        assertEquals("Picked into Cooking.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        await(() -> hasEvent("pick", itemId, "t2"));
    }

    @Test public void failedLookupFinishesAndFailedPickCanBeRetried() throws Exception {
        // The server refuses to look up a link it cannot read: toast, then the sheet closes.
        PickOnTroveActivity a = share(new TroveData("t1", "Reading", 0));
        a.presentPickInterface("https://news.example/a|b", null);
        await(a::isFinishing);
        assertEquals(a.getString(R.string.pickview_error_lookup_unexpectedly_failed), ShadowToast.getTextOfLatestToast());

        // Already picked into that trove: the server answers 409, the sheet stays and Pick works again.
        a.troveAPIFactory.getTroveAPI().pickItem("t1", server.addItem(URL).id, null, null, false);
        PickOnTroveActivity b = share(new TroveData("t1", "Reading", 0));
        PickOnTroveLogic sheet = showSheet(b, null);
        sheet.pickButton.performClick();
        String failed = b.getString(R.string.pickview_error_pick_unexpectedly_failed);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // After the failed pick the button takes clicks again and the activity stays open.
        assertTrue(sheet.pickButton.isClickable());
        assertFalse(b.isFinishing());
        assertEquals(1, server.picks().size());
    }
}
