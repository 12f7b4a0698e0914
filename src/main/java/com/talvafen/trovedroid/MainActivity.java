/*
 * Hosts the main screen: a Crosswalk web view inside a pull-to-refresh layout, a navigation
 * drawer, a network error panel, and an action bar with search and an overflow menu. onCreate
 * inflates the layout, adds the web view, binds the view fields and then injects dependencies from
 * an activity-level object graph. From then on, the injected MainActivityLogic drives behaviour
 * and calls back through the IMainUI methods. Lifecycle, activity-result, intent, menu and state
 * callbacks are forwarded to the Facebook helper, the Twitter helper and MainActivityLogic.
 */
package com.talvafen.trovedroid;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.UiLifecycleHelper;
import com.talvafen.trovedroid.auth.TwitterAuth;
import com.talvafen.trovedroid.navdrawer.NavDrawerAdapter;
import com.talvafen.trovedroid.views.NetworkErrorView;

import dagger.ObjectGraph;

import javax.inject.Inject;

import org.xwalk.core.XWalkView;

public class MainActivity extends ActionBarActivity implements IMainUI {
    XWalkView webView;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Flips on every onMenuOpened call, so onOverflowMenuOpened runs on the first, third and fifth
     * call and so on.
     */
    private boolean calledOpenOnce = true;
    @Inject TroveApplication application;
    @InjectView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @InjectView(R.id.left_drawer) ListView drawerList;
    @Inject TwitterAuth twitterAuth;
    @Inject UiLifecycleHelper facebookLifecycleHelper;
    @InjectView(R.id.swipe_container) XWalkRefreshLayout swipeLayout;
    @Inject MainActivityLogic mainActivityLogic;
    @InjectView(R.id.network_error_view) NetworkErrorView networkErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The web view must exist before setXWalkViewId below reads its ID.
        webView = addWebView();
        ButterKnife.inject(this);
        // Injected fields stay null until this runs, so every use of twitterAuth, the Facebook
        // helper and mainActivityLogic comes after it.
        buildObjectGraphAndInject();

