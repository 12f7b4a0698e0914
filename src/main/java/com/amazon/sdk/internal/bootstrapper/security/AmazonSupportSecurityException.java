package com.amazon.sdk.internal.bootstrapper.security;

/**
 * Signals that an error occurred while trying to check the security status of the vendor support library. 
 */
public class AmazonSupportSecurityException extends Exception {
  /**
   * Fixed serial version keeps serialized instances compatible as long as the field layout is
   * unchanged.
   */
  private static final long serialVersionUID = -5163887643529650616L;

  /**
   * Constructor that generates an exception based on the specified message. 
   * @param message
   */
  public AmazonSupportSecurityException(final String message) {
    // Use when there is no underlying cause to chain.
    super(message);
  }
  
  /**
   *  Constructor that generates an exception based on a specified message and Throwable. 
   * @param msg
   * @param e
   */
  public AmazonSupportSecurityException(final String msg, final Throwable e) {
    // Keeps the original exception as the cause so its stack trace survives logging.
    super(msg, e);
  }
}
