/*
 * Common base holding the attribute id for registration values.
 */
package com.talvafen.identity.models;

public abstract class LoginAttributeValueType {

    public String id;

}
