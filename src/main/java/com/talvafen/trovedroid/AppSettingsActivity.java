package com.talvafen.trovedroid;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's preference screen on the default shared preferences. EnvSettings follows a change of
 * the environment choice through trackPreferenceChanges.
 */
public class AppSettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from this xml are saved to the default shared preferences, the same ones
        // ApplicationModule provides.
        addPreferencesFromResource(R.xml.preferences);
    }
}
