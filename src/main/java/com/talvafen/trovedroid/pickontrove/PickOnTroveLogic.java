/*
 * Shows a slide-in sheet that lets the user pick an Item into one of their curated troves, with an
 * optional comment. show stores the item and two after-dismiss handlers, inflates and binds the
 * layout, fills the trove spinner from storage, slides the sheet in and logs a launch event.
 * doPick sends the pick through the Trove API asynchronously; success shows a toast, logs and
 * dismisses as picked, while failure shows a toast and re-enables Pick. Cancel or a tap outside
 * logs and dismisses as not picked. curatedTroves is shared state: spinner positions index into
 * it, so it must stay unchanged between updateTroveList and the API callbacks.
 */
package com.talvafen.trovedroid.pickontrove;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvafen.troveapi.TroveAPIFactory;
import com.talvafen.troveapi.models.Item;
import com.talvafen.troveapi.models.PickResponse;
import com.talvafen.trovedroid.EnvSettings;
import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.TroveApplication;
import com.talvafen.trovedroid.UserTroveStorage;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.webviewbridge.models.TroveData;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class PickOnTroveLogic {

    /**
     * Used unchanged as the popover name for every analytics event from this sheet.
     */
    private static String POPOVER_NAME = "Trove Android Pick Sheet";

    @InjectView(R.id.pickview_container) View container;
    @InjectView(R.id.pickview_article_title) TextView articleTitleView;
    @InjectView(R.id.pickview_trove_spinner) Spinner troveSpinner;
    @InjectView(R.id.pickview_comment) EditText commentField;
    @InjectView(R.id.pickview_pick_area) Button pickButton;
    @InjectView(R.id.pickview_cancel) Button cancelButton;
    @InjectView(R.id.pickview_logo) ImageView logo;

    private TroveApplication troveApplication;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private UserTroveStorage userTroveStorage;
    private TroveAPIFactory troveAPIFactory;
    private TroveAnalytics troveAnalytics;
    private SlideTools slideTools;
    private EnvSettings envSettings;

    /**
     * Set by updateTroveList; spinner position i always names curatedTroves.get(i), which doPick
     * and its callbacks depend on.
     */
    private List<TroveData> curatedTroves;
    private Item pickItem = null;

    // after this has been dismissed, any action to be taken?
    private Runnable afterPickHandler = null;
    /**
     * Either handler may be null; doDismiss then skips it.
     */
    private Runnable afterCancelHandler = null;

    @Inject
    public PickOnTroveLogic(TroveApplication troveApplication,
                            Activity activity,
                            LayoutInflater layoutInflater,
                            UserTroveStorage userTroveStorage,
                            TroveAPIFactory troveAPIFactory,
                            TroveAnalytics troveAnalytics,
                            SlideTools slideTools,
                            EnvSettings envSettings) {
        this.troveApplication = troveApplication;
        this.activity = activity;
        this.layoutInflater = layoutInflater;
        this.userTroveStorage = userTroveStorage;
        this.troveAPIFactory = troveAPIFactory;
        this.troveAnalytics = troveAnalytics;
        this.slideTools = slideTools;
        this.envSettings = envSettings;
    }

    public void show(Item pickItem, boolean isInApp, String suggestedStreamId, Runnable afterPickHandler, Runnable afterCancelHandler) {
        this.pickItem = pickItem;
        this.afterPickHandler = afterPickHandler;
        this.afterCancelHandler = afterCancelHandler;
        // Inflated with no parent because showSlidyView makes the container the activity's whole
        // content view.
        View v = layoutInflater.inflate(R.layout.pickview, null);
        ButterKnife.inject(this, v);
        // Note that we need to do this AFTER butterknife.inject is called (so that the troveSpinner is defined).
        updateTroveList(suggestedStreamId);
        // pickItem must be non-null here, and doPick later reads its id.
        articleTitleView.setText(pickItem.displayName);
        slideTools.showSlidyView(activity, container);
        pickButton.setClickable(true);
        cancelButton.setClickable(true);

        // Only in-app use swaps the logo; otherwise the image from the layout stays.
        if (isInApp) {
            logo.setImageResource(R.drawable.ic_action_trove_picked);
        }

        // Analytics:
        troveAnalytics.createEvent("Launch Popover")
                .withPopover(POPOVER_NAME)
                .post();
    }

    /**
     * Reloads the curated list on every call and builds the spinner from the trove names in list
     * order. The selection starts at 0 and moves to the index whose id equals suggestedStreamId;
     * the loop does not stop at a match, so with duplicate ids the last one wins. Example: ids
     * "a", "b", "c" with suggestion "b" select position 1; a null or unknown id selects 0. An
     * empty list gives an empty spinner with no selected item.
     */
    void updateTroveList(String suggestedStreamId) {
        curatedTroves = userTroveStorage.retrieveTroveList("curated");
        List<String> troveNames = new ArrayList<String>();
        int suggestedPosition = 0;
        for(int i = 0; i < curatedTroves.size(); ++i) {
            troveNames.add(curatedTroves.get(i).getName());
            if (suggestedStreamId != null) {
                if (curatedTroves.get(i).getId().equals(suggestedStreamId))
                    suggestedPosition = i;
            }
        }
        // The adapter is built with the application context, not the activity.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(troveApplication, android.R.layout.simple_spinner_item, troveNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        troveSpinner.setAdapter(spinnerArrayAdapter);
        troveSpinner.setSelection(suggestedPosition);
    }

    @OnClick(R.id.pickview_pick_area)
    public void doPick() {
        // Disabled before the request so a second tap cannot send a duplicate pick; the failure
        // callback re-enables it.
        pickButton.setClickable(false);
        final int troveIndex = troveSpinner.getSelectedItemPosition();
        // An empty trove list leaves the spinner with no selection, so this returns without
        // calling the API.
        if (troveIndex == Spinner.INVALID_POSITION) {
            return;
        }

        // An empty comment field sends null rather than an empty string.
        String commentMessage = null;
        if (commentField.getText().length() > 0) {
            commentMessage = commentField.getText().toString();
        }
        // troveIndex is final and captured, so the callbacks read the trove that was selected at
        // tap time even if the spinner changes while the request is in flight.
        troveAPIFactory.getTroveAPI().pickItem(curatedTroves.get(troveIndex).getId(),
                pickItem.id, commentMessage, null, false,
                new Callback<PickResponse>() {
                    @Override
                    public void success(PickResponse pickResponse, Response response) {
                        // The string resource is a format whose placeholder takes the chosen
                        // trove's name.
                        String pickedMessage = String.format(activity.getString(R.string.pickview_picked_message),
                                curatedTroves.get(troveIndex).getName());
                        Toast.makeText(troveApplication, pickedMessage, Toast.LENGTH_LONG).show();
                        troveAnalytics.createEvent("pick")
                                .withPopover(POPOVER_NAME)
                                .withTargetTrove(curatedTroves.get(troveIndex).getId(),
                                        curatedTroves.get(troveIndex).getName(), true)
                                .withTargetItem(pickItem.id, null)
                                .withOmnitureValue("Annotation", commentField.getText().toString())
                                .post();
                        // The sheet closes only after the server accepts the pick.
                        doDismiss(true);
                    }

                    // On failure the sheet stays open, with Pick clickable again for a retry.
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        pickButton.setClickable(true);
                        Toast.makeText(troveApplication,
                                troveApplication.getString(R.string.pickview_error_pick_unexpectedly_failed),
                                Toast.LENGTH_LONG).show();
                        Timber.e("Error performing pick from PickOnTrove: " + retrofitError.toString());
                    }
                });
    }

    @OnClick(R.id.pickview_cancel)
    public void clickCancel() {
        // Disables only the cancel button; the pick button keeps its state.
        cancelButton.setClickable(false);
        // Analytics:
        troveAnalytics.createEvent("cancel pick")
                .withPopover(POPOVER_NAME)
                .post();
        // Passing false makes doDismiss run afterCancelHandler rather than afterPickHandler.
        doDismiss(false);
    }

    @OnClick(R.id.pickview_visible)
    public void clickVisibleBackground() {
        // totally just to prevent accidental clicks!
    }

    @OnClick(R.id.pickview_container)
    public void clickOutside() {
        // Unlike the error sheet, a tap outside always cancels, with no check for a dismissal
        // already running.
        clickCancel();
    }

    /**
     * picked selects which handler runs once the slide-out ends; with true the pick handler runs,
     * with false the cancel handler, and the dismiss event is logged in both cases.
     */
    public void doDismiss(final boolean picked) {
        slideTools.removeSlidyView(container, new Runnable() {
            public void run() {
                if (picked && (afterPickHandler != null)) {
                    afterPickHandler.run();
                }
                if (!picked && (afterCancelHandler != null)) {
                    afterCancelHandler.run();
                }
                // Analytics:
                troveAnalytics.createEvent("Dismiss Popover")
                        .withPopover(POPOVER_NAME)
                        .post();
            }
        });
    }
}
