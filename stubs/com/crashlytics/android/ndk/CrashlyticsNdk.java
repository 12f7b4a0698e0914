// Stand-in for Crashlytics' native crash kit (com.crashlytics.android.ndk), which no registry here
// serves: a kit that does nothing (there is no native code to watch).
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
