/*
 * Decides on each app start whether to show a rating dialog, keeping its state in a private
 * preferences file. appLaunched raises a stored launch count, stores the first-launch time once,
 * and shows the dialog once the count reaches seven and three days have passed since that time.
 * The same editor is passed to the dialog, and its buttons write to it later: "Later" restarts the
 * three-day wait, while rating or stopping sets a flag that makes appLaunched return at once on
 * every later start.
 */
package com.talvafen.trovedroid.rating;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.talvafen.trovedroid.R;

import java.util.Date;

import timber.log.Timber;

/**
 * Customer prompt for rating the Trove app in the Play store.
 */
public class AppRater {
    /**
     * Name of the preferences file; the three keys below are stored inside it.
     */
    private final static String PREF_KEY = "trove_rating";
    private final static String PREF_DONT_SHOW_AGAIN = "dont_show_again";
    private final static String PREF_LAUNCH_COUNT = "launch_count";
    /**
     * Holds a time in milliseconds that the "Later" button overwrites, so it marks the start of
     * the current waiting period rather than only the first launch.
     */
    private final static String PREF_RESET_DATE = "date_first_launch";

    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    private static final int DAYS_UNTIL_PROMPT = 3;

    public static void appLaunched(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // Once either rating or stopping has set this flag, the method returns before the counter
        // is touched, so the count stops growing.
        if (pref.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
            return;
        }

        SharedPreferences.Editor editor = pref.edit();

        // Increment launch counter
        long launch_count = pref.getLong(PREF_LAUNCH_COUNT, 0) + 1;
        editor.putLong(PREF_LAUNCH_COUNT, launch_count);

        // Get date of first launch
        long date_firstLaunch = pref.getLong(PREF_RESET_DATE, 0);
        // Zero means no time is stored yet, so only the first start writes it.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(PREF_RESET_DATE, date_firstLaunch);
        }

        // Three days is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, computed in int arithmetic and
        // within its range.
        final long PERIOD_BEFORE_REPETITION = DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000;
        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch + PERIOD_BEFORE_REPETITION) {
                showRateDialog(mContext, editor);
            }
        }

        // Commits the new count and date; this runs right after the dialog is shown and before any
        // button is pressed, since show does not block.
        editor.commit();
    }

    /**
     * Builds and shows the three-button dialog; each listener writes to the editor captured here
     * and commits its own change.
     */
    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.rating_dialog_title);
        builder.setMessage(R.string.rating_message);
        builder.setPositiveButton(R.string.rating_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (editor != null) {
                    /* "Later" clicked -- reset first launch date for repeating */
                    editor.putLong(PREF_RESET_DATE, new Date().getTime());
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.rating_rate_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String trove_market_app_url = context.getString(R.string.market_app_url);
                String trove_market_web_url = context.getString(R.string.market_web_url);
                try {
                    // Tries the store-app URL first. If no activity handles it, the code falls
                    // back to the web URL, and if that also fails it logs and shows a short error
                    // toast.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trove_market_app_url)));
                } catch (ActivityNotFoundException eApp) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trove_market_web_url)));
                    } catch (ActivityNotFoundException e) {
                        Timber.e(eApp, "Unable to start market app or market web");
                        Toast.makeText(context, R.string.rating_error, Toast.LENGTH_SHORT).show();
                    }
                }

                // The flag is set even when neither URL could be opened.
                if (editor != null) {
                    /* Rate It -- completed -- don't nag again */
                    editor.putBoolean(PREF_DONT_SHOW_AGAIN, true);
                    editor.commit();
                }

                dialog.dismiss();
            }
        });

        builder.setNeutralButton(R.string.rating_stop, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (editor != null) {
                    /* "Stop asking" clicked -- don't nag again */
                    editor.putBoolean(PREF_DONT_SHOW_AGAIN, true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
