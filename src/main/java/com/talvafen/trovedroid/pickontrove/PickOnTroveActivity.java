/*
 * Transparent activity that takes shared text or an in-app request, pulls a URL out of it and
 * either opens the pick interface for the matching item or explains why it can't. onCreate injects
 * dependencies from the application graph plus this activity's module, stops at once if
 * envSettings reports Trove is gone, reads the intent extras and calls presentPickInterface. That
 * method checks sign-in, curated troves and the URL in that order; for in-app launches a failed
 * check is logged and toasted through handleSetupError, otherwise pickOnTroveErrorLogic shows a
 * dialog whose callback may open the main activity. When every check passes, the item is looked up
 * by URL asynchronously and handed to pickOnTroveLogic, whose callbacks finish the activity.
 */
package com.talvafen.trovedroid.pickontrove;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.talvafen.troveapi.TroveAPI;
import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.troveapi.models.Item;
import com.talvafen.troveapi.models.ItemsResponse;
import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.TroveUserState;
import com.talvafen.trovedroid.UserTroveStorage;
import com.talvafen.trovedroid.notifications.Toaster;
import com.talvafen.trovedroid.utils.StringUtils;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class PickOnTroveActivity extends Activity {
    @Inject UserTroveStorage userTroveStorage;
    @Inject TroveAPIFactory troveAPIFactory;
    @Inject TroveUserState troveUserState;
    /**
     * The main activity's class comes from the graph under the name "mainActivity", so the error
     * dialogs can start it without referring to its type here.
     */
    @Inject @Named("mainActivity") Class mainActivityClass;
    @Inject PickOnTroveLogic pickOnTroveLogic;
    @Inject PickOnTroveErrorLogic pickOnTroveErrorLogic;
    @Inject EnvSettings envSettings;
    @Inject Toaster toaster;

    /**
     * Extra keys read in onCreate; a true IS_IN_APP sends setup failures to a toast instead of
     * dialogs and makes the text extra readable whatever the intent's MIME type.
     */
    public static String EXTRA_IS_IN_APP = "IS_IN_APP";
    public static String EXTRA_SUGGESTED_STREAM_ID = "SUGGESTED_STREAM_ID";

    private ObjectGraph objectGraph;
    private Handler mHandler = new Handler();

    /**
     * pickItem is set only after a successful lookup; isInApp stays false when there is no intent.
     */
    Item pickItem;
    boolean isInApp = false;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make Activity transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inject dependencies.
        buildObjectGraphAndInject();

        // Don't do anything if Trove is gone.
        if (envSettings.troveIsGone()) {
            // finish() does not end onCreate, so the return keeps the remaining steps from
            // running; the envSettings check must come after injection because the field is null
            // before it.
            finish();
            return;
        }

        // Parse intent stream parameters, if any.
        Intent intent = getIntent();
        // pickUrl stays null when there is no intent, the type check fails or there is no text
        // extra, and presentPickInterface then reports unsupported content.
        String pickUrl = null;
        String suggestedStreamId = null;
        if (intent != null) {
            // Get hosted status.
            this.isInApp = intent.getBooleanExtra(EXTRA_IS_IN_APP, false);

            // Get suggested stream id, if supplied.
            suggestedStreamId = intent.getStringExtra(EXTRA_SUGGESTED_STREAM_ID);

            // Get pick url.
            String type = intent.getType();
            // Outside the app only text/plain shares are parsed; for example, a share typed
            // "image/png" leaves pickUrl null.
            if (isInApp || (type != null && "text/plain".equals(type))) {
                String intentText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (intentText != null) {
                    pickUrl = StringUtils.extractUrl(intentText);
                }
            }
        }

        // Present pick interface.
        presentPickInterface(pickUrl, suggestedStreamId);
    }

    /**
     * Gets initial state ready for picking. Does various checks to ensure pick readiness.
     */
    void presentPickInterface(String pickUrl, String suggestedStreamId) {
        // Proceed only if logged in.
        if (!troveUserState.isSignedIn()) {
            // The checks run in a fixed order, so only the first unmet requirement is reported; a
            // signed-out user with no URL sees the sign-in error.
            if (isInApp) {
                handleSetupError("Attempted to launch unhosted pick when not logged in.");
                return;

            } else {
                // Notify of sign in requirement.
                PickErrorCallback dialogCallback = new PickErrorCallback() {
                    @Override void onProceed() {
                        // Open Trove for user to log in.
                        Intent intent = new Intent(PickOnTroveActivity.this, mainActivityClass);
                        intent.putExtra("shouldAuth", true);
                        startActivity(intent);
                        // Finishing after starting the main activity removes this transparent
                        // screen so the user does not come back to it.
                        finish();
                    }
                    @Override void onCancel() {
                        finish();
                    }
                };
                // The second string labels the proceed choice; the callback decides what
                // proceeding and cancelling do.
                pickOnTroveErrorLogic.show(getString(R.string.pickview_error_need_sign_in),
                        getString(R.string.pickview_error_go_to_trove), dialogCallback);
                return;
            }

        // Proceed only if curated Trove available.
        } else if (!userTroveStorage.hasTroves("curated")) {
            if (isInApp) {
                handleSetupError("Attempted to launch unhosted pick with no curated troves.");
                return;

            } else {
                // Notify of curated trove requirement.
                PickErrorCallback dialogCallback = new PickErrorCallback() {
                    @Override void onProceed() {
                        // Open Trove to create trove.
                        Intent intent = new Intent(PickOnTroveActivity.this, mainActivityClass);
                        intent.putExtra("createTrove", true);
                        intent.putExtra("intentReferrer", "droidPickOnTroveError");
                        startActivity(intent);
                        finish();
                    }

                    @Override void onCancel() {
                        finish();
                    }
                };
                pickOnTroveErrorLogic.show(getString(R.string.pickview_error_need_a_trove),
                        getString(R.string.pickview_error_go_to_trove), dialogCallback);
                return;
            }

        // Proceed only if pick url was found.
        } else if (pickUrl == null) {
            if (isInApp) {
                handleSetupError("Attempted to launch unhosted pick with null article url");
                return;
            }

            // Only onCancel is overridden and no proceed label is passed, so proceeding would run
            // the empty base onProceed and leave the activity open.
            PickErrorCallback dialogCallback = new PickErrorCallback() {
                @Override void onCancel() {
                    finish();
                }
            };
            pickOnTroveErrorLogic.show(getString(R.string.pickview_error_unsupported_content),
                    null, dialogCallback);
            return;
        }

        // Pick lookup using api.
        TroveAPI troveAPI = troveAPIFactory.getTroveAPI();
        // The call returns at once; the activity stays open and invisible until one of these
        // callbacks finishes it.
        troveAPI.getOrCreateItemByUrl(pickUrl, new Callback<ItemsResponse>() {
            @Override public void success(ItemsResponse itemsResponse, Response response) {
                // Show an error if no items were returned.
                if (itemsResponse.items.size() <= 0) {
                    PickErrorCallback dialogCallback = new PickErrorCallback() {
                        @Override void onCancel() {
                            finish();
                        }
                    };
                    pickOnTroveErrorLogic.show(getString(R.string.pickview_error_no_item_found),
                            null, dialogCallback);

                // Pop up pick interface if item was found.
                } else {
                    // Only the first returned item is picked; any further items are ignored.
                    pickItem = itemsResponse.items.get(0);
                    // The proceed callback sets RESULT_OK before finishing so a caller that
                    // started this for a result sees success; cancelling leaves the default
                    // RESULT_CANCELED.
                    pickOnTroveLogic.show(pickItem, isInApp, suggestedStreamId,

                            // Proceed callback.
                            () -> {
                                // Indicate that pick has succeeded.
                                setResult(RESULT_OK);
                                finish();
                            },

                            // Cancel callback.
                            () -> finish());
                }
            }

            // Request failures of any kind end here: a short toast for the user, the error text in
            // the log, then the activity closes.
            @Override public void failure(RetrofitError error) {
                // Couldn't get item information.
                Toast.makeText(PickOnTroveActivity.this,
                        getString(R.string.pickview_error_lookup_unexpectedly_failed),
                        Toast.LENGTH_SHORT).show();
                Timber.e("Item lookup failed: " + error);
                finish();
            }
        });
    }

    /**
     * Used only for in-app launches: the detailed message goes to the log while the user sees a
     * generic toast, and the activity closes.
     */
    void handleSetupError(String errorMessage) {
        Timber.e(errorMessage);
        toaster.show("An unexpected error occurred while picking.", Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * Subclasses can override this to give the child graph different modules.
     */
    protected Object[] getModules() {
        return new Object[]{new PickOnTroveActivityModule(this)};
    }

    public void buildObjectGraphAndInject() {
        // plus makes a child graph that keeps the application bindings and adds this activity's
        // module; it is stored so inject can reuse it.
        objectGraph = TroveApplication.get(this).getObjectGraph().plus(getModules());
        objectGraph.inject(this);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    /**
     * Injects another object from the same child graph; valid only after
     * buildObjectGraphAndInject, since objectGraph is null before it.
     */
    public void inject(Object object) {
        objectGraph.inject(object);
    }
}
