/*
 * Checks whether the device's CPU ABIs include one the app was built for. The device list comes
 * from Build fields chosen by API level, and the app list comes from a flavor string.
 * checkCompatibility returns true on the first app ABI found in the device list and logs both
 * lists otherwise.
 */
package com.talvafen.trovedroid.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class ABIUtils {
    private static String FLAVOR_ARM = "arm";
    private static String FLAVOR_X86 = "x86";
    private static String FLAVOR_FAT = "fat";

    private static String ARM_ABI = "armeabi-v7a";
    private static String X86_ABI = "x86";

    static List<String> getDeviceSupportedABIs() {
        // Before Lollipop the device reports only a primary and a secondary ABI; from Lollipop on
        // it gives the full ordered array.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return Arrays.asList(android.os.Build.CPU_ABI, android.os.Build.CPU_ABI2);
        } else {
            return Arrays.asList(android.os.Build.SUPPORTED_ABIS);
        }
    }

    static List<String> getAppSupportedABIs() {
        String buildFlavorABI = "arm";
        List<String> appSupportedABIs = null;

        if (buildFlavorABI.equals(FLAVOR_ARM)) {
            appSupportedABIs = Arrays.asList(ARM_ABI);
        } else if (buildFlavorABI.equals(FLAVOR_X86)) {
            appSupportedABIs = Arrays.asList(X86_ABI);
        } else if (buildFlavorABI.equals(FLAVOR_FAT)) {
            appSupportedABIs = Arrays.asList(X86_ABI, ARM_ABI);
        } else {
            Timber.e("Unexpected device ABI flavor: %s", buildFlavorABI);
            appSupportedABIs = Arrays.asList();
        }
        return appSupportedABIs;
    }

    public static boolean checkCompatibility() {
        List<String> deviceABIs = getDeviceSupportedABIs();
        List<String> appABIs = getAppSupportedABIs();

        for (String abi : appABIs) {
            if (deviceABIs.contains(abi)) return true;
        }

        Timber.e("App ABIs %s not compatible with device ABIs %s.", appABIs, deviceABIs);
        return false;
    }
}
