/*
 * Wraps a single string value in a package-private field.
 */
package com.talvafen.identity.models;

public class LoginAttributeValueString {

    String value;

}
