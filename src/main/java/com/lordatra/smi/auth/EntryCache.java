/*
 * Keeps one process-wide list of CacheEntry records, filled through addEntry, the only public
 * method, and searches it by key. takeValidEntry needs the key to equal the URL, while
 * findMatchingEntry and findEntry need a matching tag and a URL that contains the key. Each lookup
 * returns the first entry in insertion order that passes isValid, and isValid also removes an
 * expired entry as a side effect. The first addEntry creates the list, so every lookup and
 * removeEntry need at least one add before them. Most steps write a debug log under a tag built at
 * class load.
 */
package com.lordatra.smi.auth;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class EntryCache {

    private static final byte[] encodedStrings = new byte[]{
        112,
        102,
        -124,
        100,
        3,
        0,
        -18,
        19,
        -2,
        12,
        3,
        -14,
        -60,
        1,
        19,
        -2,
        12,
        3,
        -14,
        -68,
        78,
        1,
        5,
        -84,
        70,
        9,
        6,
        -7,
        -10,
        -68,
        82,
        -13,
        15,
        1,
        -3,
        -4,
        -78,
        78,
        7,
        -9,
        0,
        67,
        18,
        -3,
        0,
        -13,
        9,
        6,
        -84,
        84,
        -11,
        4,
        -8,
        -69,
        26,
        -26,
        44,
        -2,
        3,
        -15,
        17,
        -13,
        -69,
        87,
        -14,
        11,
        -12,
        -72,
        77,
        -12,
        19,
        -17,
        5,
        -72,
        85,
        -3,
        -6,
        -76,
        26,
        -26,
        84,
        -2,
        3,
        -16,
        19,
        -2,
        12,
        3,
        -14,
        -68,
        68,
        1,
        7,
        -7,
        15,
        -15,
        -1,
        -68,
        83,
        2,
        -18,
        0,
        2,
        14,
        -13,
        15,
        -9,
        0,
        13,
        -88,
        0,
        -2,
        15,
        -34,
        19,
        -2,
        12,
        3,
        -14,
        -13,
        18,
        11,
        -12,
        -37,
        13,
        4,
        27,
        -4,
        -6,
        9,
        -70,
        1,
        30,
        2,
        5,
        -3,
        15,
        -13,
        -4,
        19,
        -15,
        -34,
        30,
        2,
        5,
        -3,
        -28,
        43,
        -15,
        8,
        -69,
        1,
        13,
        -5,
        3,
        -5,
        -4,
        -6,
        9,
        -78,
        84,
        -11,
        4,
        -8,
        -69,
        26,
        -26,
        1,
        7,
        -7,
        15,
        -15,
        -19,
        19,
        -2,
        12,
        3,
        -14,
        -60,
        1,
        10,
        -46,
        40,
        3,
        4,
        5,
        -81,
        1,
        -9,
        26,
        -26,
        -5,
        -4,
        -6,
        9,
        -37,
        42,
        -29,
        11,
        11,
        -3,
        -5,
        -68,
        26,
        -26,
        84,
        -2,
        3,
        -16,
        44,
        -2,
        3,
        -15,
        17,
        -13,
        -69,
        87,
        -14,
        11,
        -12,
        -72,
        77,
        -12,
        19,
        -17,
        5,
        -72,
        85,
        -3,
        -6,
        -76,
        26,
        -26,
        70,
        -5,
        11,
        7,
        -14,
        19,
        -2,
        12,
        3,
        -14,
        -68,
        70,
        9,
        6,
        -7,
        -10,
        -2,
        15,
        -34,
        19,
        -2,
        12,
        3,
        -14,
        -13,
        18,
        11,
        -12,
        -19,
        29,
        -6,
        -68,
        1,
        -9
    };
    /**
     * Read only at the expiry-removal log, where mask & 1015 is 165, because 1015 clears only the
     * 8 bit of 173.
     */
    private static int mask = 173;
    /**
     * Built during static initialisation. This works because encodedStrings is declared, and so
     * filled, before this field.
     */
    private static String tag = decodeString(117, encodedStrings[13], encodedStrings[13] | 34);
    /**
     * Null until the first addEntry. Entries keep insertion order, so lookups return the earliest
     * valid match.
     */
    private static ArrayList entries = null;


    /**
     * Logs the requested URL and hands off to takeValidEntry, so it uses the exact-key rule and
     * needs a prior addEntry.
     */
    private static CacheEntry getEntry(String url) {
        Log.d(tag, decodeString(encodedStrings[5], encodedStrings[32], encodedStrings[24] + 1) + url);
        return takeValidEntry(url);
    }

    /**
     * Skips entries whose tag differs and returns the first valid one whose key occurs anywhere in
     * url. For example, key "/abc" matches url "/abc?q=1". A null entryTag or url throws
     * NullPointerException.
     */
    private static CacheEntry findMatchingEntry(String entryTag, String url) {
        Log.d(tag, decodeString(138, encodedStrings[42], encodedStrings[24] + 1));
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            CacheEntry entry = (CacheEntry) it.next();
            if (!entryTag.equals(entry.getTag())) {
                continue;
            }
            boolean matches;
            if (url.contains(entry.getKey())) {
                Log.d(tag, decodeString(193, encodedStrings[54] - 1, 35));
                matches = true;
            } else {
                Log.d(tag, decodeString(encodedStrings[182], encodedStrings[54], 35));
                matches = false;
            }
            // Short-circuiting keeps isValid, which may remove the entry, from running on entries
            // that do not match.
            if (matches && isValid(entry)) {
                Log.d(tag, decodeString(encodedStrings[65], encodedStrings[149], 50));
                return entry;
            }
        }
        Log.d(tag, decodeString(235, 24, 50));
        return null;
    }

    // Rebuilds a string from the running sum of the deltas in encodedStrings.
    private static String decodeString(int offset, int size, int base) {
        // The output is size+4 bytes. The first byte is base+32, and each next byte adds
        // encodedStrings[249-offset], then [250-offset], and so on. For example, the call (235,
        // 24, 50) gives 28 bytes, first 82, with deltas from index 14.
        int index = 248 - offset;
        int length = size + 4;
        byte[] data = encodedStrings;
        int value = base + 32;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            pos = -1;
            value += last;
        } else {
            pos = -1;
        }

        while (true) {
            ++pos;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }

            ++index;
            value += data[index];
        }
    }

    /**
     * Appends without checking for an existing key or tag, so duplicates pile up and lookups
     * return whichever was added first.
     */
    public static void addEntry(String clientTag, String clientId, String hostPrefix, String entryTag, long expiry, String overrideHost, String sponsorLogoUri, int overridePort, String key) {
        Log.d(tag, decodeString(encodedStrings[0] + 1, encodedStrings[108], encodedStrings[41]));
        CacheEntry newEntry = new CacheEntry(clientTag, clientId, hostPrefix, entryTag, expiry, overrideHost, sponsorLogoUri, overridePort, key);
        Log.d(tag, decodeString(245, encodedStrings[38], 65));
        // This is the only place the list is created; every other method except isEmpty assumes it
        // already exists.
        if(entries == null) {
            entries = new ArrayList();
        }

        entries.add(newEntry);
    }

    /**
     * Unlike the lookups, this check is null-safe: a list that was never created counts as empty.
     */
    private static boolean isEmpty() {
        byte size = encodedStrings[149];
        Log.d(tag, decodeString(-encodedStrings[53], size, size | 65) + (entries == null || entries.isEmpty()));
        return entries == null || entries.isEmpty();
    }

    private static boolean removeEntry(CacheEntry entry) {
        Log.d(tag, decodeString(encodedStrings[30], encodedStrings[180], encodedStrings[90]));
        // ArrayList.remove(Object) uses equals, which CacheEntry does not override, so only this
        // exact instance goes. It returns false if the entry was already removed.
        return entries.remove(entry);
    }

    /**
     * Ignores tags and requires url to equal the key exactly, so key "/abc" does not match url
     * "/abc?q=1".
     */
    private static CacheEntry takeValidEntry(String url) {
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            CacheEntry entry = (CacheEntry) it.next();
            if(url.equals(entry.getKey()) && isValid(entry)) {
                Log.d(tag, decodeString(encodedStrings[65], encodedStrings[149], 50));
                return entry;
            }
        }

        Log.d(tag, decodeString(235, 24, 50));
        return null;
    }

    /**
     * Selects the same entry as findMatchingEntry, but moves the substring test and its logging
     * into containsText and has no opening log line.
     */
    private static CacheEntry findEntry(String entryTag, String url) {
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            CacheEntry entry = (CacheEntry) it.next();
            if (!entryTag.equals(entry.getTag())) {
                continue;
            }

            boolean matches = containsText(url, entry.getKey());
            if (matches && isValid(entry)) {
                Log.d(tag, decodeString(encodedStrings[65], encodedStrings[149], 50));
                return entry;
            }
        }

        Log.d(tag, decodeString(235, 24, 50));
        return null;
    }

    /**
     * Builds and logs an entry the same way addEntry does, but never adds it to the list.
     */
    private static CacheEntry createEntry(String clientTag, String clientId, String hostPrefix, String entryTag, long expiry, String overrideHost, String sponsorLogoUri, int overridePort, String key) {
        Log.d(tag, decodeString(encodedStrings[0] + 1, encodedStrings[108], encodedStrings[41]));
        return new CacheEntry(clientTag, clientId, hostPrefix, entryTag, expiry, overrideHost, sponsorLogoUri, overridePort, key);
    }

    // An expired entry is dropped from the cache.
    private static boolean isValid(CacheEntry entry) {
        Log.d(tag, decodeString(94, encodedStrings[25], encodedStrings[49]) + entry.getExpiry() + decodeString(208, encodedStrings[9], encodedStrings[5]) + System.currentTimeMillis());
        boolean retVal;
        // An entry stays valid while expiry >= now. For example, expiry 1000 at now 1000 passes,
        // but at now 1001 the entry is removed and false is returned.
        if(entry.getExpiry() >= System.currentTimeMillis()) {
            byte size = encodedStrings[5];
            // This is the one log call whose tag is decoded on the spot instead of taken from the
            // tag field.
            Log.d(decodeString(97, size, size | 33), decodeString(58, encodedStrings[32], encodedStrings[49]));
            retVal = true;
        } else {
            if(removeEntry(entry)) {
                // The log is written only if the entry was still in the list when removed.
                Log.d(tag, decodeString(mask & 1015, 24, 50));
            }

            retVal = false;
        }

        return retVal;
    }

    /**
     * A plain substring test. A null url or cmpText throws NullPointerException.
     */
    private static boolean containsText(String url, String cmpText) {
        boolean retVal;
        if(url.contains(cmpText)) {
            Log.d(tag, decodeString(193, encodedStrings[54] - 1, 35));
            retVal = true;
        } else {
            Log.d(tag, decodeString(encodedStrings[182], encodedStrings[54], 35));
            retVal = false;
        }

        return retVal;
    }

}
