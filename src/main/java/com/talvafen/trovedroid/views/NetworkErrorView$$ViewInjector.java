/*
 * Binds NetworkErrorView's three child views for ButterKnife. inject looks each one up by id in
 * the given source and casts it into the matching package-private field, and reset sets all three
 * fields back to null.
 */
package com.talvafen.trovedroid.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvafen.trovedroid.R;

public class NetworkErrorView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, NetworkErrorView target, Object source) {
        View view;
        // A required lookup throws, naming the field given in the quoted string, if the id is
        // absent; it does not leave the field null.
        view = finder.findRequiredView(source, R.id.network_error_details, "field 'networkErrorDetails'");
        target.networkErrorDetails = (TextView) view;

        view = finder.findRequiredView(source, R.id.network_error_image, "field 'networkErrorImage'");
        target.networkErrorImage = (ImageView) view;

        view = finder.findRequiredView(source, R.id.network_error_button, "field 'networkErrorButton'");
        target.networkErrorButton = (Button) view;
    }

    public static void reset(NetworkErrorView target) {
        target.networkErrorDetails = null;
        target.networkErrorImage = null;
        target.networkErrorButton = null;
    }
}
