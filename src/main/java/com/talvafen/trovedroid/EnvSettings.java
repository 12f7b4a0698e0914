/*
 * Resolves per-environment endpoint hostnames and service identifiers from string resources, keyed
 * by an environment name kept in default shared preferences. createFromSharedPreferences reads the
 * stored environment and sponsorship flag, samples connectivity, and then fills the derived fields
 * in performEnvironmentUpdates. The same recomputation runs again when the stored environment
 * changes, when updateEnvironment is called, or when updateEligibleForLordaTraProxy stores a new
 * flag. After construction, derived fields are rewritten only while holding the instance lock, and
 * most getters take that lock, so those readers see one environment's values at a time.
 */
package com.talvafen.trovedroid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EnvSettings {
    /**
     * Preference key holding the environment name; in the registered listener, only changes to
     * this key cause a recomputation.
     */
    private static final String ENV_PREF_KEY = "prefEnvironment";
    private static final String LORDATRA_PREF_KEY = "prefEligibleForLordaTra";

    /**
     * Chosen from string resources by mode; getTreatmentValue returns the piece after the first
     * '='.
     */
    private String treatmentParameter;
    private String currentEnv;

    private String troveWebHostname;
    private String identityHostname;
    private String troveAPIHostname;
    private String eventServiceHostname;

    /**
     * Holds both the plain and the proxy web hostname for the current environment, whichever mode
     * is active, and is replaced by a new list on each recomputation.
     */
    private List<String> allTroveWebHostnames;

    private String gcmSenderId;

    private String facebookAppId;

    private String twitterConsumerId;
    private String twitterConsumerSecret;

    private Context context;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * listener referenced nowhere else could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    /**
     * Loaded from the stored preference, or set by updateEligibleForLordaTraProxy, which also
     * persists it.
     */
    private boolean userIsEligibleForLordaTraSponsorship;
    /**
     * Sampled through ConnectivityUtil only at creation and on each eligibility update.
     */
    private boolean isConnectionLordaTraEligible;
    private boolean shouldUseLordaTra;

    private Runnable becameLordaTraEligibleCallback;

    /**
     * Order matters: preferences are read first so that currentEnv is set before
     * performEnvironmentUpdates builds resource names from it.
     */
    public static EnvSettings createFromSharedPreferences(Context context) {
        final EnvSettings result = new EnvSettings(context);
        result.updateFromSharedPreferences();
        result.updateNetworkStatus();
        result.performEnvironmentUpdates();
        return result;
    }

    private EnvSettings(Context context) {
        this.context = context;
    }

    public synchronized void trackPreferenceChanges(){
        trackPreferenceChanges(null);
    }

    public synchronized void setBecameLordaTraEligibleCallback(Runnable callback) {
        this.becameLordaTraEligibleCallback = callback;
    }

    //Allow an external Runnable to respond to changes in the prefs
    public synchronized void trackPreferenceChanges(final Runnable externalHandler) {
        final SharedPreferences sharedPrefs =
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        preferenceChangeListener = new android.content.SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(
                SharedPreferences prefs,
                String key) {

                // Changes to the sponsorship key are ignored here; they arrive through
                // updateEligibleForLordaTraProxy instead.
                if(key.equals(ENV_PREF_KEY)) {
                    // Under the lock the getters take, so no reader sees two environments mixed.
                    synchronized (EnvSettings.this) {
                        updateFromSharedPreferences();
                        performEnvironmentUpdates();
                    }

                    if (externalHandler != null) {
                        externalHandler.run();
                    }
                }
            }
        };

        sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    public synchronized String getTroveWebHostname() {
        return troveWebHostname;
    }

    public synchronized String getIdentityHostname() {
        return identityHostname;
    }

    public synchronized String getTroveAPIHostname() {
        return troveAPIHostname;
    }

    public synchronized String getEventServiceHostname(){
        return eventServiceHostname;
    }

    public String getSenderId() {
        return gcmSenderId;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getTwitterConsumerId() {
        return twitterConsumerId;
    }

    public String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }

    public synchronized String getCurrentEnv() {
        return currentEnv;
    }

    public synchronized String getTreatmentParameter() {
        return treatmentParameter;
    }

    /**
     * Example: a treatment string "treatment=normal" yields "normal"; a string with no '=' has no
     * second element, and the method throws ArrayIndexOutOfBoundsException.
     */
    public synchronized String getTreatmentValue() {
        return (treatmentParameter.split("="))[1];
    }

    /**
     * Returns the field itself, so callers share the list; a later recomputation assigns a new
     * list and leaves the one already handed out unchanged.
     */
    public synchronized List<String> getAllTroveWebHostnames() {
        return allTroveWebHostnames;
    }

    public boolean isUsingSponsoredData() {
        return shouldUseLordaTra;
    }

    /**
     * Persists the flag with commit(), a synchronous write, before updating memory; the listener
     * does nothing for this key, so the recomputation is done here instead.
     */
    public synchronized void updateEligibleForLordaTraProxy(boolean eligibleForLordaTraSponsorship) {
        final SharedPreferences sharedPrefs =
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        sharedPrefs.edit().
            putBoolean(LORDATRA_PREF_KEY, eligibleForLordaTraSponsorship).
            commit();

        this.userIsEligibleForLordaTraSponsorship = eligibleForLordaTraSponsorship;
        updateNetworkStatus();
        performEnvironmentUpdates();
    }

    /**
     * Changes the environment in memory only; nothing is written to preferences, so a later change
     * to the stored environment key replaces this value.
     */
    public synchronized void updateEnvironment(String env) {
        this.currentEnv = env;
        performEnvironmentUpdates();
    }

    private void updateNetworkStatus() {
        this.isConnectionLordaTraEligible = ConnectivityUtil.isConnectionLordaTraEligible(context);
    }

    private void updateFromSharedPreferences() {
        final SharedPreferences sharedPrefs =
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        currentEnv = sharedPrefs.getString(ENV_PREF_KEY, "production");
        userIsEligibleForLordaTraSponsorship = sharedPrefs.getBoolean(LORDATRA_PREF_KEY, false);
    }

    private void performEnvironmentUpdates() {
        // Captured before the mode is recomputed, so the callback at the end fires only on a
        // switch from false to true.
        final boolean prevShouldUseLordaTra = shouldUseLordaTra;
        shouldUseLordaTra = false;
        final Resources res = context.getResources();

        if (shouldUseLordaTra) {
            troveWebHostname =
                res.getString(getIdForEnvProperty(res, currentEnv, "troveweb_lordatra_proxy_hostname"));
            treatmentParameter = context.getString(R.string.treatment_att_sd);
        } else {
            troveWebHostname =
                res.getString(getIdForEnvProperty(res, currentEnv, "troveweb_hostname"));
            treatmentParameter = context.getString(R.string.treatment_normal);
        }

        allTroveWebHostnames = new ArrayList<String>();
        allTroveWebHostnames.add(res.getString(getIdForEnvProperty(res, currentEnv, "troveweb_hostname")));
        allTroveWebHostnames.add(res.getString(getIdForEnvProperty(res, currentEnv, "troveweb_lordatra_proxy_hostname")));

        // Each lookup throws Resources.NotFoundException when the named resource is absent,
        // because getIdentifier then returns 0; the fields assigned before the failing lookup keep
        // their new values.
        identityHostname =
            res.getString(getIdForEnvProperty(res, currentEnv, "identity_hostname"));
        troveAPIHostname =
            res.getString(getIdForEnvProperty(res, currentEnv, "troveapi_hostname"));
        eventServiceHostname =
            res.getString(getIdForEnvProperty(res, currentEnv, "eventservice_hostname"));
        gcmSenderId =
            res.getString(getIdForEnvProperty(res, currentEnv, "gcm_sender_id"));
        facebookAppId =
            res.getString(getIdForEnvProperty(res, currentEnv, "facebook_app_id"));
        twitterConsumerId =
            res.getString(getIdForEnvProperty(res, currentEnv, "twitter_consumer_id"));
        twitterConsumerSecret =
            res.getString(getIdForEnvProperty(res, currentEnv, "twitter_consumer_secret"));

        if (shouldUseLordaTra &&
            !prevShouldUseLordaTra &&
            becameLordaTraEligibleCallback != null)
        {
            //Notify on the UI thread only when sponsored data has just become active
            final Activity activity = (Activity)context;
            // The cast requires the context given to the factory to be an Activity.
            activity.runOnUiThread(becameLordaTraEligibleCallback);
        }
    }

    /**
     * Builds the resource name as environment, dot, property and looks it up among this package's
     * string resources. For example, "production" and "identity_hostname" give
     * "production.identity_hostname"; a result of 0 means no such resource.
     */
    private int getIdForEnvProperty(Resources res, String env, String property) {
        return res.getIdentifier(env + "." + property,
            "string",
            context.getPackageName());
    }

    /**
     * True once the current moment is later than a fixed calendar day; set() changes only the
     * year, month and day, so the time of day comes from when the method runs.
     */
    public boolean troveIsGone() {
        final Calendar shutdown = Calendar.getInstance();
        shutdown.set(2016, 0, 15);
        final Calendar now = Calendar.getInstance();
        return shutdown.before(now);
    }
}
