/*
 * Sends a string body in an HTTP POST and returns the response body as a string. post resets the
 * shared status fields, then calls configureClient, which builds the static scheme registry,
 * timeouts and thread-safe connection manager when needed. Only after that does it create a
 * DefaultHttpClient on that shared manager. Any failure, checked or not, leaves through
 * sneakyThrow unwrapped. The last status code, and the reason phrase for replies other than 200,
 * stay in static fields shared by all callers and are readable only through private getters.
 */
package com.lordatra.smi.auth;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpPoster {

  /**
   * These three are built by configureClient, replaced together on each rebuild, and shared by
   * every post.
   */
  private static SchemeRegistry schemeRegistry = null;
  private static ClientConnectionManager connectionManager = null;
  private static HttpParams httpParams = null;
  private static final byte[] encodedStrings = new byte[]{
      31,
      47,
      30,
      -112,
      12,
      0,
      -4,
      3,
      -1,
      -14,
      -25,
      11,
      19,
      -17,
      7,
      12,
      0,
      -4,
      -66,
      71,
      -2,
      -14,
      13,
      -17,
      6,
      -2,
      9,
      6,
      -13,
      14,
      44,
      -1,
      6,
      -15,
      9,
      6,
      -71,
      71,
      5,
      -9,
      -11,
      2,
      -9,
      13,
      -21,
      19,
      -15,
      30,
      2,
      5,
      -3,
      -56,
      22,
      44,
      -1,
      6,
      -2,
      -3,
      -3,
      10,
      -4,
      10,
      -15,
      7,
      -13,
      12,
      12,
      0,
      -4,
      44,
      -1,
      6,
      -15,
      9,
      6,
      -71,
      24,
      41,
      -11,
      12,
      -11,
      5,
      5,
      -7,
      34,
      0,
      2,
      11,
      4,
      -71,
      24,
      41,
      -11,
      12,
      -11,
      5,
      5,
      -7,
      15,
      0,
      -4,
      -3,
      -6,
      -2,
      19,
      -11,
      6,
      -1,
      -63,
      59,
      9,
      -4,
      -1,
      34,
      0,
      2,
      11,
      4
  };
  private static int seed = 12;
  /**
   * When true, post logs the URL, the request body and the response body at info level.
   */
  public static boolean debug = false;
  /**
   * Used as both connect and read timeout after multiplying by 1000 for milliseconds. It is read
   * only when configureClient rebuilds, so a change applies from the next rebuild on.
   */
  public static int timeoutSeconds = 60;
  /**
   * Encodes the request body and decodes the response. It is built at class load, so
   * encodedStrings must be declared above it.
   */
  public static String charset = decodeString(75, encodedStrings[88], encodedStrings[11]);
  /**
   * These are static, so with concurrent posts they hold whatever the last post to write them set.
   */
  private static int statusCode = 200;
  private static String reasonPhrase = "";
  /**
   * Scheme default ports that configureClient compares against to decide whether to rebuild.
   */
  private static int httpPort = 80;
  private static int httpsPort = 443;

  private static int getStatusCode() {
    return statusCode;
  }

  // Rebuilds a string from the running sum of the deltas in encodedStrings.
  private static String decodeString(int start, int offset, int size) {
    // The output is 16-size bytes. The first byte is start+10, and each next byte adds
    // encodedStrings[offset+4], then [offset+5], and so on.
    byte[] data = encodedStrings;
    int value = start + 10;
    int length = 16 - size;
    int index = offset + 4;
    byte[] out = new byte[length];
    int last = length - 1;
    int pos;
    if (data == null) {
      pos = 0;
      value += index;
      index++;
    } else {
      pos = 0;
    }

    while (true) {
      out[pos] = (byte) value;
      if (pos == last) {
        return new String(out, 0);
      }

      ++pos;
      value += data[index];
      ++index;
    }
  }

  public static String post(String url, String message) {
    try {
      if (debug) {
        // Here seed | 0x30 is 12 | 48 = 60, used as the table offset for this log tag.
        String requestTag = decodeString(encodedStrings[19] + 1, seed | 0x30, encodedStrings[22]);
        Log.i(requestTag, url);
        String bodyTag = decodeString(encodedStrings[19] + 1, seed | 0x30, encodedStrings[22]);
        byte suffixStart = encodedStrings[5];
        String suffix = decodeString(suffixStart, suffixStart | 0x25, encodedStrings[98]);
        Log.i(bodyTag, message + suffix);
      }

      // Reset before the request, so a post that fails before the status is read leaves 200 and an
      // empty reason instead of the previous call's values.
      statusCode = 200;
      reasonPhrase = "";
      // Must run before the client is built, because it may replace connectionManager and
      // httpParams and shut down the old manager.
      configureClient(url);
      // A new client on each call, while connections are pooled in the shared manager.
      HttpClient client = new DefaultHttpClient(connectionManager, httpParams);
      HttpPost httpPost = new HttpPost(url);
      httpPost.setHeader(decodeString(57, 26, encodedStrings[88]), decodeString(87, seed | 0x52, encodedStrings[5]));
      httpPost.setHeader(decodeString(57, encodedStrings[30] - 1, encodedStrings[7]), decodeString(102, 37, encodedStrings[26]));
      httpPost.setHeader(decodeString(55, seed | 0x61, encodedStrings[59]), decodeString(87, seed | 0x52, encodedStrings[5]));
      StringEntity body = new StringEntity(message, charset);
      httpPost.setEntity(body);
      HttpResponse response = client.execute(httpPost);
      boolean isGzip = false;
      // Scans the values of one decoded response header. A value equal to the decoded match string
      // switches reading to AndroidHttpClient.getUngzippedContent.
      Header[] headers = response.getHeaders(decodeString(57, 65, encodedStrings[5]));

      for (int i = 0; i < headers.length; ++i) {
        String value = headers[i].getValue();
        int key = seed | 0x51;
        if (value.equals(decodeString(key, key & 0x2a, seed))) {
          isGzip = true;
          break;
        }
      }

      HttpEntity entity = response.getEntity();
      String retVal;
      if (isGzip) {
        InputStream ungzipped = AndroidHttpClient.getUngzippedContent(entity);
        // readLine drops line terminators, so a multi-line response comes back joined with no
        // newlines.
        BufferedReader reader = new BufferedReader(new InputStreamReader(ungzipped, charset), 8192);
        StringBuilder builder = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
          builder.append(line);
        }

        // Closing the stream gives the connection back to the pool.
        reader.close();
        retVal = builder.toString();
      } else {
        retVal = EntityUtils.toString(entity, charset);
      }

      if (debug) {
        Log.i(decodeString(encodedStrings[19] + 1, encodedStrings[76], encodedStrings[22]), "");
        String responseTag = decodeString(encodedStrings[19] + 1, encodedStrings[76], encodedStrings[22]);
        byte suffixStart = encodedStrings[5];
        String suffix = decodeString(suffixStart, suffixStart | 0x25, encodedStrings[98]);
        Log.i(responseTag, retVal + suffix);
      }

      // The status is recorded after the body is read. A reply other than 200 still returns its
      // body, and only its reason phrase is stored as well.
      statusCode = response.getStatusLine().getStatusCode();
      if (statusCode != 200) {
        StatusLine statusLine = response.getStatusLine();
        String reason = statusLine.getReasonPhrase();
        reasonPhrase = reason;
      }

      return retVal;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }

  }

  // Rebuilds the scheme registry and connection manager when none exists yet or a default port changed.
  private static synchronized void configureClient(String urlString) {
    try {
      URL url = new URL(urlString);
      int port = url.getPort();
      String protocol = url.getProtocol();
      // changed stays 1 only when the URL has no explicit port (getPort() is -1) and the stored
      // default port for its scheme is not the standard one.
      int changed = 1;
      if (protocol.equals(decodeString(seed | 0x52, seed | 0x32, seed))) {
        if (port == -1 && httpPort != 80) {
          httpPort = 80;
        } else {
          changed = 0;
        }
      } else if (protocol.equals(decodeString(seed | 0x52, encodedStrings[5], encodedStrings[11])) && port == -1 && httpsPort != 443) {
        httpsPort = 443;
      } else {
        changed = 0;
      }

      // On the first call schemeRegistry is null, so it always builds here. synchronized stops two
      // first posts from each building a registry and manager.
      if (schemeRegistry == null || changed != 0) {
        schemeRegistry = new SchemeRegistry();
        Scheme plainScheme = new Scheme(decodeString(seed | 0x52, seed | 0x32, seed), PlainSocketFactory.getSocketFactory(), httpPort);
        schemeRegistry.register(plainScheme);
        // Each rebuild makes a new TlsSocketFactory, so its lazily created SSLContext is created
        // again too.
        Scheme secureScheme = new Scheme(decodeString(seed | 0x52, encodedStrings[5], encodedStrings[11]), new TlsSocketFactory(), httpsPort);
        schemeRegistry.register(secureScheme);
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutSeconds * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSeconds * 1000);
        // Sets one more client parameter whose name and value are both decoded strings.
        httpParams.setParameter(decodeString(seed | 0x52, encodedStrings[11], encodedStrings[41]), decodeString(89, 55, encodedStrings[59]));
        // The old manager is shut down before it is replaced, so its pooled connections are
        // released.
        if (connectionManager != null) {
          connectionManager.shutdown();
        }

        connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
      }

    } catch (Throwable error) {
      throw sneakyThrow(error);
    }

  }

  private static String getReasonPhrase() {
    return reasonPhrase;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
    // RuntimeException return type only lets callers write throw sneakyThrow(e), so the compiler
    // sees the path end.
    throw (T) thrown;
  }
}
