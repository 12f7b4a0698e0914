package com.lordatra.smi.auth;

/**
 * Immutable holder for one cached record. The constructor's argument order must match what
 * EntryCache passes, because the names differ between the two classes.
 */
public final class CacheEntry {
  private String token;
  private String path;
  private String domain;
  private String tag;
  private long expiry;
  private String origin;
  private String label;
  private int priority;
  private String key;

  /**
   * Fields are stored as given. Nulls are allowed, but getTag or getKey returning null breaks
   * EntryCache's equals and contains checks.
   */
  public CacheEntry(String token, String path, String domain, String tag, long expiry,
          String origin, String label, int priority, String key) {
    this.token = token;
    this.path = path;
    this.domain = domain;
    this.tag = tag;
    this.expiry = expiry;
    this.origin = origin;
    this.label = label;
    this.priority = priority;
    this.key = key;
  }

  private String getToken() {
    return this.token;
  }

  private String getPath() {
    return this.path;
  }

  private String getDomain() {
    return this.domain;
  }

  private String getOrigin() {
    return this.origin;
  }

  private String getLabel() {
    return this.label;
  }

  private int getPriority() {
    return this.priority;
  }

  public final String getTag() {
    return this.tag;
  }

  /**
   * Compared directly against System.currentTimeMillis(), so this is an absolute time in
   * milliseconds.
   */
  public final long getExpiry() {
    return this.expiry;
  }

  public final String getKey() {
    return this.key;
  }
}
