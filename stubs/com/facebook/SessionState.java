// Stand-in for the Facebook SDK 3.x (com.facebook), which no registry here serves with its
// dependencies: the states a stand-in Session passes through.
package com.facebook;

public enum SessionState {
    CREATED, OPENING, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
