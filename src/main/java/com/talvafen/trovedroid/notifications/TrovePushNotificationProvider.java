package com.talvafen.trovedroid.notifications;

/**
 * Interface for providers of Trove notifications, e.g. GCM.
 */
interface TrovePushNotificationProvider {
  /**
   * Return true if successfully registered with the push notice provider.
   */
  public boolean register();
  /**
   * Called with the id the provider hands back after registration.
   */
  public void setDeviceRegistrationId(String registrationId);
  public void associateUser(String userId, String secureUserId);
  public void disassociateUser(String userId, String secureUserId);
}
