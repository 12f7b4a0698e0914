/*
 * Keeps named lists of troves, such as the followed and curated lists, in an in-memory map backed
 * by SharedPreferences. Each list is stored as a count key plus three keys per index (id, name and
 * social activity count), all built by the four key helpers. Reads check the map first and fall
 * back to preferences, filling the map after a successful load. storeTroveList and clearTroveList
 * update both layers together, and getTrove and hasTrove search whatever retrieveTroveList
 * returns.
 */
package com.talvafen.trovedroid;

import android.content.SharedPreferences;

import com.talvafen.trovedroid.webviewbridge.models.TroveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class UserTroveStorage {

    public static final String FOLLOWED_TROVES = "followed";
    public static final String CURATED_TROVES = "curated";

    /**
     * Cache keyed by label; a label present here wins over preferences, even when its cached list
     * is empty.
     */
    private Map<String, List<TroveData>> userTroves;
    private SharedPreferences sharedPreferences;

    @Inject
    public UserTroveStorage(SharedPreferences sharedPreferences) {
        userTroves = new HashMap<>();
        this.sharedPreferences = sharedPreferences;
    }

    public boolean hasTroves(String label) {
        if (userTroves.containsKey(label)) {
            if (!userTroves.get(label).isEmpty())
                return true;
            else
                return false;
        } else {
            // Without a cached list, the answer comes from the stored count alone, so no entries
            // are loaded.
            return sharedPreferences.getInt(countKey(label), 0) > 0;
        }
    }

    /**
     * Linear search by id through the loaded list; returns null when no trove matches, which is
     * the case hasTrove tests for.
     */
    public TroveData getTrove(String label, String troveId) {
        TroveData targetTrove = null;
        List<TroveData> troves = retrieveTroveList(label);

        for (TroveData trove : troves) {
            if (trove.getId().equals(troveId)) {
                targetTrove = trove;
                break;
            }
        }

        return targetTrove;
    }

    public boolean hasTrove(String label, String troveId) {
        return (null != getTrove(label, troveId));
    }

    public void storeTroveList(String label, List<TroveData> troves) {
        // Clearing first removes keys at old indexes beyond the new size; storing three troves
        // over five would otherwise leave the keys for indexes 3 and 4 behind.
        clearTroveList(label);
        // The caller's list object itself is cached, so later changes to it show up in reads but
        // never reach preferences.
        userTroves.put(label, troves);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(countKey(label), troves.size());
        for (int i = 0; i < troves.size(); i++) {
            TroveData td = troves.get(i);
            editor.putString(idKey(label, i), td.getId());
            editor.putString(nameKey(label, i), td.getName());
            editor.putInt(sacKey(label, i), td.getSocialActivityCount());
        }

        editor.commit();
    }

    public List<TroveData> retrieveTroveList(String label) {
        if (!userTroves.containsKey(label)) {
            int numTroves = sharedPreferences.getInt(countKey(label), 0);
            List<TroveData> troves = new ArrayList<>(numTroves);
            for (int i = 0; i < numTroves; i++) {
                try {
                    String troveId = sharedPreferences.getString(idKey(label, i), null);
                    String troveName = sharedPreferences.getString(nameKey(label, i), null);
                    int socialActivityCount = sharedPreferences.getInt(sacKey(label, i), 0);
                    // Entries missing an id or a name are skipped, so the loaded list can be
                    // shorter than the stored count.
                    if (troveId != null && troveName != null) {
                        troves.add(new TroveData(troveId, troveName, socialActivityCount));
                    }
                } catch (ClassCastException e) {
                    // The stored data has an unexpected type; bail on
                    // retrieving this data.
                    Timber.e(e, "Error retrieving trove list %s %d/%d",
                            label, i, numTroves);
                    // This empty list is not cached, so the next call reads preferences again.
                    return new ArrayList<>();
                }
            }

            userTroves.put(label, troves);
            return troves;
        } else {
            return userTroves.get(label);
        }
    }

    public void clearTroveList(String label) {
        userTroves.remove(label);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The count is read before any removal so the loop knows how many indexed keys to delete.
        int numTroves = sharedPreferences.getInt(countKey(label), 0);

        editor.remove(countKey(label));
        for (int i =0; i < numTroves; i++) {
            editor.remove(idKey(label,i));
            editor.remove(nameKey(label,i));
            editor.remove(sacKey(label,i));
        }

        editor.commit();
    }

    private static String countKey(String label) {
        // Example: label "followed" gives "troves_followed_count", and index 2 gives
        // "troves_followed_2_id" together with its "_name" and "_sac" counterparts.
        return "troves_" + label + "_count";
    }

    private static String idKey(String label, int i) {
        return "troves_" + label + "_" + i + "_id";
    }

    private static String nameKey(String label, int i) {
        return "troves_" + label + "_" + i + "_name";
    }

    private static String sacKey(String label, int i) {
        return "troves_" + label + "_" + i + "_sac";
    }
}
