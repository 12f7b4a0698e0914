/*
 * Name and value pair attached to a login attribute value.
 */
package com.talvafen.identity.models;

public class LoginAttributeValueMetadata {

	public String name;
	public String value;

}
