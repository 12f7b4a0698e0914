/*
 * Parsed identity response whose attribute list is searched by an IdentityAttribute's uiKey. Both
 * lookups stop at the first entry whose key matches, and both return null when the list is absent
 * or no entry matches. toString renders the whole object as JSON through Gson.
 */
package com.talvafen.identity.models;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IdentityAttributesResponse {
	public List<LoginAttributeValue> attributes;
	public String loginId;
	public boolean isActive;
	public String provider;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	public LoginAttributeValue getAttributeValue(IdentityAttribute identityAttribute) {
		if (attributes != null) {
			for (LoginAttributeValue lav : attributes) {
				if (identityAttribute.uiKey.equals(lav.key)) return lav;
			}
		}

		return null;
	}

	public List<String> getAttributeCollectionKeys(IdentityAttribute identityAttribute) {
		if (attributes != null) {
			for (LoginAttributeValue lav : attributes) {
				if (identityAttribute.uiKey.equals(lav.key)) {
					// A matching entry without an external collection yields null rather than an
					// empty list, and later entries with the same key are not examined.
					if (lav.externalCollection == null) return null;

					List<String> collectionValue = new ArrayList<String>();
					// Keys may carry a "=..." suffix; keep only the part before it
					for (String key : lav.externalCollection.keySet()) {
						// Only the first '=' splits the key, so "abc=d=e" becomes "abc", "=x"
						// becomes an empty string, and a key without '=' is kept whole; output
						// order follows the map's key iteration.
						int indexOfEquals = key.indexOf("=");
						if (indexOfEquals >= 0) {
							key = key.substring(0, indexOfEquals);
						}
						collectionValue.add(key);
					}

					return collectionValue;
				}
			}
		}

		return null;
	}
}
