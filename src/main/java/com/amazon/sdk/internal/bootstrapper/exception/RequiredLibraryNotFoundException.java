package com.amazon.sdk.internal.bootstrapper.exception;

/**
 * An exception that is thrown when there is a required library missing. 
 */
public class RequiredLibraryNotFoundException extends Exception {
  
  /**
   * Constructor.
   * 
   * @param library the missing library.
   * @param message the error message.
   */
  public RequiredLibraryNotFoundException(String library, String message) {
    // The library name is kept apart from the message so callers can read it without parsing the
    // text.
    super(message);
    mLibraryName = library;
  }
  
  /**
   * @return the missing library.
   */
  public String getLibrary() {
    return mLibraryName;
  }
  
  private final String mLibraryName;

}
