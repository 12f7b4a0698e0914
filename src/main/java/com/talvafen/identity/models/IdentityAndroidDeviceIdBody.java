/*
 * Request body carrying a single Android device id string.
 */
package com.talvafen.identity.models;

public class IdentityAndroidDeviceIdBody {
	public String deviceIdAndroid;
}
