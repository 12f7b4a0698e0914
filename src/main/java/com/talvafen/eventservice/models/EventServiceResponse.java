/*
 * Response body of the event service: a status carrying message and code.
 */
package com.talvafen.eventservice.models;

public class EventServiceResponse {
    public Status status;

    public static class Status {
        public String message;
        public int code;
    }
}
