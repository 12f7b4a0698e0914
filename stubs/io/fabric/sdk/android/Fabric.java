// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: starting kits does
// nothing here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
