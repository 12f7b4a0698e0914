/*
 * Calls AppRater.appLaunched repeatedly on a MainActivity set up by Robolectric and reads the
 * outcome through ShadowDialog. launch() counts as one app launch and reports any new dialog.
 * threeDaysPass() ages the first-launch date kept in the trove_rating preferences. ratingDialog()
 * combines the two to reach the first prompt. Each test then presses one of the three dialog
 * buttons and checks what follows: after positive, prompting returns three days later; negative
 * opens the store, or its web page, and stops prompting; neutral stops prompting without starting
 * anything.
 */
package com.talvafen.trovedroid.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * AppRater.appLaunched as performInitialization's guarded branch calls it, with the started main
 * activity. AppRater reads the wall clock (System.currentTimeMillis, new Date), which Robolectric
 * does not move, so three days passing is played by moving its stored first-launch date back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * 3 × 24 × 3600 = 259,200 is computed as an int, and the trailing L makes the final multiply
     * long: 259,200,000 ms.
     */
    private static final long THREE_DAYS = 3 * 24 * 3600 * 1000L;
    private static final String MARKET = "market://details?id=com.talvafen.trovedroid";

    private MainActivity activity;
    private SharedPreferences ratingPrefs;

    @Before
    public void startMainActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE. The file name here and the date_first_launch key below must
        // match what AppRater stores, or threeDaysPass moves nothing.
        ratingPrefs = activity.getSharedPreferences("trove_rating", 0);
    }

    /** One launch; the rating dialog it shows, or null. */
    private AlertDialog launch() {
        // The latest dialog is compared by identity before and after the call, so a dialog left
        // over from an earlier launch is not counted again.
        Dialog before = ShadowDialog.getLatestDialog();
        AppRater.appLaunched(activity);
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : (AlertDialog) latest;
    }

    private void threeDaysPass() {
        // The default of 0 only applies before AppRater has stored a date, so this must follow at
        // least one launch.
        long firstLaunch = ratingPrefs.getLong("date_first_launch", 0);
        // commit() writes synchronously, so the very next launch reads the moved-back date.
        ratingPrefs.edit().putLong("date_first_launch", firstLaunch - THREE_DAYS).commit();
    }

    /** The first launch, three days, then launches two to seven: only the seventh shows the dialog. */
    private AlertDialog ratingDialog() {
        assertNull(launch());
        threeDaysPass();
        // i takes the values 2 to 6, which is five more quiet launches. Together with the first
        // launch that makes six, so the launch after the loop is the seventh.
        for (int i = 2; i < 7; i++) {
            assertNull(launch());
        }
        AlertDialog dialog = launch();
        assertNotNull(dialog);
        return dialog;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper lets anything the click posted to the main thread run before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogAfterSevenLaunchesAndThreeDaysAndLaterWaitsThreeMoreDays() {
        AlertDialog dialog = ratingDialog();
        assertEquals("Enjoying Trove?", shadowOf(dialog).getTitle().toString());

        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // After the positive button the next launch stays quiet and only a launch three days later
        // prompts again, so this button postpones rather than stops.
        assertNull(launch());
        threeDaysPass();
        assertNotNull(launch());
    }

    @Test
    public void rateItOpensTheStoreAndNeverAsksAgain() {
        click(ratingDialog(), DialogInterface.BUTTON_NEGATIVE);

        // getNextStartedActivity removes the recorded intent from the queue, so a second call
        // would return a later one or null.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(MARKET), store.getData());
        threeDaysPass();
        assertNull(launch());
    }

    @Test
    public void rateItWithoutAStoreAppOpensTheStoresWebPage() {
        String web = activity.getString(R.string.market_web_url);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Browser";
        // Only the web URL gets a resolver. With checkActivities(true), Robolectric throws
        // ActivityNotFoundException for an unresolved intent, so the market intent fails and the
        // web page is what gets opened.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        click(ratingDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void stopNeverAsksAgain() {
        click(ratingDialog(), DialogInterface.BUTTON_NEUTRAL);

        // Null here means the neutral button started nothing at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        threeDaysPass();
        assertNull(launch());
    }
}
