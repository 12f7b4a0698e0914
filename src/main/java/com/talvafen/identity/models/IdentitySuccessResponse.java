/*
 * Response body reporting only whether an identity call succeeded.
 */
package com.talvafen.identity.models;

public class IdentitySuccessResponse {
    public boolean success;
}
