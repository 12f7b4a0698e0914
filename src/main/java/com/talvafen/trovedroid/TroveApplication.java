/*
 * Application subclass that starts crash reporting, builds the Dagger object graph from
 * getModules() and injects its own fields from it. It then loads user state, caches a JSON config
 * string and sets up analytics. Other code reaches the graph through get(context) and inject(), so
 * those calls depend on onCreate having built the graph. The config string is computed once at
 * startup and afterwards only read back.
 */
package com.talvafen.trovedroid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.talvafen.trovedroid.analytics.InstallationInfo;
import com.talvafen.trovedroid.analytics.TroveAnalytics;
import com.talvafen.trovedroid.logging.CrashReportingTree;
import com.talvafen.trovedroid.notifications.TrovePushNotifications;
import com.talvafen.trovedroid.onboarding.OnboardingActivity;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

import timber.log.Timber;

public class TroveApplication extends Application {

    @Inject
    TroveUserState userState;

    @Inject
    EnvSettings envSettings;

    @Inject
    InstallationInfo installationInfo;

    @Inject
    TrovePushNotifications notificationService;

    @Inject
    TroveAnalytics troveAnalytics;

    protected String appConfig;

    protected ObjectGraph objectGraph;

    private Handler uiThreadHandler = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting and the logging tree are set up first, so every later startup step runs
        // with them in place.
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        Timber.plant(new CrashReportingTree());
        Crashlytics.setString("GIT_SHA", "096f7da");
        Crashlytics.setString("BUILD_TIME", "2015-12-01T22:56Z");

        // The no-argument Handler binds to the current thread's looper, and onCreate runs on the
        // main thread, so this handler posts to the UI thread.
        uiThreadHandler = new Handler();

        // Must come before the lines below, because userState, installationInfo and troveAnalytics
        // stay null until injection fills them.
        buildObjectGraphAndInject();

        userState.readFromSharedPreferences();

        // Reads installationInfo, so it also depends on injection. The JSON object has the keys
        // buildVariant, appVersion and deviceId.
        appConfig = new JSONObject(getAppConfigOptions()).toString();

        troveAnalytics.setup();
    }

    Class<? extends Activity> getOnboardingActivityClass() {
        return OnboardingActivity.class;
    }

    public EnvSettings getEnvSettings() { return envSettings; }
    public TrovePushNotifications getNotificationService() { return notificationService; }
    public TroveUserState getUserState() { return userState; }
    public TroveAnalytics getTroveAnalytics() { return troveAnalytics; }

    public String getAppVersion() {
        String appVersion;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Unable to get application version number");
            // Falls back to "?" instead of throwing when the package lookup fails.
            appVersion = "?";
        }
        return appVersion;
    }

    protected Map<String,String> getAppConfigOptions() {
        Map<String, String> appConfigOptions = new HashMap<String, String>();

        appConfigOptions.put("buildVariant", getBuildVariant());
        appConfigOptions.put("appVersion", getAppVersion());

        appConfigOptions.put("deviceId", installationInfo.getDeviceId());

        return appConfigOptions;
    }

    public String getAppConfigString() {
        return appConfig;
    }

    public String getBuildVariant() {
        String buildVariant = "unknown";
        // flavor is fixed, so this method returns "standard". The other branches map "amazon" and
        // "firephone" to themselves, and any other value gives "unknown" with an error log.
        String flavor = "googleplay";
        if (flavor.equals("amazon")) {
            buildVariant = "amazon";
        } else if (flavor.equals("googleplay")) {
            buildVariant = "standard";
        } else if (flavor.equals("firephone")) {
            buildVariant = "firephone";
        } else {
            Timber.e("Unexpected FLAVOR/store: %s", flavor);
        }
        return buildVariant;
    }

    public Handler getUiThreadHandler() {
        return uiThreadHandler;
    }

    /**
     * Protected so a subclass can supply a different module list, since the graph is built from
     * whatever this returns.
     */
    protected Object[] getModules() {
        return new Object[] {
            new ApplicationModule(this)
        };
    }

    private void buildObjectGraphAndInject() {
        objectGraph = ObjectGraph.create(getModules());
        objectGraph.inject(this);
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    /**
     * Casts the application context, so it works from any Context in this app. It throws
     * ClassCastException if the application is not a TroveApplication.
     */
    public static TroveApplication get(Context context) {
        return (TroveApplication)context.getApplicationContext();
    }
}
