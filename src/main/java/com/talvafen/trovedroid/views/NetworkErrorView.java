/*
 * An error panel that inflates its layout into itself and binds its detail text, image and retry
 * button through ButterKnife. It then centers its content and paints an opaque background. Callers
 * set the detail text and one retry listener that is shared by the button and the image.
 */
package com.talvafen.trovedroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvafen.trovedroid.R;

/**
 * View to display that trove cannot be reached, using ButterKnife.
 */
public class NetworkErrorView extends RelativeLayout {

    public NetworkErrorView(Context context) {
        super(context);
        init();
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @InjectView(R.id.network_error_details)
    TextView networkErrorDetails;

    @InjectView(R.id.network_error_image)
    ImageView networkErrorImage;

    @InjectView(R.id.network_error_button)
    Button networkErrorButton;

    private void init () {
        // Inflation must come before inject, because inject looks the child views up inside this
        // inflated layout.
        inflate(getContext(), R.layout.network_error_view, this);
        ButterKnife.inject(this);
        // We want the image and text in the center of the view.
        this.setGravity(Gravity.CENTER);
        // Set background color, since View backgrounds default to transparent.
        this.setBackgroundColor(getResources().getColor(R.color.network_error_background));
    }

    public void updateErrorDescription(String errorDescription) {
        // For example, "timeout" is shown as "Error Details:" on one line and "timeout" on the
        // next.
        networkErrorDetails.setText("Error Details:\n" + errorDescription);
    }

    public void setOnRetryClickListener(View.OnClickListener oncallback) {
        // Tapping either the button or the image triggers the same callback; a later call replaces
        // it on both.
        networkErrorButton.setOnClickListener(oncallback);
        networkErrorImage.setOnClickListener(oncallback);
    }
}
