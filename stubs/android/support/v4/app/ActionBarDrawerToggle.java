// Stand-in for the Android support library's android.support.v4.app.ActionBarDrawerToggle, which no
// registry here serves: a DrawerListener that shows the drawer indicator in the framework action
// bar's home slot and opens or closes the start drawer when the home item is selected.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;
    private boolean drawerIndicatorEnabled = true;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        // Only stored here; the support library's toggle updates the action bar at once.
        drawerIndicatorEnabled = enabled;
    }

    /** Shows the indicator (or the default up caret when disabled) and the matching description. */
    public void syncState() {
        ActionBar actionBar = activity.getActionBar();
        actionBar.setHomeAsUpIndicator(drawerIndicatorEnabled ? drawerImageRes : 0);
        actionBar.setHomeActionContentDescription(drawerLayout.isDrawerOpen(GravityCompat.START)
                ? closeDrawerContentDescRes : openDrawerContentDescRes);
    }

    /** Opens or closes the drawer for the home item; returns whether it did. */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home || !drawerIndicatorEnabled) {
            return false;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }
}
