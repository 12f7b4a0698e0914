package com.amazon.sdk.internal.bootstrapper;

/**
 * Exception thrown when the application's classpath cannot be changed.
 */
public class ClasspathManagerException extends Exception {

    /**
     * Fixed at 1; change it only when the serialized form of this exception changes.
     */
    private static final long serialVersionUID = 1L;

    public ClasspathManagerException(final String message) {
        super(message);
    }

    public ClasspathManagerException(final Throwable throwable) {
        super(throwable);
    }
}
