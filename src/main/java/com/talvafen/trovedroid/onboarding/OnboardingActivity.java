/*
 * Shows the welcome layout and, when its continue button is tapped, saves a true onboarded flag in
 * the injected preferences, starts the injected main activity class and closes itself. Injection
 * in onCreate fills both fields before any tap can reach finishOnboarding.
 */
package com.talvafen.trovedroid.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.TroveApplication;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

/**
 * Welcome screen shown once; going on marks the user onboarded and opens the main screen.
 */
public class OnboardingActivity extends Activity {
    public static final String PREF_ONBOARDED_KEY = "onboarded";

    @Inject SharedPreferences preferences;

    @Inject
    @Named("mainActivity")
    Class mainActivityClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the listener is set, since finishOnboarding reads both
        // injected fields.
        TroveApplication.get(this).inject(this);

        setContentView(R.layout.activity_onboarding);
        findViewById(R.id.onboarding_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOnboarding();
            }
        });
    }

    void finishOnboarding() {
        Timber.d("onboarding done");
        // commit writes synchronously, so the flag is stored before the next screen starts.
        preferences.edit().putBoolean(PREF_ONBOARDED_KEY, true).commit();
        startActivity(new Intent(this, mainActivityClass));
        // Finishing drops this screen, so Back from the main screen does not come back here.
        finish();
    }
}
