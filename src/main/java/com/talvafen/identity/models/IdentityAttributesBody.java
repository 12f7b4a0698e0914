/*
 * Request body that gathers attribute values to register, appending one collection entry per call
 * to a list created on first use.
 */
package com.talvafen.identity.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityAttributesBody {
	public List<LoginAttributeValueType> attributes;

	public void addAttributeWithCollection(IdentityAttribute identityAttribute, List<String> values) {
		if(attributes == null) attributes = new ArrayList<LoginAttributeValueType>();

		LoginAttributeValueSmallCollection registrationIdValues = new LoginAttributeValueSmallCollection();
		registrationIdValues.id = identityAttribute.registrationAttributeId;
		registrationIdValues.value = new HashMap<String, Map<String, String>>();

		// Each value becomes a key mapped to an empty map, so ["a","b"] gives {"a":{},"b":{}} and
		// repeated values collapse into one key.
		for(String value : values) {
			registrationIdValues.value.put(value, new HashMap<String, String>());
		}

		attributes.add(registrationIdValues);
	}
}
