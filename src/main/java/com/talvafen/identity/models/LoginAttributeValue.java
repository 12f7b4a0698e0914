/*
 * One attribute entry from an identity response; key is matched against IdentityAttribute.uiKey,
 * and externalCollection holds collection values as its keys.
 */
package com.talvafen.identity.models;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class LoginAttributeValue {

	public String id;
	public String key;
	public String value;
	public List<LoginAttributeValueMetadata> metadata;
	public String state;
	public Map<String, Map<String, String>> externalCollection;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
