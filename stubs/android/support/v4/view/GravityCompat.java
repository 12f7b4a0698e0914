// Stand-in for the Android support library's android.support.v4.view.GravityCompat, which no
// registry here serves: the framework's relative START gravity.
package android.support.v4.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
