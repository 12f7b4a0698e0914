package com.lordatra.smi.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class AuthorizeTask implements Runnable {
	public static SessionHandler handler;

	private static final String ZMI_SUFFIX            = ".zmi";
	private static final String KEY_SD_HOST           = "sdHost";
	private static final String KEY_SD_PORT           = "sdPort";
	private static final String KEY_DEST_HOST         = "destHost";
	private static final String KEY_EXPIRY_TIME       = "expiryTime";
	private static final String KEY_SPONSOR_LOGO_URI  = "sponsorLogoUri";
	private static final String KEY_OPERATOR_LOGO_URI = "operatorLogoUri";
	private static final String KEY_SERVICE_LOGO_URI  = "lordatraLogoUri";
	private static final String KEY_CP_LOGO_URI       = "cpLogoUri";
	private static final String TF_SUFFIX             = "-tf";
	private static final String TF_ACCESS_QUERY       = "x-tf-access=yes";
	private static final String DASH                  = "-";
	private static final char   DASH_CHAR             = '-';
	private static final String DOUBLE_DASH           = "--";
	private static final String AUTHORIZE_URL         = "http://auth.example/api/v0/sd/int/authorize";
	private static final String SERVICE_DOMAIN        = ".service.example";
	private static final String MITM_DOMAIN           = ".mitm.service.example";

	public static final int STATE_WIFI         = 1;
	public static final int STATE_AUTHORIZED   = 2;
	public static final int STATE_FAILED       = 3;
	public static final int STATE_REJECTED     = 4;
	public static final int STATE_SERVICE_HOST = 5;

	private Context         context;

	private String          publisherId = "";
	private String          clientId    = "";
	private String          clientTag   = "";
	private URL             url;
	private String          requestUrl  = "";
	private String          hostPrefix  = "";
	private String          resultUrl   = "";
	private boolean         onSpecialNetwork = false;
	private int 						responseCode = 0;
	private String					responseMessage = "";
	private String					networkOperatorCode = "";

	/**
	 * Starts as FAILED, so any exit before a server answer is read reports failure.
	 */
	private int             state = STATE_FAILED;
	private boolean         useSubdomain = false;
	private String          overrideHost = "";
	private int             overridePort = -1;
	private long            expiryTime = -1;
	private String          destHost = "";
	private int             destPort = -1;
	private String          sponsorLogoUri = "";
	private String          operatorLogoUri = "";
	private String          serviceLogoUri = "";
	private String          cpLogoUri = "";
	private String          extraLogoUri = "";

	private Exception       error;


	// Decodes an obfuscated string from the encoded table.
	private static String decode(int base, int position, int lengthOffset) {
		// Output length is 65 minus lengthOffset; the first byte is 122 minus base, and each later
		// byte is the previous value minus the next table entry minus 1, reading from position + 5
		// onward.
		byte[] out = new byte[65 - lengthOffset];
		int index = -1;
		position += 4;
		int value = 122 - base;
		// Worked step: if the previous value is 100 and the table entry read is 3, the next byte
		// is 100 - 3 - 1 = 96.
		for (;;) {
			position++;
			index++;
			out[index] = (byte) value;
			if (index == out.length - 1) break;
			value = -encodedTable[position] + value - 1;
		}
		// The hibyte constructor puts 0 in each char's high byte, so every char is 0 to 255 and no
		// charset is involved.
		return new String(out, 0);
	}

	private static final byte[] encodedTable = {
53,-79,71,107,7,-8,0,8,-34,78,-69,2,-20,18,19,-29,72,-69,-12,1,11,-9,-6,77,-74,-6,77,-85,11,2,68,-73,-8,-5,-2,83,-84,-2,1,8,-6,6,44,25,-79,56,20,-79,77,-79,-2,0,14,-21,2,0,0,-6,3,-4,12,0,4,-23,2,5,-79,77,-79,2,0,0,-6,3,-4,37,-36,7,-9,25,-30,8,1,0,-5,2,0,-13,-1,3,53,10,-1,-51,-1,-3,-11,3,58,-55,2,-20,18,-13,3,58,-65,8,-16,68,-51,-1,-3,-11,3,57,-72,69,0,-69,14,52,-59,-6,-7,68,-51,-21,0,11,-8,-4,8,-18,20,-2,-6,83,-74,-6,77,-56,13,2,-4,-79,56,20,-79,77,-79,51,25,-79,12,-15,2,0,0,-6,13,42,25,-1,1,13,-14,40,-28,-2,-15,-2,43,-40,-5,-2,-2,10,-14,16,-20,4,-4,81,-79,12,-13,7,42,25,44,-29,39,-53,0,11,19,-28,3,5,-10,-52,20,-3,-12,-5,10,-7,0,77,-74,-6,77,-66,-21,0,11,-8,-12,16,-6,6,70,-85,11,2,68,-83,12,-13,-5,15,-15,-2,57,25,14,19,-32,-4,-3,-2,18,-20,-2,1,-64,3,-12,6,62,-55,2,-20,18,-13,3,58,-65,8,-16,-21,0,11,8,-22,4,3,5,-10,-13,10,-2,2,-20,18,-13,3,28,-36,7,-9,25,-30,8,2,5,-14,35,-36,7,-9,25,-30,8,14,27,-40,-5,-2,-5,-7,9,-14,27,-28,3,5,-10,77,-30,28,1,6,-71,-10,-4,81,-69,2,-20,18,-13,3,72,-86,2,5,49,25,-52,3,1,16,-3,-18,14,0,67,-69,2,-20,18,19,-29,72,-69,-12,1,11,-9,-6,77,-74,-6,77,-85,11,2,68,-73,-8,-5,-2,83,-84,-2,1,8,-6,6,44,25,-16,-1,38,-28,2,-20,18,-72,13,10,-1,-11,82,-54,11,40,-85,11,-11,12,3,-4,55,11,-84,2,14,-23,8,4,-6,6,70,-66,64,-79,8,-19,86,-85,11,-11,12,3,-4,67,-15,-1,-1,-1,-13,-1,3,53,10,-1,-51,-1,-3,-11,3,58,-55,2,-20,18,-13,3,58,-65,8,-16,68,-51,-1,-3,-11,3,57,-72,69,0,-69,14,52,-59,-6,-7,68,-51,-21,0,11,-8,-4,8,-18,20,37,-58,74,-72,13,56,-53,-3,-1,-3,-15,-1,53,-61,19,-15,-77,12,3,74,-72,13,56,-53,-3,-1,-3,-15,-1,53,-61,19,-15,-8,8,-1,-2,10,-14,16,-20,4,-4,37,-36,7,-9,25,-30,8,-13,-1,3,-4,-14,27,-28,3,5,-10,36,-28,14,-25,12,-4,13,-4,41,25,-13,0,-1,8,1,-18,10,-14,12,-12,-6,-55,2,-20,18,-13,3,58,-65,8,-16,6,2,-4,-2,-9,8,12,-13,27,-30,5,49,25,-2,10,-14,16,-20,4,-4,-3,2,-6,4,-34,78,-69,-6,-4,2,-5,3,-12,14,-14,81,-71,-10,-7,6,9,67,-74,-6,77,-73,-8,-5,-2,83,-84,-2,1,8,-6,6,44,25,-8,-20,7,6,-10,-8,36,-22,-5,7,7,-15,-1,17,-7,1,-1,-2,-15,-2,43,-40,-5,-2,83,-84,-2,1,8,-6,6,44,25,-1,-3,-11,3,72,-66,-21,0,11,-8,-4,8,-18,24,-20,10,-7,0,77,-74,-11,82,-71,4,-9,-4,6,0,55,11,-70,-14,-1,2,-4,81,-68,-13,10,-2,42,25,-52,20,-3,-12,-5,10,-7,0,77,-74,-6,77,-68,-6,2,1,-9,1,-6,6,70,-8,-79,77,-79,51,25,-79
};

	/**
	 * Used as a position argument to decode, so changing it changes every string decoded from a
	 * seed-based position.
	 */
	private static int seed = 129;


	private static final String	TAG = AuthorizeTask.class.getSimpleName();


	/**
	 * Forwards to the six-argument overload with an empty publisherId and no subdomain form; mind
	 * the differing parameter order between overloads.
	 */
	public static AuthorizeTask authorize(Context context, String requestUrl, String clientId, String clientTag) {
		return authorize(context, requestUrl, clientId, clientTag, "", false);
	}

	public static AuthorizeTask authorize(Context context, String requestUrl, String publisherId, String clientId, String clientTag) {
		AuthorizeTask task = new AuthorizeTask();
		try {
			task.context     = context;
			task.publisherId = publisherId;
			task.clientId    = clientId;
			task.clientTag   = clientTag;
			task.url         = new URL(requestUrl);
			task.requestUrl  = requestUrl;

			new StringBuilder().append(TAG).append(decode(-encodedTable[63], 298, encodedTable[395])).append(publisherId);
			// On Wi-Fi the server is never called, and the destination is the request url's own
			// host and port (-1 when the url names none).
			if (task.isWifiConnected()) {
				task.state     = STATE_WIFI;
				task.resultUrl = task.requestUrl;
				task.destHost  = task.url.getHost();
				task.destPort  = task.url.getPort();
				return task;
			}

			new StringBuilder().append(TAG).append(decode(encodedTable[60], seed + 1, -encodedTable[386]));
			// runSync returns the same task object, filled in by run.
			task           = runSync(task);
		} catch (Exception e) {
			new StringBuilder().append(TAG).append(decode(encodedTable[0], 196, -encodedTable[15])).append(e.getMessage());
			// If the URL constructor threw, task.url stays null, so the branch below leaves
			// destHost and destPort unset.
			task.state     = STATE_FAILED;
		}

		// overridePort is -1 unless the server sent one, so an authorized task may report port -1.
		if (task.state == STATE_AUTHORIZED) {
			String host = task.hostPrefix + decode(encodedTable[23] - 1, 268, encodedTable[407]) + task.overrideHost;
			if (task.onSpecialNetwork)
				host = task.hostPrefix + decode(encodedTable[23], 375, encodedTable[250]) + decode(encodedTable[23] - 1, 268, encodedTable[407]) + task.overrideHost;
			task.destHost = host;
			task.destPort = task.overridePort;
		} else if (task.url != null) {
			task.destHost = task.url.getHost();
			task.destPort = task.url.getPort();
		}

		return task;
	}

	/**
	 * The server post must not run on the Android main thread, so a worker runs it there, but the
	 * caller still blocks on join until it ends; on any other thread it runs inline.
	 */
	private static AuthorizeTask runSync(AuthorizeTask task) {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			// We are on main/UI thread, spawn separate thread.
			new StringBuilder().append(TAG).append(decode(encodedTable[633], encodedTable[633] | 0x16a, encodedTable[43]));
			Thread t = new Thread(task);
			t.start();
			try {
				t.join();
			} catch (Exception e) {
			}
		} else {
			// We are on background thread.
			task.run();
		}
		return task;
	}

	/**
	 * port -1 is what URL.getPort returns when no port is given, so the no-port formats are used
	 * then; the query forms are used only for a non-null, non-empty query.
	 */
	private static String buildUrl(String hostPrefix, String host, int port, String path, String query) {
		String newUrl;
		if (port == -1) {
			// No port weirdness.
			if (query != null && query.length() != 0) {
				newUrl = String.format(decode(-encodedTable[27], 712, encodedTable[98]), host, path, query);
			} else {
				newUrl = String.format(decode(-encodedTable[27], -encodedTable[484], -encodedTable[484]), host, path);
			}
		} else {
			if (query != null && query.length() != 0) {
				newUrl   = String.format(decode(-encodedTable[27], 140, encodedTable[395]), host, port, path, query);
			} else {
				newUrl   = String.format(decode(-encodedTable[27], encodedTable[192], encodedTable[98]), host, port, path);
			}
		}
		// authorize passes the url's protocol here and run passes null, so the url sent to the
		// server carries no scheme prefix.
		if (hostPrefix != null && hostPrefix.length() > 0) newUrl = hostPrefix + decode(encodedTable[407], encodedTable[407] | 0x139, encodedTable[250]) + newUrl;
		return newUrl;
	}


	public static AuthorizeTask authorizeWithRedirect(Context context, String url, String publisherId, String clientId, String clientTag) {
		// publisherId goes in the fifth slot here because the six-argument overload takes it after
		// clientTag.
		return authorize(context, url, clientId, clientTag, publisherId, true);
	}

	// Publisher id path: the id is also the request, as SmiSdk passes its ids. The task has no
	// country field, so in these three the country is not sent.
	public static AuthorizeTask authorizeBrowser(Context context, String publisherId, String country, String clientId, String clientTag) {
		return authorize(context, publisherId, publisherId, clientId, clientTag);
	}

	// Partner id path; the result is the rewritten url (in the web view's subdomain form when useSubdomain).
	public static AuthorizeTask authorizeWithCountry(Context context, String partnerId, String country, String clientId, String clientTag, boolean useSubdomain) {
		return authorize(context, partnerId, clientId, clientTag, "", useSubdomain);
	}

	// Url path for sockets; the result is the destination host and port.
	public static AuthorizeTask authorizeUrl(Context context, String url, String country, String clientId, String clientTag) {
		return authorize(context, url, "", clientId, clientTag);
	}

	private String sslSuffix(boolean isSsl) {
		return onSpecialNetwork && isSsl ? decode(encodedTable[23], 375, encodedTable[250]) : "";
	}

	/**
	 * Dispatches to the five-argument overload only when called with all six arguments; the result
	 * url is rebuilt, while the five-argument path fills destHost and destPort.
	 */
	public static AuthorizeTask authorize(Context context, String requestUrl, String clientId, String clientTag, String publisherId, boolean useSubdomain) {
		try {
			AuthorizeTask task = new AuthorizeTask();
			// Service hosts return at once with only resultUrl and state set; context and ids stay
			// unset.
			if (isServiceHost(requestUrl)) {
				task.resultUrl = requestUrl;
				task.state     = STATE_SERVICE_HOST;
				return task;
			}
			task.context     = context;
			task.clientId    = clientId;
			task.clientTag   = clientTag;
			task.publisherId = publisherId;
			task.useSubdomain = useSubdomain;

			URL url      = new URL(requestUrl);
			String query = url.getQuery();
			String strippedQuery = "";
			// Empty pairs are skipped; two recognised keys are removed from the query, one
			// replacing the publisherId argument and one setting requestUrl, and the other pairs
			// are rejoined in their original order.
			if (query != null) {
				String[] pairs = query.split(decode(-encodedTable[36], 236, encodedTable[407]));
				for (int i = 0; i < pairs.length; i++) {
					String pair = pairs[i];
					if (pair.isEmpty()) continue;
					String[] keyValue = pair.split(decode(-encodedTable[484], 307, encodedTable[407]));
					String  key  = keyValue[0];
					String  val  = "";
					if (keyValue.length > 1) val = keyValue[1];
					if (key.equals(decode(encodedTable[43], 256, encodedTable[395]))) {
						task.publisherId = val;
					} else if (key.equals(decode(encodedTable[60], encodedTable[60] | 0x21, (encodedTable[60] | 0x21) + 3))) {
						task.requestUrl = val;
					} else {
						if (strippedQuery.length() > 0) strippedQuery += decode(-encodedTable[36], 236, encodedTable[407]);
						strippedQuery += key + decode(-encodedTable[484], 307, encodedTable[407]) + val;
					}
				}
			}
			String rebuiltUrl = buildUrl(url.getProtocol(), url.getHost(), url.getPort(), url.getPath(), strippedQuery);
			// requestUrl is only set when the query carried that key; otherwise the url without
			// the two removed keys is used.
			if (task.requestUrl.isEmpty()) task.requestUrl = rebuiltUrl;

			// From here task.url is the rebuilt url, so run and the steps below never see the
			// removed keys.
			task.url = new URL(rebuiltUrl);

			if (task.isWifiConnected()) {
				task.state     = STATE_WIFI;
				task.resultUrl = task.requestUrl;
				return task;
			}

			if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
				task.run();
			} else {
				Thread thread = new Thread(task);
				thread.start();
				try {
					thread.join();
				} catch (Exception e) {
				}
			}

			// Checked exceptions from this method surface through sneakyThrow, so callers that
			// need them must catch Exception.
			if (task.error != null) throw task.error;

			if (task.state == STATE_AUTHORIZED) {
				String suffix = "";

				boolean isSsl = task.url.getProtocol().equals(decode(encodedTable[13], seed << 2, 60));
				boolean isPlainHttp = !isSsl;
				// On the special network a plain-http request gets an extra suffix; an https
				// request instead gets sslSuffix added to the host below.
				if (task.onSpecialNetwork && isPlainHttp) suffix = decode(encodedTable[11], seed | 0x164, encodedTable[151] - 1);

				String rebuiltQuery = task.url.getQuery();
				if (rebuiltQuery == null) rebuiltQuery = "";
				// With a query, suffix becomes the query, a separator, then the plain suffix;
				// without one it is only the plain suffix, possibly empty.
				if (rebuiltQuery.length() > 0) suffix = rebuiltQuery + decode(-encodedTable[36], 236, encodedTable[407]) + suffix;
				String path = task.url.getPath();

				decode(encodedTable[23] - 1, 482, -encodedTable[484]);
				String sslSuffix = "";
				if (task.onSpecialNetwork) {
					if (isSsl)  sslSuffix = decode(encodedTable[23], 375, encodedTable[250]);
				}

				String hostPlus;
				// Subdomain form folds the original host into one label by turning dots into
				// dashes after a decoded replacement.
				if (task.useSubdomain) {
					String strippedHost = task.url.getHost()
							.replace(decode(encodedTable[23], 282, encodedTable[407]), decode(encodedTable[23], 631, encodedTable[407] - 1))
							.replace('.', '-');
					hostPlus = task.hostPrefix + decode(encodedTable[23], 282, encodedTable[407]) + strippedHost + sslSuffix;
				} else {
					hostPlus = task.hostPrefix + sslSuffix + decode(encodedTable[23] - 1, 482, -encodedTable[484]);
				}

				String destHost = hostPlus + decode(encodedTable[23] - 1, 268, encodedTable[407]);
				if (task.overrideHost.isEmpty()) {
					destHost += task.url.getHost();
				} else {
					destHost += task.overrideHost;
				}

				// The server's port is used only together with a server host; an overridePort
				// without an overrideHost is ignored here.
				int    port          = task.url.getPort();
				if (!task.overrideHost.isEmpty()) port = task.overridePort;

				task.resultUrl = buildUrl(task.url.getProtocol(), destHost, port, path, suffix);
			} else {
				// Any state other than AUTHORIZED passes the request url through unchanged.
				task.resultUrl = task.requestUrl;
			}
			return task;
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static void closeCurrent() {
	}

	/**
	 * Returns an empty string when either marker is missing from the host; otherwise turns dashes
	 * back into dots, undoing the dash form built when useSubdomain is set.
	 */
	private static String extractSubdomain(String host) {
		String subdomain = "";

		int start = host.indexOf(decode(encodedTable[23] - 1, seed | 0x70, encodedTable[328]));
		if (start < 0) {
			new StringBuilder().append(decode(encodedTable[42], encodedTable[58], encodedTable[278])).append(host);
		} else {
			String prefix = host.substring(0, start);
			new StringBuilder().append(decode(encodedTable[0], 325, -encodedTable[53])).append(prefix);
			start = host.indexOf(decode(encodedTable[23], 282, encodedTable[407]));
			if (start < 0) {
				new StringBuilder().append(decode(encodedTable[42], 581, -encodedTable[80])).append(prefix);
			} else {
				subdomain = prefix.substring(start + 1).replace('-', '.').replace(decode(encodedTable[23] - 1, 158, encodedTable[407] - 1), decode(encodedTable[23], 282, encodedTable[407]));
			}
		}

		return subdomain;
	}

	/**
	 * False for a malformed url or an empty host.
	 */
	public static boolean isServiceHost(String requestUrl) {
		boolean isServiceHost = false;
		try {
			URL url  = new URL(requestUrl);
			String host  = url.getHost();
			if (!host.isEmpty()) isServiceHost = host.endsWith(decode(encodedTable[23] - 1, 547, -encodedTable[386]));
		} catch (MalformedURLException e) {
			new StringBuilder().append(TAG).append(decode(encodedTable[0], 690, encodedTable[161])).append(requestUrl).append(decode(encodedTable[183], 307, 46)).append(e.getMessage());
		}
		return isServiceHost;
	}

	private static String parseHostKey(String requestUrl) {
		String host = "";
		try {
			URL url  = new URL(requestUrl);
			host     = extractSubdomain(url.getHost());
			new StringBuilder().append(decode(-encodedTable[265], 632, 48)).append(host);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return host;
	}

	/**
	 * On the special network exactly one of plainSuffix and sslSuffix is non-empty, chosen by
	 * scheme; off it both are empty.
	 */
	private String plainSuffix(boolean isSsl) {
		return onSpecialNetwork && !isSsl ? decode(encodedTable[11], seed | 0x164, encodedTable[151] - 1) : "";
	}

	private void setSponsorLogoUri(String sponsorLogoUri) {
			this.sponsorLogoUri = sponsorLogoUri;
	}private String buildHostPlus(boolean isSsl) {
		decode(encodedTable[23] - 1, 482, -encodedTable[484]);
		String sslSuffix = "";
		if (onSpecialNetwork) {
			if (isSsl)  sslSuffix = decode(encodedTable[23], 375, encodedTable[250]);
		}

		String hostPlus;
		if (useSubdomain) {
			String strippedHost = url.getHost().replace(decode(encodedTable[23], 282, encodedTable[407]), decode(encodedTable[23], 631, encodedTable[407] - 1)).replace('.', '-');
			hostPlus   = hostPrefix + decode(encodedTable[23], 282, encodedTable[407]) + strippedHost + sslSuffix;
		} else {
			hostPlus   = hostPrefix + sslSuffix + decode(encodedTable[23] - 1, 482, -encodedTable[484]);
		}
		return hostPlus;
	}

	private void setOperatorLogoUri(String operatorLogoUri) {
			this.operatorLogoUri = operatorLogoUri;
	}private String buildDestHost(boolean isSsl) {
		decode(encodedTable[23] - 1, 482, -encodedTable[484]);
		String sslSuffix = "";
		if (onSpecialNetwork) {
			if (isSsl)  sslSuffix = decode(encodedTable[23], 375, encodedTable[250]);
		}

		String hostPlus;
		if (useSubdomain) {
			String strippedHost = url.getHost().replace(decode(encodedTable[23], 282, encodedTable[407]), decode(encodedTable[23], 631, encodedTable[407] - 1)).replace('.', '-');
			hostPlus   = hostPrefix + decode(encodedTable[23], 282, encodedTable[407]) + strippedHost + sslSuffix;
		} else {
			hostPlus   = hostPrefix + sslSuffix + decode(encodedTable[23] - 1, 482, -encodedTable[484]);
		}

		String destHost = hostPlus + decode(encodedTable[23] - 1, 268, encodedTable[407]);
		if (overrideHost.isEmpty()) {
			destHost += url.getHost();
		} else {
			destHost += overrideHost;
		}

		return destHost;
	}

	private void setServiceLogoUri(String serviceLogoUri) {
			this.serviceLogoUri = serviceLogoUri;
	}private void setCpLogoUri(String cpLogoUri) {
			this.cpLogoUri = cpLogoUri;
	}private void setExtraLogoUri(String extraLogoUri) {
			this.extraLogoUri = extraLogoUri;
	}private String getSponsorLogoUri() {
			return sponsorLogoUri;
	}private String getOperatorLogoUri() {
			return operatorLogoUri;
	}private String getServiceLogoUri() {
			return serviceLogoUri;
	}private String getCpLogoUri() {
			return cpLogoUri;
	}private String getExtraLogoUri() {
			return extraLogoUri;
	}private boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(decode(-encodedTable[63], 536, encodedTable[0]));
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.isConnected();
	}

	private String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * Mirrors the result url built in the authorized branch of the six-argument authorize.
	 */
	private String buildRequestUrl() {
		String suffix = "";

		boolean isSsl = url.getProtocol().equals(decode(encodedTable[13], seed << 2, 60));
		boolean isPlainHttp = !isSsl;
		if (onSpecialNetwork && isPlainHttp) suffix = decode(encodedTable[11], seed | 0x164, encodedTable[151] - 1);

		String query = url.getQuery();
		if (query == null) query = "";
		if (query.length() > 0) suffix = query + decode(-encodedTable[36], 236, encodedTable[407]) + suffix;
		String path = url.getPath();

		String destHost = buildDestHost(isSsl);

		int port = url.getPort();
		if (!overrideHost.isEmpty()) port = overridePort;

		return buildUrl(url.getProtocol(), destHost, port, path, suffix);
	}

	/**
	 * Same host the five-argument authorize builds for an authorized task.
	 */
	private String buildFallbackUrl() {
		String readUrl   = hostPrefix + decode(encodedTable[23] - 1, 268, encodedTable[407]) + overrideHost;
		if (onSpecialNetwork) readUrl   = hostPrefix + decode(encodedTable[23], 375, encodedTable[250]) + decode(encodedTable[23] - 1, 268, encodedTable[407]) + overrideHost;
		return readUrl;
	}

	/**
	 * onSpecialNetwork must already be set by run, or the default endpoint is always chosen.
	 */
	private String buildEndpointUrl() {
		String endpointUrl = decode(encodedTable[13], encodedTable[385], encodedTable[179]);
		if (onSpecialNetwork) endpointUrl = decode(encodedTable[13], 418, encodedTable[6]);
		return endpointUrl;
	}public final String getOverrideHost() {
		return overrideHost;
	}

	public final int getOverridePort() {
		return overridePort;
	}

	public final String getDestHost() {
		return destHost;
	}
	public final int getDestPort() {
		return destPort;
	}

	public final int getState() {
		return state;
	}

	public final String getResultUrl() {
		return resultUrl;
	}

	public final int getResponseCode() {
		return responseCode;
	}

	public final String getResponseMessage() {
		return responseMessage;
	}

	public final String getNetworkOperatorCode() {
		return networkOperatorCode;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void run() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(decode(encodedTable[91], encodedTable[88], encodedTable[88] & 0x3c));
			String operatorName = tm.getNetworkOperatorName().toLowerCase().trim();
			// An empty operator name, or one equal to a decoded placeholder, is replaced by a
			// fixed decoded default before it is sent.
			if (operatorName == null || operatorName.length() == 0 || operatorName.equalsIgnoreCase(decode(encodedTable[60], seed | 0x172, -encodedTable[484])))
				operatorName = decode(encodedTable[65], encodedTable[65] | 0x228, encodedTable[98]);

			networkOperatorCode  = tm.getNetworkOperator();
			// getNetworkOperator gives the numeric MCC+MNC string; one exact match flips
			// onSpecialNetwork, which picks the endpoint and the url suffixes.
			onSpecialNetwork     = networkOperatorCode != null && networkOperatorCode.equals(decode(encodedTable[2], encodedTable[23], -encodedTable[122]));

			new StringBuilder().append(TAG).append(decode(encodedTable[20], encodedTable[20] | 0xa0, encodedTable[151] - 1)).append(operatorName);

			String endPointUrl = buildEndpointUrl();

			JSONObject json = new JSONObject();

			// Ids are trimmed in place, so the cache entry below stores the trimmed values; empty
			// ones are left out of the request.
			if (clientId != null) clientId = clientId.trim();
			if (clientId != null && !clientId.isEmpty()) json.put(decode(encodedTable[65], encodedTable[65] | 0x9a, -encodedTable[122]), clientId);

			if (clientTag != null) clientTag = clientTag.trim();
			if (clientTag != null && !clientTag.isEmpty()) json.put(decode(encodedTable[43], 368, 60), clientTag);

			json.put(decode(encodedTable[20], 570, encodedTable[115]), operatorName);

			// This local shadows the requestUrl field; the schemeless form is what is sent and
			// what is cached.
			String requestUrl = buildUrl(null, url.getHost(), url.getPort(), url.getPath(), url.getQuery());
			json.put(decode(encodedTable[65], 280, encodedTable[250]), requestUrl);

			if (publisherId != null) publisherId = publisherId.trim();
			if (publisherId != null && ! publisherId.isEmpty()) json.put(decode(-encodedTable[63], 520, encodedTable[45]), publisherId);

			String subscriberId = tm.getSubscriberId();
			if (subscriberId == null) subscriberId = "";
			if (!subscriberId.isEmpty()) json.put(decode(encodedTable[633], 295, -encodedTable[484]), subscriberId);

			String protocol = url.getProtocol();
			if (protocol == null || protocol.isEmpty()) protocol = decode(encodedTable[633], 615, encodedTable[407] - 1);
			json.put(decode(encodedTable[91], 577, 60), url.getProtocol());
			new StringBuilder().append(TAG).append(decode(encodedTable[7], 563, encodedTable[115])).append(endPointUrl);
			new StringBuilder().append(TAG).append(decode(encodedTable[91], 528, encodedTable[45])).append(json.toString());

			String resultJson = HttpPoster.post(endPointUrl, json.toString());

			new StringBuilder().append(TAG).append(decode(encodedTable[7], seed | 0x14, encodedTable[395])).append(resultJson);

			json               = new JSONObject(resultJson);
			JSONObject payload = json.getJSONObject(decode(encodedTable[4], 236, -encodedTable[122]));
			String responseCodeString = payload.getString(decode(-encodedTable[63], 265, -encodedTable[484]));
			// A non-numeric code throws here and ends as STATE_FAILED.
			responseCode       = Integer.parseInt(responseCodeString.trim());
			responseMessage    = payload.getString(decode(encodedTable[142], 625, encodedTable[98]));

			// The success test compares the untrimmed string, while responseCode was parsed after
			// trimming.
			if (responseCodeString.equals(decode(encodedTable[473], 295, encodedTable[407]))) {
				payload = json.getJSONObject(decode(-encodedTable[265], 372, -encodedTable[484]));
				// hostPrefix is required on success: getString throws if it is absent, leaving the
				// state FAILED.
				hostPrefix = payload.getString(decode(encodedTable[6], encodedTable[6] | 0xb9, encodedTable[0]));
				if (payload.has(decode(encodedTable[4], 290, -encodedTable[122]))) overrideHost = payload.getString(decode(encodedTable[4], 290, -encodedTable[122]));
				if (payload.has(decode(encodedTable[4], encodedTable[4] | 0xe0, -encodedTable[122]))) overridePort = payload.getInt(decode(encodedTable[4], encodedTable[4] | 0xe0, -encodedTable[122]));
				if (payload.has(decode(-encodedTable[265], 164, encodedTable[115]))) sponsorLogoUri = payload.getString(decode(-encodedTable[265], 164, encodedTable[115]));
				if (payload.has(decode(-encodedTable[53], 616, encodedTable[395]))) expiryTime = payload.getLong(decode(-encodedTable[53], 616, encodedTable[395]));

				if (payload.has(decode(encodedTable[4], encodedTable[407], encodedTable[151]))) operatorLogoUri = payload.getString(decode(encodedTable[4], encodedTable[407], encodedTable[151]));

				if (payload.has(decode(encodedTable[20], 502, 50))) serviceLogoUri = payload.getString(decode(encodedTable[20], 502, 50));

				if (payload.has(decode(-encodedTable[265], 268, encodedTable[121]))) extraLogoUri = payload.getString(decode(-encodedTable[265], 268, encodedTable[121]));

				if (payload.has(decode(-encodedTable[63], 282, encodedTable[45]))) cpLogoUri = payload.getString(decode(-encodedTable[63], 282, encodedTable[45]));

				// Set only after every field is read, so a parse error leaves the state FAILED
				// even though some fields may already be filled.
				state             = STATE_AUTHORIZED;

				EntryCache.addEntry(clientTag, clientId, hostPrefix, publisherId, expiryTime, overrideHost, sponsorLogoUri, overridePort, requestUrl);
			} else {
				new StringBuilder().append(TAG).append(decode(encodedTable[43], 648, -encodedTable[265])).append(responseCode);
				// Code 100 is the one reply treated as a rejection; any other non-success code is
				// a failure.
				if (responseCode == 100) {
					state         = STATE_REJECTED;
				} else {
					state         = STATE_FAILED;
				}
			}
		} catch (Exception e) {
			new StringBuilder().append(TAG).append(decode(encodedTable[0], 196, -encodedTable[15])).append(e.getMessage());
			state = STATE_FAILED;
		}
	}
}