        twitterAuth.onCreate();
        facebookLifecycleHelper.onCreate(savedInstanceState);

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Also creates drawerToggle, which onPostCreate and onOptionsItemSelected use.
        updateSocialActivityIndicator(false);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavDrawerAdapter adapter = (NavDrawerAdapter)parent.getAdapter();
                mainActivityLogic.handleDrawerMenuSelection(adapter, position);
            }
        });

        mainActivityLogic.performInitialization();

        //Binding XWalkRefreshLayout to XWalkView
        swipeLayout.setXWalkViewId(webView.getId());
        // Setting the colors
        swipeLayout.setColorScheme(R.color.trove_yellow,
                R.color.trove_red,
                R.color.trove_yellow,
                R.color.trove_red);

        //Setting over scroll mode to OVER_SCROLL_NEVER
        swipeLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Setting the listener
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload(XWalkView.RELOAD_NORMAL);
            }
        });

        networkErrorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                webView.reload(XWalkView.RELOAD_NORMAL);
            }
        });

        // A non-null bundle means the activity is being recreated, so the launch intent is not
        // handled again; onNewIntent handles later intents and passes true.
        if (savedInstanceState == null) {
            mainActivityLogic.handleIntent(this.getIntent(), false);
        }
    }

    /**
     * Inflating with a null parent applies no parent-specific layout parameters to the root, and
     * addView then gives it the frame's defaults; the cast requires the layout's root to be an
     * XWalkView.
     */
    protected XWalkView addWebView() {
        final ViewGroup viewGroup = (ViewGroup)findViewById(R.id.content_frame);

        //The crosswalk view is inflated and added to the content frame programmatically
        View myView = this.getLayoutInflater().inflate(
                R.layout.crosswalk_holder,
                null);

        viewGroup.addView(myView);

        return (XWalkView)myView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        facebookLifecycleHelper.onDestroy();
        mainActivityLogic.performDeinitialization();
        // After this point inject(Object) throws NullPointerException, so injecting through this
        // activity works only between onCreate and onDestroy.
        objectGraph = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        facebookLifecycleHelper.onResume();
        mainActivityLogic.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        facebookLifecycleHelper.onPause();
        mainActivityLogic.onPause();
    }

    @Override
    protected void onActivityResult(
        final int requestCode,
        final int resultCode,
        final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        facebookLifecycleHelper.onActivityResult(requestCode, resultCode, data);
        twitterAuth.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        mainActivityLogic.handleIntent(intent, true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; otherwise MainActivityLogic tries to go back, and the
        // activity finishes only when that returns false.
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        }
        else if (!mainActivityLogic.navigateBack()){
            //If we're at the very back of the history, close the activity
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate all menu items into the overflow
        getMenuInflater().inflate(R.menu.main, menu);

        //Explicitly remove settings
        menu.removeItem(R.id.action_settings);

        //Remove the signin button if we're already signed in

        if (application.getUserState().isSignedIn()) {
            menu.removeItem(R.id.action_sign_in);
        }
        else {
            //Remove all items for signed in users if the user isn't signed in
            menu.removeItem(R.id.action_sign_out);
            menu.removeItem(R.id.action_account);
        }

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView)searchMenuItem.getActionView();

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawerLayout.closeDrawer(drawerList);
            }
        });

        searchView.setQueryHint("Search");

        // change color of text input line under search icon
        EditText textView = (EditText) searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);

        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview_holo_light);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Returning true marks the submission as handled, so SearchView takes no default
            // action; the action view collapses once the query has been passed on.
            @Override
            public boolean onQueryTextSubmit(String query) {
                    mainActivityLogic.handleSearch(query);
                    searchMenuItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to SearchView's default handling.
                return false;
            }
        });

        mainActivityLogic.indicateCurrentFont(menu);

        return true;
    }

    /**
     * Evaluated left to right with short-circuiting: the first handler that returns true ends the
     * handling, and the framework sees the item only if the toggle and MainActivityLogic both
     * decline it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        return drawerToggle.onOptionsItemSelected(item) ||
               mainActivityLogic.handleOverflowMenuSelection(item) ||
               super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        drawerLayout.closeDrawer(drawerList);
        if (calledOpenOnce) {
            mainActivityLogic.onOverflowMenuOpened();
            calledOpenOnce = false;
        }
        else {
            calledOpenOnce = true;
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookLifecycleHelper.onSaveInstanceState(outState);
        // MainActivityLogic writes to and reads from the same bundle; the framework calls
        // onRestoreInstanceState after onStart during recreation.
        mainActivityLogic.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mainActivityLogic.restoreState(savedInstanceState);
    }

    @Override
    public void updateDrawerAdapter(NavDrawerAdapter adapter) {
        drawerList.setAdapter(adapter);
        drawerList.requestLayout();
    }

    @Override
    public void updateSocialActivityIndicator(boolean hasSocialActivity) {
        int drawerIndicatorId;
        if (hasSocialActivity) {
            drawerIndicatorId = R.drawable.ic_drawer_alert;
        }
        else {
            drawerIndicatorId = R.drawable.ic_drawer;
        }

        // A new toggle is built on each call because the indicator drawable is fixed when the
        // toggle is constructed; syncState redraws it for the current open or closed state, and
        // the new toggle replaces the old one as drawer listener.
        drawerToggle =
            new ActionBarDrawerToggle(
                this,
                drawerLayout,
                drawerIndicatorId, /* nav drawer icon to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */
            ) {

                /** Called when a drawer has settled in a completely open state. */
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // Lets MainActivityLogic react each time the drawer has fully opened.
                    mainActivityLogic.onDrawerOpened();
                }
            };

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);

    }

    @Override
    public void updateContextTitle(String contextTitle) {
        // An empty title falls back to the app name; a null title throws NullPointerException
        // here.
        if (contextTitle.equals("")) {
            contextTitle = getString(R.string.app_name);
        }
        getActionBar().setTitle(contextTitle);
    }

    @Override
    public void showProgressBar() {
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void hideProgressBar() {
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerList);
        // Clearing the choices removes the highlighted row, so the drawer next opens with no
        // selection.
        drawerList.clearChoices();
        drawerList.requestLayout();
    }

    @Override
    public void setAllowPullToRefresh(boolean allow) {
        swipeLayout.setAllowPullToRefresh(allow);
    }

    @Override
    public void showNetworkErrorView(String errorDescription) {
        networkErrorView.updateErrorDescription(errorDescription);
        networkErrorView.setVisibility(View.VISIBLE);

        //Hide the WebView while the error is shown
        swipeLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideNetworkErrorView() {
        // Both panels are hidden with INVISIBLE rather than GONE, so each keeps its place in the
        // layout while hidden.
        networkErrorView.setVisibility(View.INVISIBLE);
        swipeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a new MainActivityModule wrapping this activity on each call.
     */
    protected Object[] getModules() {
        return new Object[] {
                new MainActivityModule(this)
        };
    }

    private ObjectGraph objectGraph;

    /**
     * Extends the application's graph with this activity's module, so the activity-level bindings
     * are available alongside the application ones; inject(Object) reuses the same graph.
     */
    public void buildObjectGraphAndInject() {
        objectGraph = TroveApplication.get(this).getObjectGraph().plus(getModules());
        objectGraph.inject(this);
    }

    public void inject(Object o) {
        objectGraph.inject(o);
    }
}
