/*
 * Starts OnboardingActivity directly under Robolectric, clicks its continue button and checks
 * three effects: the onboarded flag in the default shared preferences, MainActivity as the next
 * started activity, and the onboarding activity finishing.
 */
package com.talvafen.trovedroid.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.talvafen.trovedroid.MainActivity;
import com.talvafen.trovedroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {
    // Behind the expiry check TroveStartActivity skips onboarding, so it is started directly.
    @Test
    public void goingOnStoresTheFlagAndOpensTheMainScreen() {
        // setup() runs the activity through create, start, resume and visible, so the layout and
        // its click listener exist before the click.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        onboarding.findViewById(R.id.onboarding_continue).performClick();

        // The default of false makes this fail if the click never wrote the key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(onboarding)
                .getBoolean(OnboardingActivity.PREF_ONBOARDED_KEY, false));
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }
}
