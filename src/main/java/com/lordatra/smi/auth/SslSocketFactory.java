/*
 * Hands out TLS sockets that are already connected. createSocket and createSocketForContext use
 * the one lazily made instance's TlsSocketFactory, while createSocketWithSslContext uses the
 * socket factory of the SSLContext passed in. All three paths end in connect.
 */
package com.lordatra.smi.auth;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Connected TLS sockets for SmiSdk: from the SDK's own context (TlsSocketFactory, which trusts
 * through DelegatingTrustManager) or from a context the caller gives.
 */
public final class SslSocketFactory {

	/**
	 * Made on the first getInstance call and kept for the life of the process.
	 */
	private static SslSocketFactory instance;

	private final TlsSocketFactory tlsSocketFactory = new TlsSocketFactory();

	private SslSocketFactory() {
	}

	/**
	 * Synchronized so that two threads making the first call at once still share a single
	 * instance.
	 */
	public static synchronized SslSocketFactory getInstance() {
		if (instance == null) instance = new SslSocketFactory();
		return instance;
	}

	public SSLSocket createSocket(InetSocketAddress address) throws IOException {
		return connect((SSLSocket) tlsSocketFactory.createSocket(), address);
	}

	public static SSLSocket createSocketWithSslContext(InetSocketAddress address, SSLContext sslContext) throws IOException {
		return connect((SSLSocket) sslContext.getSocketFactory().createSocket(), address);
	}

	/**
	 * Goes through the shared instance, so the result is the same as calling createSocket on it.
	 */
	public static SSLSocket createSocketForContext(Context ctx, InetSocketAddress address) throws IOException {
		return getInstance().createSocket(address);
	}

	/**
	 * Socket.connect with no timeout blocks until the connection is made or fails with an
	 * IOException. The TLS handshake is not started here.
	 */
	private static SSLSocket connect(SSLSocket socket, InetSocketAddress address) throws IOException {
		socket.connect(address);
		return socket;
	}
}
