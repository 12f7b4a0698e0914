// Stand-in for the Android support library's android.support.v7.app.ActionBarActivity, which no
// registry here serves: a framework Activity that keeps the framework action bar; the "support"
// calls hand on to the framework window and action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarActivity extends Activity {

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }

    /**
     * Gives the framework action bar, not the support ActionBar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
