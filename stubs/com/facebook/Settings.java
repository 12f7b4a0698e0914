// Stand-in for the Facebook SDK 3.x (com.facebook), which no registry here serves with its
// dependencies: keeps the application id that sessions opened by openActiveSession use.
package com.facebook;

public final class Settings {
    private static volatile String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    static String getApplicationId() {
        return applicationId;
    }
}
