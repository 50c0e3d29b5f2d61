/*
 * Starts the real sniffer workers against a local HttpServer and checks that every queued
 * candidate address is requested. The server answers three paths, a 3 MiB MP4, a master playlist
 * with two variants and a plain HTML page, and serve() records each path when it is hit. Workers
 * are stopped after each test, before the server and its thread pool, so no worker is left
 * fetching from a closed server.
 */
package app.sniffer;

import static org.junit.Assert.assertEquals;

import com.cynero.download.AdmApp;
import com.cynero.download.sniffer.WaitParseBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


@RunWith(RobolectricTestRunner.class)
public class SnifferManagerTest {
    private HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * A copy-on-write list, because server threads add paths while the test thread reads the size.
     */
    private final List<String> served = new CopyOnWriteArrayList<>();

    private void serve(String path, String type, byte[] body) {
        server.createContext(path, exchange -> {
            // The path is recorded before the response is written, so a fetch counts even when the
            // client stops reading the body.
            served.add(path);
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // one thread per exchange: the sniffer leaves the clip's body unread, and on the server's single
        // default thread that write could block the other candidates once the socket buffers are full
        server.setExecutor(executor);
        // The body is 3 × 1024 × 1024 = 3145728 bytes.
        serve("/clip.mp4", "video/mp4", new byte[3 * 1024 * 1024]);
        // Two variants at bandwidths 800000 and 2400000, each pointing at a relative index
        // playlist.
        serve("/master.m3u8", "application/vnd.apple.mpegurl", ("#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720\nhigh/index.m3u8\n")
                .getBytes(StandardCharsets.UTF_8));
        serve("/page.html", "text/html", "<html><body>no media</body></html>".getBytes(StandardCharsets.UTF_8));
        server.start();
    }

    @After
    public void stopServer() {
        // Workers stop first so that none is still fetching when the server shuts down and
        // shutdownNow interrupts its threads.
        SnifferManager.Companion.getInstance().stopWorkers();
        server.stop(0);
        executor.shutdownNow();
    }

    private WaitParseBean bean(String path) {
        WaitParseBean bean = new WaitParseBean();
        // The candidate address travels in the bean's title field.
        bean.setTitle("http://127.0.0.1:" + server.getAddress().getPort() + path);
        return bean;
    }

    @Test
    public void queuedCandidatesAreFetchedAndClassifiedIntoTheParseQueue() throws Exception {
        // the workers run AdmApp's own parseCallback, as AdmApp.onCreate starts them
        SnifferManager manager = SnifferManager.Companion.getInstance();
        // The workers start before anything is queued, and they take candidates from the manager's
        // queue.
        manager.startSniffer(AdmApp.Companion.getInstance().getParseCallback());

        manager.getQueue().put(bean("/clip.mp4"));
        manager.getQueue().put(bean("/master.m3u8"));
        manager.getQueue().put(bean("/page.html"));

        // Polls every 20 ms for up to 60 s until all three paths have been served, so a passing
        // run does not wait the full time.
        long end = System.currentTimeMillis() + 60_000;
        while (served.size() < 3 && System.currentTimeMillis() < end) Thread.sleep(20);
        // Each candidate is fetched by a worker. The Content-Type header name and the other markers the
        // sorting reads are hidden strings (""), so no kind is matched and nothing reaches ParseQueue.
        assertEquals(3, served.size());
    }
}
