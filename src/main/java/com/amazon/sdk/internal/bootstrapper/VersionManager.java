package com.amazon.sdk.internal.bootstrapper;

import android.annotation.TargetApi;
import android.os.Build;

/**
 * VersionManager determines whether the current Android version is
 * greater than or equal to some other Android Version. This is useful
 * for compatibility reasons as hidden API changes per OS Version.
 * 
 * Note, this class uses the version numbers VersionNumber.m_x, VersionNumber.m_y, VersionNumber.m_z in order to
 * compare and rank versions.
 */
public class VersionManager {
  
    // ---------------------------------------------------
    // public static methods
    // ---------------------------------------------------
    /**
     * Get a singleton instance of this version manager.
     *
     * @return A singleton instance of this version manager.
     */
    @TargetApi(4)
    public static synchronized VersionManager getInstance() {
        // The build values are read once, and every later call returns the same instance.
        if (s_instance == null) {
            final int apiLevel = Build.VERSION.SDK_INT;
            // Throws when RELEASE contains a non-numeric part or a part outside [0, 1000), and the
            // instance is then left unset.
            final VersionNumber versionNumber = getVersionRelease(Build.VERSION.RELEASE);
            s_instance = new VersionManager(apiLevel, versionNumber);
        }
        return s_instance;
    }

    // ---------------------------------------------------
    // private data
    // ---------------------------------------------------
    private static VersionManager s_instance = null;
    
    private final int m_apiLevel;
    private final VersionNumber m_versionNumber;
    
    // ---------------------------------------------------
    // public methods
    // ---------------------------------------------------
    /**
     * @return true if the current Android SDK is Android API level 17, Version 4.2.2 or greater. false otherwise.
     */
    public boolean isGreaterThanOrEqualToVersion422() {
        boolean valueToReturn = false;
        // An api level below 1 is treated as new enough, so only level 17 itself needs the release
        // string compared.
        if (m_apiLevel < 1 || m_apiLevel >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final VersionNumber versionNumber422 = new VersionNumber(4, 2, 2);
            // At level 17 the release string decides; for example "4.2.1" orders below 4.2.2 and
            // gives false.
            if (m_apiLevel != Build.VERSION_CODES.JELLY_BEAN_MR1 || m_versionNumber.compareTo(versionNumber422) >= 0) {
                valueToReturn = true;
            }
        }
        return valueToReturn;
    }
    
    /**
     * @return true if the current Android SDK is Android API level 18, Version 4.3 or greater. false otherwise.
     */
    public boolean isGreaterThanOrEqualToVersion43() {
        boolean valueToReturn = false;
        // The same rule as for 4.2.2, but the release string only matters at level 18.
        if (m_apiLevel < 1 || m_apiLevel >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final VersionNumber versionNumber43 = new VersionNumber(4, 3, 0);
            if (m_apiLevel != Build.VERSION_CODES.JELLY_BEAN_MR2 || m_versionNumber.compareTo(versionNumber43) >= 0) {
                valueToReturn = true;
            }
        }
        
        return valueToReturn;
    }


    // ---------------------------------------------------
    // private methods
    // ---------------------------------------------------
    
    /**
     * @param string The input string to parse.
     * @return a VersionNumber based off the given string
     */
    static VersionNumber getVersionRelease(String string) {
        VersionNumber versionNumber;

        // For example, "4.3" gives index1 = 1 and index2 = -1, which becomes 4.3.0.
        final int index1 = string.indexOf('.');

        // When there is no first dot this search starts at 0 and also finds nothing.
        final int index2 = string.indexOf('.', index1 + 1);

        if (index1 == -1) {
            final int x = parseVersionNum(string);
            versionNumber = new VersionNumber(x, 0, 0);
        } else if (index2 == -1) {
            final int x = parseVersionNum(string.substring(0, index1));
            final int y = parseVersionNum(string.substring(index1 + 1));
            versionNumber = new VersionNumber(x, y, 0);
        } else {
            final int x = parseVersionNum(string.substring(0, index1));
            final int y = parseVersionNum(string.substring(index1 + 1, index2));
            final int z = parseVersionNum(string.substring(index2 + 1));
            versionNumber = new VersionNumber(x, y, z);
        }
        return versionNumber;
    }
    
    /**
     * Parse the given string as an integer.
     */
    private static int parseVersionNum(String arg) {
        Integer num;
        final String string = arg.trim();
        // An empty or blank part counts as 0, so "4." parses as 4.0.0.
        if (string.length() == 0) {
            num = 0;
        } else {
            num = Integer.parseInt(string);
        }
        return num;
    }

    // ---------------------------------------------------
    // ctor, initialize, inner class
    // ---------------------------------------------------
    /**
     * Stores the ordered triple (x.y.z) version number.
     */
    static class VersionNumber implements Comparable<VersionNumber> {
        private final int m_x;
        private final int m_y;
        private final int m_z;

        VersionNumber(int x, int y, int z) {
            // Each part must stay below 1000 so that parts cannot overlap in getOrderNumber.
            if (x >= 1000 || x < 0) {
                throw new IllegalArgumentException("x must be between [0, 1000): x = " + x);
            }
            if (y >= 1000 || y < 0) {
                throw new IllegalArgumentException("y must be between [0, 1000): y = " + y);
            }
            if (z >= 1000 || z < 0) {
                throw new IllegalArgumentException("z must be between [0, 1000): z = " + z);
            }

            this.m_x = x;
            this.m_y = y;
            this.m_z = z;
        }

        public int getX() {
            return this.m_x;
        }

        public int getY() {
            return this.m_y;
        }

        public int getZ() {
            return this.m_z;
        }

        public int compareTo(VersionNumber another) {
            // The result is reduced to -1, 0 or 1 rather than returning the raw difference.
            final long diff = getOrderNumber() - another.getOrderNumber();
            return diff == 0 ? 0 : diff > 0 ? 1 : -1;
        }

        /**
         * Compute the number x.y.z part by part. "1.6.16" == 1006016 "4.2.2" ==
         * 4002002 "4.2.20" == 4002020 "4.12.20" == 4012020 "5.0.2" == 5000002
         * "19.1.2" == 19001002
         * 
         * @return An order number that can be used to compare triples.
         */
        private long getOrderNumber() {
            // The arithmetic is done in int; with each part below 1000, the largest value,
            // 999999999, still fits.
            return (m_x * 1000000 + m_y * 1000 + m_z);
        }
    }

    /**
     * Constructor.
     */
    private VersionManager(int apiLevelToSet, VersionNumber versionNumberToSet) {
        this.m_apiLevel = apiLevelToSet;
        this.m_versionNumber = versionNumberToSet;
    }

}// end class VersionManager
