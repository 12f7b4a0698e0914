/*
 * Launch activity that injects itself, checks whether the device ABI is supported, then opens
 * onboarding or the main activity and finishes itself. Onboarding is chosen only when the
 * onboarded preference is false and envSettings.troveIsGone() is false. In every other case the
 * main activity opens. Adobe Mobile lifecycle data collection is started on resume and paused on
 * pause.
 */
package com.talvafen.trovedroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.adobe.mobile.Config;
import com.talvafen.trovedroid.onboarding.OnboardingActivity;
import com.talvafen.trovedroid.utils.ABIUtils;

import javax.inject.Inject;
import javax.inject.Named;

public class TroveStartActivity extends Activity
{
    @Inject SharedPreferences preferences;

    @Inject EnvSettings envSettings;

    @Inject
    @Named("mainActivity")
    Class mainActivityClass;

    @Inject
    @Named("onboardingActivity")
    Class onboardingActivityClass;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come first, because preferences, envSettings and both activity classes are null
        // until injection runs.
        TroveApplication.get(this).inject(this);

        if (doABICheck()) {
            boolean onboarded = preferences.getBoolean(OnboardingActivity.PREF_ONBOARDED_KEY, false);

            Intent nextActivity;
            if (!onboarded && !envSettings.troveIsGone()) {
                nextActivity = new Intent(this, onboardingActivityClass);
            } else {
                nextActivity = new Intent(this, mainActivityClass);
            }

            startActivity(nextActivity);
            // Finishing removes this activity from the back stack, so back navigation does not
            // return to it.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Config.collectLifecycleData(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }

    // Returns false and shows an error dialog when the device ABI is not supported
    boolean doABICheck() {
        // On an unsupported device no activity is started. This one stays open behind the dialog
        // and finishes only when the user cancels the dialog.
        boolean exit = false;

        if (!ABIUtils.checkCompatibility()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.abi_error_message)
                    .setTitle(R.string.abi_error_title)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .create().show();
            exit = true;
        }

        return !exit;
    }
}
