/*
 * Shows a slide-in sheet with an error text, a proceed button that appears only when given a
 * label, and a cancel button, then reports the user's choice to a PickErrorCallback. show inflates
 * and binds the layout, fills it, slides it in and logs a launch event. Proceed, cancel or a tap
 * outside disable both buttons, slide the sheet out, and only after that call the callback and log
 * a dismiss event. The cancel button's clickable state doubles as the flag that a dismissal is
 * already under way.
 */
package com.talvafen.trovedroid.pickontrove;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvafen.trovedroid.R;
import com.talvafen.trovedroid.analytics.TroveAnalytics;

import javax.inject.Inject;

// Presents error message for when pick on trove fails

public class PickOnTroveErrorLogic {

    /**
     * Each analytics event appends the current error text after a colon, so one sheet can log many
     * distinct popover names.
     */
    private static String POPOVER_NAME = "Trove Android Pick Sheet:Error";

    @InjectView(R.id.pickview_container) View container;
    @InjectView(R.id.pickview_error_message) TextView message;
    @InjectView(R.id.pickview_error_proceed) Button proceedButton;
    @InjectView(R.id.pickview_error_cancel) Button cancelButton;

    private Activity activity;
    private LayoutInflater layoutInflater;
    private TroveAnalytics troveAnalytics;
    private SlideTools slideTools;

    /**
     * Replaced on each show; may be null, in which case both dismiss paths skip the callback and
     * only log.
     */
    private PickErrorCallback pickErrorCallback = null;

    private String errorMessage = null;

    @Inject
    public PickOnTroveErrorLogic(Activity activity,
                          LayoutInflater layoutInflater,
                          TroveAnalytics troveAnalytics,
                          SlideTools slideTools) {
        this.activity = activity;
        this.layoutInflater = layoutInflater;
        this.troveAnalytics = troveAnalytics;
        this.slideTools = slideTools;
    }

    void show(String errorMessage, String proceedLabel, PickErrorCallback pickErrorCallback) {
        this.pickErrorCallback = pickErrorCallback;
        this.errorMessage = errorMessage;

        // Inflated with no parent because showSlidyView makes the container the activity's whole
        // content view.
        View v = layoutInflater.inflate(R.layout.pickview_error, null);
        ButterKnife.inject(this, v);

        message.setText(errorMessage);

        // A null label leaves the proceed button with the visibility the layout gives it.
        if (proceedLabel != null) {
            proceedButton.setText(proceedLabel);
            proceedButton.setVisibility(View.VISIBLE);
        }

        slideTools.showSlidyView(activity, container);
        // Both buttons start clickable; clickOutside relies on cancelButton being clickable to
        // know the sheet is still open.
        proceedButton.setClickable(true);
        cancelButton.setClickable(true);

        // Analytics:
        troveAnalytics.createEvent("Launch Popover")
                .withPopover(POPOVER_NAME + ":" + errorMessage)
                .post();
    }

    @OnClick(R.id.pickview_error_proceed)
    public void doProceed() {
        // Disabling both buttons first stops further taps from starting a second slide-out while
        // this one animates.
        proceedButton.setClickable(false);
        cancelButton.setClickable(false);
        // The callback and the dismiss event wait until the slide-out animation ends and the view
        // is detached.
        slideTools.removeSlidyView(container, new Runnable() {
            public void run() {
                if (pickErrorCallback != null) {
                    pickErrorCallback.onProceed();
                }
                // Analytics:
                troveAnalytics.createEvent("Dismiss Popover")
                        .withPopover(POPOVER_NAME + ":" + errorMessage)
                        .post();
            }
        });
    }

    @OnClick(R.id.pickview_error_cancel)
    public void doCancel() {
        proceedButton.setClickable(false);
        cancelButton.setClickable(false);
        slideTools.removeSlidyView(container, new Runnable() {
            public void run() {
                if (pickErrorCallback != null) {
                    pickErrorCallback.onCancel();
                }
                // Analytics:
                troveAnalytics.createEvent("Dismiss Popover")
                        .withPopover(POPOVER_NAME + ":" + errorMessage)
                        .post();
            }
        });
    }

    @OnClick(R.id.pickview_visible)
    public void clickVisibleBackground() {
        // totally just to prevent accidental clicks!
    }

    /**
     * A tap on the surrounding container counts as a cancel, unless the sheet is already going.
     */
    @OnClick(R.id.pickview_container)
    public void clickOutside() {
        // Once proceed or cancel has disabled the buttons, a tap outside does nothing.
        if (cancelButton.isClickable()) {
            doCancel();
        }
    }
}
