/*
 * Checks that trove lists sent through the page's CallToAndroidBridge interface fill the
 * navigation drawer, and that tapping a row opens that trove's channel page and closes the drawer.
 * The adapter comes from the logic's creator before the lists arrive. The list update is posted to
 * the main looper, so the looper is idled before the rows are read.
 */
package com.talvafen.trovedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talvafen.trovedroid.webviewbridge.ReferralConstants;
import com.talvafen.trovedroid.webviewbridge.WebappToAndroidBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavDrawerTest {
    @Test
    public void trovesFromThePageFillTheDrawerAndOpenTheirPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // What the guarded branch of performInitialization installs, and the page handleIntent loads.
        MainActivityLogic logic = GuardedBranch.wire(main);
        // The drawer needs an adapter before the page's lists arrive, because the update is
        // checked through main.drawerList's adapter.
        main.updateDrawerAdapter(logic.navDrawerAdapterCreator.create());
        logic.troveWebBridge.viewHomePage(true, "droidStartup");

        WebappToAndroidBridge page = (WebappToAndroidBridge) logic.webView.getJavascriptInterface("CallToAndroidBridge");
        // The first argument is the curated list (Gardening, id 7), the second the followed list
        // (Jazz, id 9, with three stars since the last visit).
        page.updateTrovesList("[{\"id\":\"7\",\"displayName\":\"Gardening\"}]",
                "[{\"id\":\"9\",\"displayName\":\"Jazz\",\"starCountSinceLastVisit\":3}]");
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter rows = main.drawerList.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(((TextView) rows.getView(i, null, main.drawerList)).getText().toString());
        }
        // A followed trove shows its star count in parentheses. Six rows come before Gardening at
        // index 6, and one row at index 7 separates it from Jazz at index 8.
        assertEquals(8, texts.indexOf("Jazz (3)"));
        assertEquals(6, texts.indexOf("Gardening"));

        main.drawerLayout.openDrawer(main.drawerList);
        // Position and id are both 8, the Jazz row.
        main.drawerList.performItemClick(null, 8, 8);
        // The row opens /channels/9/content with the left-nav referral as _p and the environment's
        // treatment parameter appended after "&".
        assertEquals("https://" + logic.envSettings.getTroveWebHostname() + "/channels/9/content?_p="
                + ReferralConstants._P_ANDROID_LEFT_NAV + "&" + logic.envSettings.getTreatmentParameter(), logic.webView.getUrl());
        assertFalse(main.drawerLayout.isDrawerOpen(main.drawerList));
    }
}
