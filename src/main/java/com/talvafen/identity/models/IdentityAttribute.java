package com.talvafen.identity.models;

/**
 * Each constant pairs the key read from responses with the id used when registering values.
 */
public enum IdentityAttribute {
	GCM_DEVICE_REG_ID("device_id_android", "1f35a326-28bf-11e4-8fa4-1231393f81e4"),
	GCM_USER_REG_ID("notification_key_android", "458fe17e-2e02-11e4-8fa4-1231393f81e4"),
	ADM_DEVICE_REG_ID("device_id_android_adm", "b0eef751-4279-11e4-aa8c-22000a8b281c");

	// Key of the attribute as it appears in identity responses
	public String uiKey;
	// Attribute id sent when registering values for this attribute
	public String registrationAttributeId;

	/**
	 * The first argument becomes uiKey and the second registrationAttributeId.
	 */
	private IdentityAttribute(String uiKey, String registrationAttributeId) {
		this.uiKey = uiKey;
		this.registrationAttributeId = registrationAttributeId;
	}

}
