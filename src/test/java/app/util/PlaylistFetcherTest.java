/*
 * Guards that PlaylistFetcher.fetch leaves the process-wide HttpsURLConnection default hostname
 * verifier and socket factory in place. It captures both before a fetch from a local plain-HTTP
 * server and compares them by identity afterwards. The server answers with a minimal "#EXTM3U"
 * body so that fetch has something to return.
 */
package app.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFetcherTest {

    @Test
    public void fetchLeavesTheSecureConnectionDefaultsAsTheyWere() throws Exception {
        // Captured before the fetch; assertSame compares identity, so swapping in an equivalent
        // object would still fail.
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list.m3u", exchange -> {
            byte[] body = "#EXTM3U\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertNotNull(PlaylistFetcher.fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/list.m3u"));
        } finally {
            // The identity checks sit in finally, so they run even when fetch returns null or
            // throws.
            server.stop(0);
            // every later https connection in the process takes these defaults
            assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
            assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
        }
    }
}
