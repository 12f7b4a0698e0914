/*
 * Binds the error sheet's views to a PickOnTroveErrorLogic and sends their clicks to it. inject
 * looks up each view by id in the source, stores three buttons and texts plus the container in the
 * target's package-visible fields, and gives four views click listeners that call the matching
 * target method. reset nulls the four stored fields.
 */
package com.talvafen.trovedroid.pickontrove;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvafen.trovedroid.R;

public class PickOnTroveErrorLogic$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PickOnTroveErrorLogic target, Object source) {
    View view;
    // The description string names the field and method this id serves, so a failed lookup reports
    // which binding is missing.
    view = finder.findRequiredView(source, R.id.pickview_container, "field 'container' and method 'clickOutside'");
    target.container = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickOutside();
        }
      });
    // The message view gets no listener; it is only stored so show can set its text.
    view = finder.findRequiredView(source, R.id.pickview_error_message, "field 'message'");
    target.message = (TextView) view;
    view = finder.findRequiredView(source, R.id.pickview_error_proceed, "field 'proceedButton' and method 'doProceed'");
    target.proceedButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doProceed();
        }
      });
    view = finder.findRequiredView(source, R.id.pickview_error_cancel, "field 'cancelButton' and method 'doCancel'");
    target.cancelButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doCancel();
        }
      });
    // This view is not stored; it only gets a listener whose target method does nothing, so taps
    // on it are consumed there.
    view = finder.findRequiredView(source, R.id.pickview_visible, "method 'clickVisibleBackground'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickVisibleBackground();
        }
      });
  }

  public static void reset(PickOnTroveErrorLogic target) {
    target.container = null;
    target.message = null;
    target.proceedButton = null;
    target.cancelButton = null;
  }
}
