/*
 * Lets the HTTP client open TLS sockets either new (createSocket, then connectSocket) or layered
 * over an existing socket. Each instance creates one SSLContext lazily on first use, initialised
 * with a DelegatingTrustManager and no explicit key managers or randomness source, and then reuses
 * it. connectSocket and the layered createSocket both check the certificate against the host
 * before returning, so a socket that fails the check is never returned.
 */
package com.lordatra.smi.auth;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Socket factory for the https scheme in HttpPoster. Its SSLContext uses a DelegatingTrustManager
 * built on the platform's default trust store, and each connected socket's certificate must name
 * the host it was opened for.
 */
public class TlsSocketFactory implements LayeredSocketFactory {

  private static final byte[] encodedStrings = new byte[]{
      89,
      -35,
      22,
      -5,
      -8,
      7
  };
  private static int seed = 68;
  /**
   * Shared by all instances. verify throws an IOException such as SSLException when the peer
   * certificate does not match the host.
   */
  private static final X509HostnameVerifier hostnameVerifier = new BrowserCompatHostnameVerifier();

  /**
   * Null until a socket is first needed, then reused for every socket this instance creates.
   */
  private SSLContext sslContext;

  public TlsSocketFactory() {
    sslContext = null;
  }

  // Rebuilds a three-character string from the running sum of the deltas in encodedStrings.
  private static String decodeString(int offset) {
    // Always gives 3 chars: 84 first, then the running sum adds encodedStrings[offset+5] and
    // [offset+6].
    byte[] data = encodedStrings;
    int index = offset + 4;
    byte[] out = new byte[3];
    int pos;
    int value;
    if(data == null) {
      pos = 0;
      value = 3 + 3;
    } else {
      value = 84;
      pos = 0;
    }

    while(true) {
      ++index;
      int next = pos + 1;
      out[pos] = (byte) value;
      if(next == 3) {
        return new String(out, 0);
      }

      byte delta = data[index];
      pos = next;
      value = delta + value;
    }
  }

  private static SSLContext createSslContext() throws IOException {
    try {
      // Called with -1, decodeString reads table entries 4 and 5 to build the name passed to
      // SSLContext.getInstance.
      String protocol = decodeString(-1);
      SSLContext retVal = SSLContext.getInstance(protocol);
      DelegatingTrustManager trustManager = new DelegatingTrustManager(null);
      // Trust decisions come only from the DelegatingTrustManager, which wraps the platform's
      // default trust manager.
      retVal.init(null, new TrustManager[]{ trustManager }, null);
      return retVal;
    } catch(Exception e) {
      // Any setup failure, such as an unknown protocol or an empty trust manager list, becomes an
      // IOException carrying only the message, so the original cause and stack trace are lost.
      String message = e.getMessage();
      throw new IOException(message);
    }
  }

  private SSLContext getSslContext() throws IOException {
    if(sslContext == null) {
      sslContext = createSslContext();
    }

    return sslContext;
  }

  @Override
  public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
    // Both timeouts are in milliseconds, taken from the client's params; 0 means no timeout for
    // connect and for reads.
    int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
    int soTimeout = HttpConnectionParams.getSoTimeout(params);
    InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
    // Uses a socket the pool already made through createSocket() if one is passed, otherwise makes
    // a new one. The cast fails for a socket that is not an SSLSocket.
    SSLSocket sslSock = (SSLSocket) (sock != null ? sock : this.createSocket());
    // Binds locally only when an address or a positive port is given. A negative port becomes 0,
    // which lets the system pick one.
    if(localAddress != null || localPort > 0) {
      if(localPort < 0) {
        localPort = 0;
      }

      InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
      sslSock.bind(isa);
    }

    sslSock.connect(remoteAddress, connTimeout);
    sslSock.setSoTimeout(soTimeout);
    try {
      // Runs after connect. On a mismatch the socket is closed before the exception is rethrown,
      // so it is not left open.
      hostnameVerifier.verify(host, sslSock);
    } catch(IOException e) {
      sslSock.close();
      throw e;
    }
    return sslSock;
  }

  @Override
  public Socket createSocket() throws IOException {
    if(sslContext == null) {
      sslContext = createSslContext();
    }

    return sslContext.getSocketFactory().createSocket();
  }

  @Override
  public boolean isSecure(Socket socket) {
    // Every socket from this factory is TLS, so the argument is not inspected.
    return true;
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    if(sslContext == null) {
      sslContext = createSslContext();
    }

    SSLSocket sslSock = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    // Checks the certificate against host before the layered socket is returned.
    hostnameVerifier.verify(host, sslSock);
    return sslSock;
  }

  @Override
  public boolean equals(Object o) {
    // All instances are equal and share one hash code, which keeps equals and hashCode consistent.
    return o != null && o.getClass().equals(TlsSocketFactory.class);
  }

  @Override
  public int hashCode() {
    return TlsSocketFactory.class.hashCode();
  }
}
