package com.amazon.sdk.internal.bootstrapper.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

/**
 * This class is responsible for determining whether or not a specific content
 * provider is trusted. It does this by ensuring that the package for the
 * content provider is signed by a trusted key.
 * 
 */
public class ContentProviderVerifier {
  private static final String LOGGER_TAG = "ContentProviderVerifier";

  /** instance of package manager */
  private final PackageManager mPackageManager;

  /** instance of the package verifier */
  private final PackageVerifier mPackageVerifier;

  /**
   * Instantiates a ContentProviderVerifier
   * 
   * @param context
   *          the context used to interact with the package manager
   * @return the instance of the ContentProviderVerifier
   */
  public static ContentProviderVerifier newInstance(Context context) {
    PackageVerifier packageVerifier = PackageVerifier.newInstance(context);
    return new ContentProviderVerifier(context.getPackageManager(),
        packageVerifier);
  }

  /**
   * Constructs an ContentProviderVerifier
   * 
   * @param packageManager
   *          the package manager to get package info
   * @param packageVerifier
   *          the package verifier for validating providers by package
   * @throws IllegalArgumentException
   *           if any parameter is null
   */
  /* package */ContentProviderVerifier(final PackageManager packageManager,
      final PackageVerifier packageVerifier) {
    // Both collaborators are dereferenced on every verification, so null is rejected up front
    // instead of failing later.
    if (packageManager == null || packageVerifier == null) {
      throw new IllegalArgumentException();
    }
    this.mPackageManager = packageManager;
    this.mPackageVerifier = packageVerifier;
  }

  /**
   * This method calls the {@link PackageVerifier} to verify the package that
   * implements the content provider associated with the given authority is
   * trustworthy by Amazon. If there is a failure in the authorization checking
   * of the package, the packaging is considered not trustworthy.
   * 
   * @param authority
   *          the authority for the content provider
   * @return true if the package implementing the content provider with this
   *         authority is trustworthy by Amazon, false otherwise.
   */
  public boolean verifyContentProviderIsTrusted(
      final String authority) {
    boolean isTrusted = false;
    // Flags 0 requests no extra provider metadata; only packageName is read.
    final ProviderInfo info = mPackageManager.resolveContentProvider(authority,
        0);
    // A null result means no provider is registered for the authority; that counts as untrusted,
    // not as an error.
    if (info != null) {
      // Trust is decided per package, so every provider in the same package shares one outcome.
      isTrusted = mPackageVerifier.verifyPackageIsTrusted(info.packageName);
      final StringBuilder logMsgBuilder = new StringBuilder()
          .append("Content provider ")
          .append(authority)
          .append(" is ")
          .append(isTrusted ? "trusted"
              : "not trusted");
      Log.i(LOGGER_TAG, logMsgBuilder.toString());
    } else {
      Log.e(LOGGER_TAG, "No content provider found with authority: "
          + authority);
      // if the content provider is not installed, it is definitely not trusted
    }
    // Stays false unless a provider was found and its package verified.
    return isTrusted;
  }
}
