/*
 * Robolectric tests of the SDK's TLS helpers and its authorization call. One test makes a key with
 * the JDK keytool, runs a loopback echo server for two connections, and checks createSSLSocket
 * first with a given context, then with the SDK's own context fed by the trust-store system
 * properties. Another checks that HttpPoster and TlsSocketFactory refuse a certificate whose name
 * does not match the host. Two more fake the Wi-Fi state and check the returned SmiResult.
 * restoreTrustStore puts the trust-store properties back after each test.
 */
package com.lordatra.smi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordatra.smi.auth.HttpPoster;
import com.lordatra.smi.auth.TlsSocketFactory;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SmiSdkTest {

    /**
     * One password serves the generated store, its key entry and the build's keystore alike.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private static final String[] TRUST_PROPERTIES = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"};
    /**
     * Captured when JUnit creates the instance for a test, so it holds the values from before that
     * test; a null entry means the property was unset.
     */
    private final String[] savedTrust = {System.getProperty(TRUST_PROPERTIES[0]), System.getProperty(TRUST_PROPERTIES[1])};

    @After
    public void restoreTrustStore() {
        for (int i = 0; i < TRUST_PROPERTIES.length; i++) {
            // An unset property is cleared rather than set, since System.setProperty rejects a
            // null value.
            if (savedTrust[i] == null) System.clearProperty(TRUST_PROPERTIES[i]);
            else System.setProperty(TRUST_PROPERTIES[i], savedTrust[i]);
        }
    }

    @Test
    public void createSSLSocketTalksToLocalTlsServer() throws Exception {
        // A throwaway self-signed server key from the JDK's keytool.
        File keys = new File(folder.getRoot(), "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        // A zero exit code is required before the key file is read.
        assertEquals(0, keytool.waitFor());
        KeyStore serverKeys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            serverKeys.load(in, PASSWORD);
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        // Loading with null makes an empty store; it then gets only the server's certificate, not
        // its key.
        trusted.load(null, null);
        trusted.setCertificateEntry("server", serverKeys.getCertificate("server"));

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(serverKeys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // Null trust managers: the server does not check client certificates.
        serverContext.init(kmf.getKeyManagers(), null, null);
        // Port 0 picks a free port, with a backlog of 5, bound to loopback only.
        final SSLServerSocket server = (SSLServerSocket) serverContext.getServerSocketFactory()
                .createServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread echo = new Thread(() -> {
            try {
                // Exactly two accepts, one for each round trip below; after the second the thread
                // ends.
                for (int i = 0; i < 2; i++) {
                    // Each connection reads one line and answers "echo " plus that line; errors,
                    // including the one from closing the server, are swallowed.
                    try (SSLSocket s = (SSLSocket) server.accept()) {
                        String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                        s.getOutputStream().write(("echo " + line + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
            } catch (Exception ignored) {
            }
        });
        echo.start();
        try {
            // A given context: only it trusts the server so far.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);
            SSLContext clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, tmf.getTrustManagers(), null);
            // Connects by IP, matched by the certificate's IP entry; "one" comes back as "echo
            // one".
            assertEquals("echo one", roundTrip(SmiSdk.createSSLSocket("127.0.0.1", server.getLocalPort(), clientContext), "one"));

            // The SDK's own context trusts what the system trust store trusts (DelegatingTrustManager).
            File trustFile = new File(folder.getRoot(), "trust.p12");
            try (OutputStream out = new FileOutputStream(trustFile)) {
                // The same trusted store is written to a file so the system trust-store properties
                // can point at it.
                trusted.store(out, PASSWORD);
            }
            System.setProperty(TRUST_PROPERTIES[0], trustFile.getPath());
            System.setProperty(TRUST_PROPERTIES[1], new String(PASSWORD));
            // Connects by host name through the SDK's context, which only now trusts the server.
            assertEquals("echo two", roundTrip(SmiSdk.createSSLSocket(context, "localhost", server.getLocalPort()), "two"));
        } finally {
            // Closing unblocks a pending accept if a round trip failed early.
            server.close();
            // The join is bounded at five seconds so a stuck echo thread cannot hang the run.
            echo.join(5000);
        }
    }

    private static String roundTrip(SSLSocket socket, String line) throws Exception {
        // The socket is closed after one reply line, which readLine returns without its newline.
        try (SSLSocket s = socket) {
            s.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }

    /**
     * Conscrypt is off because this test starts the JDK's HttpsServer in-process.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void postRefusesACertificateForAnotherHost() throws Exception {
        // The build's server key, whose certificate names localhost only.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The keystore path comes from the localservices.keystore system property.
        try (InputStream in = new FileInputStream(System.getProperty("localservices.keystore"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        // Port 0 picks a free port; backlog 0 leaves the system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        // The handler answers 200 with the request body unchanged, so a successful post returns
        // its own payload.
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        String address = InetAddress.getLoopbackAddress().getHostAddress();
        try {
            // The name localhost matches the certificate, so the post gets "echo" back.
            assertEquals("echo", HttpPoster.post("https://localhost:" + port + "/", "echo"));
            try {
                // The loopback IP literal is not named in the certificate.
                HttpPoster.post("https://" + address + ":" + port + "/", "echo");
                // fail throws an AssertionError, which the catch for Exception below does not
                // swallow.
                fail("certificate for localhost accepted for " + address);
            } catch (Exception e) {
                // Any other exception type, such as a plain I/O error, fails the test with its
                // text.
                assertTrue(e.toString(), e instanceof SSLException);
            }
            // Layered over a connected socket, as through a proxy tunnel.
            try (Socket tunnel = new Socket(address, port)) {
                // TLS is layered with autoClose over an already connected plain socket; the test
                // expects this creation to refuse the certificate.
                new TlsSocketFactory().createSocket(tunnel, address, port, true);
                fail("certificate for localhost accepted for " + address);
            } catch (SSLException expected) {
            }
        } finally {
            // stop(0) stops at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void getSDAuthAnswersWifiOnWifi() {
        // On Wi-Fi the result is WIFI and carries the URL unchanged.
        setWifi(true);
        String url = "http://partner.example/page";
        SmiResult result = SmiSdk.getSDAuth(context, url);
        assertEquals(SmiResult.WIFI, result.getState());
        assertEquals(url, result.getUrl());
    }

    @Test
    public void getSDAuthAnswersNotAvailableOffWifiWhenTheRequestFails() {
        // Off Wi-Fi the test expects SD_NOT_AVAILABLE, again with the URL unchanged.
        setWifi(false);
        String url = "http://partner.example/page";
        SmiResult result = SmiSdk.getSDAuth(context, url, "tag", "en");
        assertEquals(SmiResult.SD_NOT_AVAILABLE, result.getState());
        assertEquals(url, result.getUrl());
    }

    private void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type, subtype 0, available, and state; both states follow
        // connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
