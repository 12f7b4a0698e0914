/*
 * Checks that choosing "local" in the settings list stores prefEnvironment as "local", and that
 * EnvSettings rebuilt from the stored preferences then points all four service hosts at localhost.
 */
package com.talvafen.trovedroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {
    @Test
    public void choosingLocalPointsANewEnvSettingsAtLocalhost() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // The test relies on the first list item opening the environment chooser; idling runs the
        // queued work so the dialog is shown.
        shadowOf(settings.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        String[] values = app.getResources().getStringArray(R.array.environment_values);
        // The index is looked up from the values array rather than fixed, so reordering the
        // entries keeps the test valid.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(values).indexOf("local"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("local", PreferenceManager.getDefaultSharedPreferences(app).getString("prefEnvironment", null));
        // Built afresh from preferences, so it shows what was stored, not any state held in
        // memory.
        EnvSettings env = EnvSettings.createFromSharedPreferences(app);
        assertEquals("localhost", env.getTroveWebHostname());
        assertEquals("localhost", env.getIdentityHostname());
        assertEquals("localhost", env.getTroveAPIHostname());
        assertEquals("localhost", env.getEventServiceHostname());
    }
}
