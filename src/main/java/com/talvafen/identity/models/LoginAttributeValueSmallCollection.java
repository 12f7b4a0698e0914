/*
 * Attribute value whose map keys are the collection's values.
 */
package com.talvafen.identity.models;

import java.util.Map;

public class LoginAttributeValueSmallCollection extends LoginAttributeValueType {

    public Map<String, Map<String, String>> value;
    
}
