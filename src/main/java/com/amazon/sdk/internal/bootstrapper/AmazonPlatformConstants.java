package com.amazon.sdk.internal.bootstrapper;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Class that exposes constants to internal classes and to users of the library.
 */
public class AmazonPlatformConstants {

    /** The corresponding class name for log tags. */
    private static final String LOGGER_TAG = "AmazonPlatformConstants";

    /**
     * GET_EFR_RESPONSE is always one more than GET_EFR, so the two codes stay a request and reply
     * pair. With GET_EFR at 20480, the response is 20481.
     */
    static final int GET_EFR = 20480;
    static final int GET_EFR_RESPONSE = GET_EFR + 1;

    /**
     * The application package name for the Amazon Delivery APK.
     */
    public static final String DELIVERY_APK_PACKAGE_NAME = "com.amazon.sdk.delivery";

    /**
     * The authority to use to communicate with the delivery APK's content provider.
     */
    public static final String CONTENT_PROVIDER_AUTHORITY = "com.amazon.sdk.internal.efr";

    /**
     * The library names.
     */
    public static final String LIBRARY_NAME_EFR = CONTENT_PROVIDER_AUTHORITY;
    /**
     * These library names go into the content provider URI as a path segment, so they must match
     * the names the provider serves.
     */
    public static final String LIBRARY_NAME_ADM = "com.amazon.device.messaging";
    public static final String LIBRARY_NAME_TEST = "com.amazon.testapi";

    /**
     * The extension of library files.
     */
    public static final String LIBRARY_FILE_EXTENSION = ".apk";

    /**
     * The constants for Amazon support files.
     */
    private static final String AMAZON_SUPPORT_DIRNAME = ".amazon";
    /**
     * The library directory sits inside the support directory. For example, with a files dir of
     * /data/data/app/files, this gives /data/data/app/files/.amazon/lib.
     */
    private static final String LIBRARY_DIRNAME = "lib";
    private static final String DATABASE_FILENAME = "amazon_library.db";

    private final String mAmazonSupportDir;
    private final String mLibraryDir;
    private final String mDatabaseFilePath;

    private AmazonPlatformConstants(
            final String amazonLibraryDir,
            final String libraryDir,
            final String databaseFilePath) {
        mAmazonSupportDir = amazonLibraryDir;
        mLibraryDir = libraryDir;
        mDatabaseFilePath = databaseFilePath;
    }

    /**
     * Get an instance of {@link AmazonPlatformConstants}.
     * @param context application context.
     * @return a new instance of {@link AmazonPlatformConstants}.
     */
    public static AmazonPlatformConstants getInstance(final Context context) {
        // getAmazonLibraryDir creates the directory as a side effect, so every call to getInstance
        // touches the file system.
        String amazonLibraryDir = getAmazonLibraryDir(context);
        String libraryDir = amazonLibraryDir
                + File.separator
                + LIBRARY_DIRNAME;
        // getDatabasePath only resolves a path and does not create the database file.
        String databaseFilePath = context.getDatabasePath(DATABASE_FILENAME).getAbsolutePath();
        return new AmazonPlatformConstants(amazonLibraryDir, libraryDir, databaseFilePath);
    }

    /**
     * Get the directory for the Amazon support files, creating it if it doesn't exist.
     *
     * @param context application context.
     * @return The directory containing the Amazon support files.
     */
    private static String getAmazonLibraryDir(final Context context) {
        final File amazonLibDir = new File(context.getFilesDir(), AMAZON_SUPPORT_DIRNAME);
        if (!amazonLibDir.exists()) {
            // mkdir creates only the last path element. If it fails, the path is still returned
            // and callers find out when they use it.
            if (!amazonLibDir.mkdir()) {
                // A new Exception is passed only so the log shows a stack trace. Nothing is
                // thrown.
                Log.e(LOGGER_TAG, "Unable to create required directory for amazon libraries.", new Exception());
            }
        }
        return amazonLibDir.getAbsolutePath();
    }

    /**
     * @return The directory containing the amazon support files.
     */
    public String getAmazonSupportDir() {
        return mAmazonSupportDir;
    }

    /**
     * @return Path to the directory containing library files.
     */
    public String getLibraryDir() {
        return mLibraryDir;
    }

    /**
     * @return The path to the database file.
     */
    public String getDatabaseFilePath() {
        return mDatabaseFilePath;
    }

    /**
     * The metadata name to use to retrieve the download message from the manifest.
     */
    public static final String META_DATA_PLATFORM_DOWNLOAD_MESSAGE = "com.amazon.sdk.platform.download.message";

    /**
     * The metadata name to use to retrieve the download title from the manifest.
     */
    public static final String META_DATA_PLATFORM_DOWNLOAD_TITLE = "com.amazon.sdk.platform.download.title";

    /**
     * The key for the callback activity.
     */
    public static final String CALLBACK_ACTIVITY_KEY = "com.amazon.callback.activity";

}
