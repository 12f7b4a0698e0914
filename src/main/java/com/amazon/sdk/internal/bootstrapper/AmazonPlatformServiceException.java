package com.amazon.sdk.internal.bootstrapper;

/**
 * Exception for errors of the Amazon platform service.
 */
public class AmazonPlatformServiceException extends Exception {

    /** The SerialVersionId. */
    private static final long serialVersionUID = 5111574295631354784L;

    /** Default constructor with specified exception message.
     * @param message the exception message.
     */
    public AmazonPlatformServiceException(final String message) {
        // All three constructors just pass their arguments to Exception. This type adds no state
        // of its own.
        super(message);
    }

    /** Default constructor with specified throwable. */
    public AmazonPlatformServiceException(final Throwable throwable) {
        super(throwable);
    }

    /**
     * Default constructor with specified message and throwable.
     * @param message the exception message.
     * @param throwable the throwable that caused this exception.
     */
    public AmazonPlatformServiceException(final String message, final Throwable throwable) {
        super(message, throwable);
    }

}
