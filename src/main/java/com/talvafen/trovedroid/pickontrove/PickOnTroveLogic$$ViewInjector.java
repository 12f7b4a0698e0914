/*
 * Binds the pick sheet's views to a PickOnTroveLogic and sends their clicks to it. inject looks up
 * each view by id in the source, stores seven of them in the target's package-visible fields, and
 * gives the container, pick area, cancel button and visible background click listeners that call
 * the matching target method. reset nulls the seven stored fields.
 */
package com.talvafen.trovedroid.pickontrove;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvafen.trovedroid.R;

public class PickOnTroveLogic$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PickOnTroveLogic target, Object source) {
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
    view = finder.findRequiredView(source, R.id.pickview_article_title, "field 'articleTitleView'");
    target.articleTitleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.pickview_trove_spinner, "field 'troveSpinner'");
    target.troveSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.pickview_comment, "field 'commentField'");
    target.commentField = (EditText) view;
    // The pick area is cast to Button, so the layout must declare that id as a Button or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.pickview_pick_area, "field 'pickButton' and method 'doPick'");
    target.pickButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doPick();
        }
      });
    view = finder.findRequiredView(source, R.id.pickview_cancel, "field 'cancelButton' and method 'clickCancel'");
    target.cancelButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickCancel();
        }
      });
    // The logo is stored without a listener so show can swap its image.
    view = finder.findRequiredView(source, R.id.pickview_logo, "field 'logo'");
    target.logo = (ImageView) view;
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

  public static void reset(PickOnTroveLogic target) {
    target.container = null;
    target.articleTitleView = null;
    target.troveSpinner = null;
    target.commentField = null;
    target.pickButton = null;
    target.cancelButton = null;
    target.logo = null;
  }
}
