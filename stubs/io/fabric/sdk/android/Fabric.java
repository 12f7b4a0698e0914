// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: keeps the kits it is
// started with in memory.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    public static synchronized Fabric with(Context context, Kit... newKits) {
        kits.addAll(Arrays.asList(newKits));
        return new Fabric();
    }

    /** For tests: the kits started so far. */
    public static synchronized List<Kit> getKits() {
        return new ArrayList<>(kits);
    }
}
