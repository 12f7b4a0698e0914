package com.lordatra.smi.auth;

/**
 * Type of AuthorizeTask's session handler field. Nothing in the SDK sets or calls it.
 */
public class SessionHandler {
}
