/*
 * Holds nine values that the constructor sets once and no method here changes. Only the tag,
 * expiry and key have public getters, which EntryCache uses to match and expire entries; the other
 * six values are read only through private getters in this class.
 */
package com.lordatra.smi.auth;

/**
 * Immutable holder for one cached record.
 */
public final class CacheEntry {
  private String clientTag;
  private String clientId;
  private String hostPrefix;
  private String tag;
  private long expiry;
  private String overrideHost;
  private String sponsorLogoUri;
  private int overridePort;
  private String key;

  public CacheEntry(String clientTag, String clientId, String hostPrefix, String tag, long expiry,
          String overrideHost, String sponsorLogoUri, int overridePort, String key) {
    this.clientTag = clientTag;
    this.clientId = clientId;
    this.hostPrefix = hostPrefix;
    this.tag = tag;
    this.expiry = expiry;
    this.overrideHost = overrideHost;
    this.sponsorLogoUri = sponsorLogoUri;
    this.overridePort = overridePort;
    this.key = key;
  }

  private String getClientTag() {
    return this.clientTag;
  }

  private String getClientId() {
    return this.clientId;
  }

  private String getHostPrefix() {
    return this.hostPrefix;
  }

  private String getOverrideHost() {
    return this.overrideHost;
  }

  private String getSponsorLogoUri() {
    return this.sponsorLogoUri;
  }

  private int getOverridePort() {
    return this.overridePort;
  }

  public final String getTag() {
    return this.tag;
  }

  /**
   * EntryCache compares this value with System.currentTimeMillis(), so it is an absolute time in
   * epoch milliseconds, and it is still valid at that exact instant.
   */
  public final long getExpiry() {
    return this.expiry;
  }

  public final String getKey() {
    return this.key;
  }
}
