package com.amazon.sdk.internal.bootstrapper.hidden;

/**
 * This is exception is thrown in the event there is a problem utilizing a hidden API.
 * 
 */
public class HiddenAccessException extends Exception {

    /**
     * Every reflection failure in this package is wrapped in this single checked type.
     */
    public HiddenAccessException(Throwable throwable) {
        super(throwable);
    }

    public HiddenAccessException(String string) {
        super(string);
    }

    public HiddenAccessException(String string, Throwable throwable) {
        super(string, throwable);
    }

    /**
     * Fixed so the serialized form stays the same whenever the class changes.
     */
    private static final long serialVersionUID = -6577041854093898389L;

}
