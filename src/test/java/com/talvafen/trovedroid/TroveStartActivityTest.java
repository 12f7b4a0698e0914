/*
 * Checks that the launcher intent resolves to TroveStartActivity, which starts MainActivity and
 * finishes itself. MainActivity started from that intent shows a goodbye dialog, and its positive
 * button finishes the activity.
 */
package com.talvafen.trovedroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TroveStartActivityTest {
    @Test
    public void launcherOpensMainScreenWithGoodbyeAndLeavesNothingBehind() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity with flags 0 reads the manifest, so this proves which activity the
        // launcher opens.
        assertEquals(TroveStartActivity.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);

        TroveStartActivity start = Robolectric.buildActivity(TroveStartActivity.class, launch).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("leaving the main screen must not land on the launcher", start.isFinishing());

        // MainActivity is started from the exact intent the start activity sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AlertDialog goodbye = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(goodbye.isShowing());
        assertEquals("Goodbye from Trove!", shadowOf(goodbye).getTitle());
        goodbye.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
