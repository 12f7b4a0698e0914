/*
 * Declares the screen operations, implemented by MainActivity, through which other code updates
 * the drawer, title, refresh spinner and network error display without touching views.
 */
package com.talvafen.trovedroid;

import com.talvafen.trovedroid.navdrawer.NavDrawerAdapter;

public interface IMainUI {
    void updateDrawerAdapter(NavDrawerAdapter adapter);
    void updateSocialActivityIndicator(boolean hasSocialActivity);
    void updateContextTitle(String title);
    void showProgressBar();
    void hideProgressBar();
    void closeDrawer();
    void setAllowPullToRefresh(boolean allow);
    void showNetworkErrorView(String errorDescription);
    void hideNetworkErrorView();
}
