/*
 * Static entry points for the SDK. The socket helpers hand off to SslSocketFactory. Each
 * authorization call runs an AuthorizeTask and copies its state, response code, message, operator
 * code, and its URL or destination into a new SmiResult. The WebView variant also routes WebKit
 * through the task's override host and port. The shared isWebkitProxySet flag keeps that proxy
 * from being set again until a state other than SD_AVAILABLE clears it. Log messages and the
 * socket URL pieces are rebuilt from a byte table when they are needed.
 */
package com.lordatra.smi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.lordatra.smi.auth.AuthorizeTask;
import com.lordatra.smi.auth.BrowserAuthHelper;
import com.lordatra.smi.auth.SslSocketFactory;
import com.lordatra.smi.auth.WebkitProxyHelper;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class SmiSdk {

	/**
	 * Byte table read by decodeString; getUrlString and updateWebkitProxySettings also index into
	 * it directly to derive the arguments they pass.
	 */
	private static final byte[] encodedStrings=new byte[]{ 38,89,-108,127,-13,-1,3,-4,-13,-1,3,-4,56,10,-1,14,27,-40,
			-5,-2,83,-74,-11,82,-79,-8,8,-1,75,-80,-4,81,-70,-9,-4,-5,-6,76,
			11,-84,7,1,-8,-1,6,-6,6,70,-88,17,2,-10,1,-12,83,-81,-3,2,-10,-2,88,
			-84,13,-16,-1,10,-6,6,-13,68,-1,-1,14,19,-32,-4,-3,83,-74,-11,82,-79,
			-2,-6,83,-84,13,-16,71,11,-84,7,1,-8,-1,6,-6,6,70,-88,17,2,-10,1,-12,
			83,-81,-3,2,-10,-2,88,-84,13,-16,-1,10,-6,6,-13,68,-1,-1};
	/**
	 * getUrlString masks this value with 0x1d0, which yields 64 as its decodeString offset.
	 */
	private static int decodeKey=101;

	// Rebuilds a string from the encoded table, one byte per character.
	private static String decodeString(int base, int length, int offset) {
		byte[] data = encodedStrings;
		// Reading starts at table position 72 - offset, and the loop then reads length bytes;
		// indices that run past either end of the table throw ArrayIndexOutOfBoundsException.
		int index = 72 - offset;
		int count = length + 1;
		// The first character code is 115 - base, so base 15 gives 100; a following table byte of
		// 3 then gives 100 - 3 - 1 = 96.
		int value = 115 - base;
		byte[] chars = new byte[count];
		int pos;
		if (data == null) {
			value = -count + index - 1;
			index++;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			int next = pos + 1;
			// Each value is cut to a byte, and the hibyte-0 String constructor maps it to char
			// (byte & 0xff), so negative running values wrap into 128..255.
			chars[pos] = (byte) value;
			if (next == count) {
				return new String(chars, 0);
			}
			// Each code depends on the previous code, so changing one table byte shifts every
			// later character of that string.
			value = -data[index] + value - 1;
			index++;
			pos = next;
		}
	}

	private static final String TAG = SmiSdk.class.getSimpleName();

	private static final String SOCKET_PROTOCOL_FOR_URL = "https";

	/**
	 * Shared by every call: it is true after WebkitProxyHelper.setProxy reported success, and it
	 * is cleared by a WebView authorization whose state is not SD_AVAILABLE.
	 */
	private static boolean isWebkitProxySet = false;

	public static SSLSocket createSSLSocket(Context ctx, String host, int port)
			throws IOException {
		// The instance returned here is discarded, and the socket comes from the static
		// createSocketForContext.
		SslSocketFactory.getInstance();
		return SslSocketFactory.createSocketForContext(ctx, new InetSocketAddress(host, port));
	}

	public static SSLSocket createSSLSocket(Context ctx, InetSocketAddress inaddr)
			throws IOException {
		SslSocketFactory.getInstance();
		return SslSocketFactory.createSocketForContext(ctx, inaddr);
	}

	public static SSLSocket createSSLSocket(String host, int port)
			throws IOException {
		return SslSocketFactory.getInstance().createSocket(new InetSocketAddress(host, port));
	}

	public static SSLSocket createSSLSocket(String host, int port,
			SSLContext sslContext) throws IOException {
		SslSocketFactory.getInstance();
		return SslSocketFactory.createSocketWithSslContext(new InetSocketAddress(host, port), sslContext);
	}

	public static SSLSocket createSSLSocket(InetSocketAddress inaddr)
			throws IOException {
		return SslSocketFactory.getInstance().createSocket(inaddr);
	}

	public static SSLSocket createSSLSocket(InetSocketAddress inaddr,
			SSLContext sslContext) throws IOException {
		SslSocketFactory.getInstance();
		return SslSocketFactory.createSocketWithSslContext(inaddr, sslContext);
	}

	/**
	 * The browser overloads pass empty strings for any argument they do not take; the
	 * five-argument form passes tag before language to authorizeBrowser.
	 */
	public static SmiResult getBrowserSDAuth(Context ctx, String publisherId) {

		final AuthorizeTask authTask = AuthorizeTask.authorizeBrowser(ctx, publisherId, "",
				"", "");
		return new SmiResult(authTask.getResultUrl(), authTask.getState(), authTask.getResponseCode(),
				authTask.getResponseMessage(), authTask.getNetworkOperatorCode());
	}

	public static SmiResult getBrowserSDAuth(Context ctx, String publisherId,
			String country) {

		final AuthorizeTask authTask = AuthorizeTask.authorizeBrowser(ctx, publisherId, country,
				"", "");
		return new SmiResult(authTask.getResultUrl(), authTask.getState(), authTask.getResponseCode(),
				authTask.getResponseMessage(), authTask.getNetworkOperatorCode());
	}

	public static SmiResult getBrowserSDAuth(Context ctx, String publisherId,
			String country, String language, String tag) {

		final AuthorizeTask authTask = AuthorizeTask.authorizeBrowser(ctx, publisherId, country, tag, language);
		return new SmiResult(authTask.getResultUrl(), authTask.getState(), authTask.getResponseCode(),
				authTask.getResponseMessage(), authTask.getNetworkOperatorCode());
	}

	public static SmiResult getSDAuth(Context ctx, String partnerId) {

		final AuthorizeTask authTask = AuthorizeTask.authorize(ctx, partnerId, "", "");
		return new SmiResult(authTask.getResultUrl(), authTask.getState(), authTask.getResponseCode(),
				authTask.getResponseMessage(), authTask.getNetworkOperatorCode());
	}

	public static SmiResult getSDAuth(Context ctx, String partnerId,
			String tag, String language) {

		final AuthorizeTask authTask = AuthorizeTask.authorize(ctx, partnerId, tag, language);
		return new SmiResult(authTask.getResultUrl(), authTask.getState(), authTask.getResponseCode(),
				authTask.getResponseMessage(), authTask.getNetworkOperatorCode());
	}

	public static SmiResult getSDAuth(Context ctx, String partnerId,
			String countryCode, String tag, String language) {

		// The final false selects the non-WebView form; getWebviewSDAuth passes true.
		final AuthorizeTask authTask = AuthorizeTask.authorizeWithCountry(ctx, partnerId, countryCode, tag, language,
				false);
		return new SmiResult(authTask.getResultUrl(), authTask.getState(), authTask.getResponseCode(),
				authTask.getResponseMessage(), authTask.getNetworkOperatorCode());
	}

	/**
	 * Host and port come from the task's destination, and the destination fields are then
	 * overwritten with the caller's host and port. As a result, getHost and getPort report the
	 * task's values, while getDestHost and getDestPort report the requested ones.
	 */
	public static SmiResult getSocketSDAuth(Context ctx, String host, int port) {
		final AuthorizeTask authTask = AuthorizeTask.authorizeUrl(ctx, getUrlString(host, port), "","", "");
		SmiResult res= new SmiResult(authTask.getState(), authTask.getResponseCode(),
				authTask.getResponseMessage(), authTask.getNetworkOperatorCode(), authTask.getDestHost(), authTask.getDestPort());
		res.setDestHost(host);
		res.setDestPort(port);
		return res;
	}


	public static SmiResult getSocketSDAuth(Context ctx, String host, int port, String tag, String language, String country) {
		final AuthorizeTask authTask = AuthorizeTask.authorizeUrl(ctx, getUrlString(host, port), country, tag, language);

		SmiResult res= new SmiResult(authTask.getState(), authTask.getResponseCode(),
				authTask.getResponseMessage(), authTask.getNetworkOperatorCode(), authTask.getDestHost(), authTask.getDestPort());
		res.setDestHost(host);
		res.setDestPort(port);
		return res;
	}

	public static boolean getSocketSDAuth(String host) {
		return false;
	}

	/**
	 * The URL is a decoded prefix plus the host; a decoded separator and the port are added only
	 * for positive ports, so a port of 0 or -1 yields a URL without a port.
	 */
	private static String getUrlString(String host, int port){
		String url = decodeString(encodedStrings[38], encodedStrings[40], (decodeKey & 0x1d0)) + host;
		if(port > 0){
			// Both arguments are derived from table bytes, so editing encodedStrings changes which
			// bytes get read as well as the text they produce.
			int base = encodedStrings[12] + 1;
			int length = encodedStrings[41]  - 1;
			url += decodeString(base, length, (0x39 | length)) + port;
		}
		return url;
	}

	public static SmiResult getWebviewSDAuth(Context ctx, String partnerId,
			String countryCode, String tag, String language) {

		final AuthorizeTask authTask = AuthorizeTask.authorizeWithCountry(ctx, partnerId, countryCode, tag, language,
				true);
		// The proxy update uses the same task before the result is built, so it sees the same
		// state and override values.
		updateWebkitProxySettings(ctx, authTask);
		return new SmiResult(authTask.getResultUrl(), authTask.getState(), authTask.getResponseCode(),
				authTask.getResponseMessage(), authTask.getNetworkOperatorCode());
	}

	public static boolean isLordaTraUrl(String url) {
		return AuthorizeTask.isServiceHost(url);
	}

	public static boolean setBrowserAuth(Activity activity, WebView webView) {
		return BrowserAuthHelper.setBrowserAuth(activity, webView);
	}

	/**
	 * The proxy is set only when the state is SD_AVAILABLE, the override host is non-empty, the
	 * port is not -1, and the flag is false. The flag stores setProxy's result, so a failed
	 * attempt is tried again on the next call.
	 */
	private static void updateWebkitProxySettings(final Context ctx,
			final AuthorizeTask authTask) {

		final int sdState = authTask.getState();
		if(sdState == SmiResult.SD_AVAILABLE) {
			final String proxyHost = authTask.getOverrideHost();
			if(proxyHost == null || proxyHost.isEmpty()) {
				Log.d(TAG, decodeString(encodedStrings[41]-1, (0x39 |(encodedStrings[41]-1)), (0x39 |(encodedStrings[41]-1))));
			} else {
				final int proxyPort = authTask.getOverridePort();
				if(proxyPort == -1) {
					Log.d(TAG, decodeString(encodedStrings[41]-1, (0x33 |(encodedStrings[41]-1)), (encodedStrings[41]-1)));
				} else if( !isWebkitProxySet ) {
					isWebkitProxySet = WebkitProxyHelper.setProxy(ctx, proxyHost, proxyPort);
				}
			}
		} else {
			// Other states clear only the flag, so the next available state sets the proxy again;
			// the WebKit proxy itself is left as it was.
			if(isWebkitProxySet) {
				isWebkitProxySet = false;
			}
		}
	}
}
