/*
 * Defines nine public string constants and no behavior. Each value is a camel-case label starting
 * with "droid" that mirrors the end of its constant's name; for example, _P_ANDROID_LEFT_NAV holds
 * "droidLeftNav".
 */
package com.talvafen.trovedroid.webviewbridge;

public class ReferralConstants {
    public static final String _P_ANDROID_FIREFLY = "droidFireflySearch";
    public static final String _P_ANDROID_SEARCH = "droidSearch";
    public static final String _P_ANDROID_EXT_SEARCH = "droidExtSearch";
    public static final String _P_ANDROID_LEFT_NAV = "droidLeftNav";
    public static final String _P_ANDROID_OVERFLOW_MENU = "droidOverflowMenu";
    public static final String _P_ANDROID_REDIRECT = "droidRedirect";
    public static final String _P_ANDROID_STARTUP = "droidStartup";
    public static final String _P_ANDROID_RESUME = "droidResume";
    public static final String _P_ANDROID_PICK_ON_TROVE_ERROR = "droidPickOnTroveError";
}
