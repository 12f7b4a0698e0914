/*
 * Keeps the signed-in user's login id and secure token in memory and mirrors them to the default
 * shared preferences. readFromSharedPreferences loads the pair and updateUser stores it, and both
 * need the injected application field.
 */
package com.talvafen.trovedroid;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TroveUserState {
    public static final String PREF_LOGIN_ID_KEY = "loginId";
    public static final String PREF_SECURE_TOKEN_KEY = "secureToken";

    public TroveUserState() {
    }

    @Inject TroveApplication application;

    private String loginId;
    private String secureLoginId;

    public void readFromSharedPreferences() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(application);

        loginId = sharedPrefs.getString(PREF_LOGIN_ID_KEY, null);
        secureLoginId = sharedPrefs.getString(PREF_SECURE_TOKEN_KEY, null);
    }

    public boolean isSignedIn() {
        return loginId != null && secureLoginId != null;
    }

    /**
     * Compares both values in a null-safe way. Two nulls count as a match, so a signed-out state
     * matches (null, null).
     */
    public boolean currentUserMatches(String newLoginId, String newSecureLoginId) {
        return (loginId == newLoginId || (loginId != null && loginId.equals(newLoginId))) &&
               (secureLoginId == newSecureLoginId || (secureLoginId != null && secureLoginId.equals(newSecureLoginId)));
    }

    public void updateUser(String loginId, String secureLoginId) {
        this.loginId = loginId;
        this.secureLoginId = secureLoginId;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(application);
        SharedPreferences.Editor editor = settings.edit();

        // Only loginId decides here. A non-null loginId stores both values, even a null token, and
        // a null loginId removes both keys.
        if (loginId != null) {
            editor.putString(PREF_LOGIN_ID_KEY, loginId);
            editor.putString(PREF_SECURE_TOKEN_KEY, secureLoginId);
        } else {
            editor.remove(PREF_LOGIN_ID_KEY);
            editor.remove(PREF_SECURE_TOKEN_KEY);
        }

        // commit() writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public String getLoginId() {
        return loginId;
    }

    public String getSecureLoginId() {
        return secureLoginId;
    }
}
