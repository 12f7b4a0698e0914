/*
 * Wraps the first trust manager from the platform's default TrustManagerFactory and forwards every
 * client-chain, server-chain and accepted-issuer call to it unchanged, so it accepts exactly what
 * that manager accepts. If the factory gives no trust managers, the constructor throws
 * NoSuchAlgorithmException with a message built by decodeString.
 */
package com.lordatra.smi.auth;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class DelegatingTrustManager implements X509TrustManager {
  private static final byte[] encodedStrings = new byte[]{
      56,
      -83,
      -11,
      119,
      -1,
      79,
      -84,
      2,
      -3,
      2,
      -1,
      84,
      -77,
      12,
      -13,
      13,
      -6,
      2,
      -13,
      82,
      -70,
      -9,
      -6,
      7,
      10
  };
  private static int seed = 162;
  private X509TrustManager delegate = null;

  public DelegatingTrustManager(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // Calling init with a null KeyStore makes the factory use the platform's default trust store.
    factory.init((KeyStore) null);
    TrustManager[] trustManagers = factory.getTrustManagers();
    // With an empty array there is nothing to delegate to, so construction fails here instead of
    // leaving a null delegate for later calls.
    if (trustManagers.length == 0) {
      int key = encodedStrings[4] + 1;
      String message = decodeString(key, key, key);
      throw new NoSuchAlgorithmException(message);
    }
    // The cast assumes the first manager is an X509TrustManager; any other type throws
    // ClassCastException.
    this.delegate = (X509TrustManager) trustManagers[0];
  }

  // Rebuilds a string by subtracting the deltas in encodedStrings from a running value.
  private static String decodeString(int size, int offset, int start) {
    byte[] data = encodedStrings;
    int value = 110 - start * 3;
    int index = 3 - offset * 3;
    // The output is size*4+22 bytes long. The first byte is 110-start*3, and each later byte
    // subtracts the next table entry, starting at index 4-offset*3.
    int length = size * 4 + 22;
    byte[] out = new byte[length];
    int last = length - 1;
    int pos;
    if (data == null) {
      pos = 0;
      value = index + -value;
    } else {
      pos = 0;
    }

    while (true) {
      out[pos] = (byte) value;
      if (pos == last) {
        // The String(byte[], int) constructor turns each byte into a char with a zero high byte,
        // so negative bytes become chars 128 to 255.
        return new String(out, 0);
      }

      ++pos;
      ++index;
      value += -data[index];
    }
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    this.delegate.checkClientTrusted(chain, authType);
  }

  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    this.delegate.checkServerTrusted(chain, authType);
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    return this.delegate.getAcceptedIssuers();
  }
}
