package com.lordatra.smi.auth;

import android.content.Context;

/**
 * Points the app's web views at a proxy through the process's proxy properties, which the web
 * view reads when it sets up its network stack.
 */
public final class WebkitProxyHelper {

	private WebkitProxyHelper() {
	}

	/**
	 * Sets the same host and port for http and https. A refused property gives false and leaves
	 * any set before it in place.
	 */
	public static boolean setProxy(Context ctx, String host, int port) {
		try {
			String portValue = Integer.toString(port);
			System.setProperty("http.proxyHost", host);
			System.setProperty("http.proxyPort", portValue);
			System.setProperty("https.proxyHost", host);
			System.setProperty("https.proxyPort", portValue);
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}
}
