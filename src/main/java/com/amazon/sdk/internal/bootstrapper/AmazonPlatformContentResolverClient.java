package com.amazon.sdk.internal.bootstrapper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.amazon.sdk.internal.bootstrapper.db.AmazonLibraryMetadata;
import com.amazon.sdk.internal.bootstrapper.security.AmazonSupportSecurityException;
import com.amazon.sdk.internal.bootstrapper.security.ContentProviderVerifier;

/**
 * Client that queries a Content Provider for the metadata of Amazon libraries and services
 * on the local device.
 */
public class AmazonPlatformContentResolverClient {

    private static final String LOGGER_TAG = "AmazonPlatformContentResolverClient";

    private final ContentResolver mContentResolver;
    private final String mContentProviderAuthority;
    private final ContentProviderVerifier mContentProviderVerifier;

    /**
     * Constructs a new Amazon Platform content resolver client.
     *
     * @param contentResolver Content resolver to query the content provider.
     * @param contentProviderAuthority Authority for the content provider.
     * @param contentProviderVerifier Verifies the authenticity of content providers.
     */
    AmazonPlatformContentResolverClient(final ContentResolver contentResolver,
            final String contentProviderAuthority, final ContentProviderVerifier contentProviderVerifier) {
        mContentResolver = contentResolver;
        mContentProviderAuthority = contentProviderAuthority;
        mContentProviderVerifier = contentProviderVerifier;
    }

    /**
     * Constructs a new Amazon Platform content resolver client with the specified context.
     *
     * @param context application context.
     * @return a new {@link AmazonPlatformContentResolverClient} instance.
     * @throws AmazonSupportSecurityException If security checks fail.
     */
    public static AmazonPlatformContentResolverClient newInstance(final Context context)
            throws AmazonSupportSecurityException {
        // The verifier is built regardless, but it is only consulted here. Callers of
        // newInstanceWithoutProviderVerification skip the trust check entirely.
        AmazonPlatformContentResolverClient result = newInstanceWithoutProviderVerification(context);

        // Verification runs once at construction. Later queries through this client are not
        // checked again.
        if (result.untrustedContentProvider()) {
            throw new AmazonSupportSecurityException("Content provider is not trusted.");
        }
        return result;
    }

    /**
     * Constructs a new Amazon Platform content resolver client with the specified context,
     * but doesn't verify the content provider.
     *
     * @param context application context.
     * @return a new {@link AmazonPlatformContentResolverClient} instance.
     */
    public static AmazonPlatformContentResolverClient newInstanceWithoutProviderVerification(final Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        final ContentProviderVerifier contentProviderVerifier = ContentProviderVerifier.newInstance(context);
        return new AmazonPlatformContentResolverClient(contentResolver,
                AmazonPlatformConstants.CONTENT_PROVIDER_AUTHORITY, contentProviderVerifier);
    }

    /**
     * Create a content provider URI for the given library name.
     *
     * @param libName The library name to fetch content provider details for.
     * @return A valid Content URI.
     */
    private Uri createLibraryUri(final String libName) {
        return new Uri.Builder()
        .scheme(ContentResolver.SCHEME_CONTENT)
        .authority(mContentProviderAuthority)
        .appendPath(libName)
        .build();
    }

    /**
     * Verify the content provider is trusted.
     *
     * @return True if content provider is not trusted, otherwise false.
     */
    private boolean untrustedContentProvider() {
        // The trust result is logged at info level on every construction, whether or not the
        // provider passes.
        final boolean isTrusted = mContentProviderVerifier.verifyContentProviderIsTrusted(mContentProviderAuthority);
        Log.i(LOGGER_TAG, "Content provider " + mContentProviderAuthority + " is "
                + (isTrusted ? "trusted" : "not trusted"));
        return !isTrusted;
    }

    /**
     * Get an AmazonLibraryMetadata object for the library to be queried.
     *
     * @param libName The specified name of the library to be queried.
     * @return A AmazonLibraryMetadata object for the library, or null if none was found.
     * @throws AmazonSupportSecurityException If security checks fail.
     */
    public AmazonLibraryMetadata getLibrary(final String libName) throws AmazonSupportSecurityException {
        if (libName == null) {
            throw new IllegalArgumentException("libName may not be null");
        }

        AmazonLibraryMetadata result = null;
        final Uri resUri = createLibraryUri(libName);

        assert (resUri != null);

        // query returns null when no provider answers for the authority. That case falls through
        // to a null result instead of an error.
        final Cursor queryResult = mContentResolver.query(resUri, null, null, null, null);

        if (queryResult != null) {
            try {
                // An empty cursor also gives null. Callers must treat null as "library not
                // available".
                if (queryResult.getCount() > 0) {
                    result = AmazonLibraryMetadata.newInstance(queryResult);
                }
            } finally {
                // The cursor is closed even if building the metadata throws, so newInstance must
                // read everything it needs before returning.
                queryResult.close();
            }
        }

        return result;
    }
}
