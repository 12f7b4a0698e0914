/*
 * Binds MainActivity's four view fields to views found by ID in the given source, and sets them
 * back to null in reset.
 */
package com.talvafen.trovedroid;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talvafen.trovedroid.views.NetworkErrorView;

/**
 * A injector for the MainActivity class.
 * 
 */
public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // findRequiredView throws when the ID is absent and names the field in its message; each cast
    // assumes the found view has the field's type.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;

    view = finder.findRequiredView(source, R.id.left_drawer, "field 'drawerList'");
    target.drawerList = (ListView) view;

    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = (XWalkRefreshLayout) view;

    view = finder.findRequiredView(source, R.id.network_error_view, "field 'networkErrorView'");
    target.networkErrorView = (NetworkErrorView) view;
  }

  /**
   * Setting the fields to null drops the activity's references to those views.
   */
  public static void reset(MainActivity target) {
    target.drawerLayout = null;
    target.drawerList = null;
    target.swipeLayout = null;
    target.networkErrorView = null;
  }
}
