package com.amazon.sdk.internal.bootstrapper.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.PublicKey;
import java.util.Arrays;
import java.util.Set;

import javax.security.cert.CertificateException;
import javax.security.cert.CertificateExpiredException;
import javax.security.cert.CertificateNotYetValidException;
import javax.security.cert.X509Certificate;

/**
 * This class is responsible for ensuring that a specific package is trusted. It
 * does this by ensuring that the package is signed by a trusted key.
 * 
 */
public class PackageVerifier {
  private static final String LOGGER_TAG = "PackageVerifier";

  /** context of the calling context for the object */
  private final Context m_context;

  /** the package manager instance used to query for apk signature information */
  private final PackageManager m_packageManager;

  /** the public key manager that determines what public keys are trusted */
  private final AmazonPublicKeyManager m_publicKeyManager;

  /**
   * Instantiates a PackageVerifier appropriately for use in other Amazon
   * Enabled Applications.
   * 
   * @param context
   *          the context used to interact with the package manager
   * @return the instance of the PackageVerifier
   */
  public static PackageVerifier newInstance(final Context context) {
    AmazonPublicKeyManager publicKeyManager = AmazonPublicKeyManager
        .newInstance();
    return new PackageVerifier(context, publicKeyManager);
  }

  /**
   * Constructs a PackageVerifier
   * 
   * @param context
   *          the context for the object
   * @param publicKeyManager
   *          the key manager that specifies what keys are trusted
   */
  /* package */PackageVerifier(final Context context,
      final AmazonPublicKeyManager publicKeyManager) {
    this.m_context = context;
    this.m_packageManager = context.getPackageManager();
    this.m_publicKeyManager = publicKeyManager;
  }

  /**
   * Verifies that the package associated with the given context is trusted one
   * of Amazon's trusted keys.
   * 
   * @param packageBeingVerified
   *          the package being checked by this PackageChecker instance
   * @return true if the certifcate of the package is trustworthy by Amazon,
   *         false otherwise
   */
  public boolean verifyPackageIsTrusted(final String packageBeingVerified) {
    //The package of the application installing the EFR library is trusted.
    if ("com.amazon.sdk.delivery".equals(this.m_context.getPackageName()) && this.m_context.getPackageName().equals(packageBeingVerified)){
      return true;
    }
    
    boolean isTrusted = false;
    try {
      // Keys are fetched before package info, so a key failure is logged as a key error even when
      // the package is also missing.
      final Set<PublicKey> amazonPublicKeySet = this.m_publicKeyManager.getTrustedKeys();
      // GET_SIGNATURES is needed for the signatures array walked below.
      final PackageInfo packageInfo = this.m_packageManager.getPackageInfo(packageBeingVerified, PackageManager.GET_SIGNATURES);
      // One trusted signature is enough; later signatures are not examined once a match is found.
      for (Signature sig : packageInfo.signatures) {
        if (sig != null) {
          // createCert returns null for unparsable bytes, and such a signature is not trusted.
          final X509Certificate x509Cert = createCert(sig.toByteArray());
          isTrusted = x509Cert != null && isCertTrusted(x509Cert, amazonPublicKeySet);
          if (isTrusted){
            break;
          }
        }
      }
    } catch (final PackageManager.NameNotFoundException e) {
      // A missing package is reported as untrusted instead of propagating the exception.
      Log.w(LOGGER_TAG, "package not found: " + packageBeingVerified, e);
    } catch (AmazonSupportSecurityException e) {
      Log.e(LOGGER_TAG, "Unable to instantiate a trusted amazon public key", e);
    }
    return isTrusted;
  }

  /**
   * Verifies that the specified certificate has an expiration and can be
   * verified with a trusted amazon certificate.
   * 
   * @param cert
   *          the certificate to verify
   * @param amazonPublicKeySet
   * @return true if the certificate has not expired and the certificate can be
   *         verified with a trusted amazon signing cert, false otherwise.
   */
  /* package */ boolean isCertTrusted(final X509Certificate cert, final Set<PublicKey> amazonPublicKeySet) {
    // check the valid time range for the certificate
    try {
      // Validity is checked before any key comparison, so an expired certificate is rejected even
      // if its key matches.
      cert.checkValidity();
    } catch (final CertificateExpiredException e) {
      Log.d(LOGGER_TAG, "expired certificate found: " + cert.toString());
      return false;
    } catch (final CertificateNotYetValidException e) {
      Log.d(LOGGER_TAG, "certificate not yet valid: " + cert.toString());
      return false;
    }

    // verify the certificate with the trusted amazon keys
    final PublicKey key = cert.getPublicKey();
    boolean certTrusted = false;
    for (PublicKey amazonPublicKey : amazonPublicKeySet) {
      // check to see if this key matches the amazon key exactly
      if (Arrays.equals(amazonPublicKey.getEncoded(), key.getEncoded())) {
        try {
          // Any verification failure is swallowed and the loop moves to the next trusted key.
          cert.verify(amazonPublicKey, AmazonPublicKeyManager.KEY_FACTORY_PROVIDER);
          Log.d(LOGGER_TAG, "trusted certificate found.");
          certTrusted = true;
          // found a trusted certificate, break from the loop
          break;
        } catch (final Exception e) {
          // ignore exception
        }
      }
    }
    if (!certTrusted) {
      Log.d(LOGGER_TAG, "no trusted certificates found for this cert: " + cert.toString());
    }
    return certTrusted;
  }

  /**
   * Returns an X509 certificate based on the specified sequence of bytes
   * 
   * @param certBytes
   *          the sequence of bytes that make up the certificate
   * @return the X509 certificate based on the specified sequence of bytes,
   *         or null if it cannot be processed
   */
  private X509Certificate createCert(byte[] certBytes) {
    X509Certificate cert = null;
    try {
      // Uses the javax.security.cert API, which expects DER-encoded bytes such as
      // Signature.toByteArray() yields.
      cert = X509Certificate.getInstance(certBytes);
    } catch (final CertificateException e) {
      Log.w(LOGGER_TAG, "Unable to process certificate", e);
    }
    return cert;
  }
}
