package app.download.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynero.download.AdmApp;
import com.cynero.download.bean.InsItem;
import com.cynero.download.bean.InsOwner;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InstagramLoadersTest {

    /** Records what a loader hands on. */
    static class Result implements DownloadListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile List<InsItem> items;
        volatile String source;
        volatile String error;

        @Override
        public void onItemsLoaded(List<InsItem> items, String nextPage, String folderName) {
            this.items = items;
            this.source = folderName;
            done.countDown();
        }

        @Override
        public void onError(String message, String response) {
            error = message;
            done.countDown();
        }
    }

    @Test
    public void storyLoaderFetchesTheAddressItIsGivenAndHandsOnTheParsedItems() throws Exception {
        String[] path = new String[1];
        byte[] body = ("{\"result\":[{\"pk\":\"1\",\"video_versions\":[{\"url\":\"http://h/v.mp4\"}],"
                + "\"image_versions2\":{\"candidates\":[{\"url\":\"big.jpg\"},{\"url\":\"small.jpg\"}]}}]}")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AdmApp app = AdmApp.Companion.getInstance();
        app.setLocationEnabled(false);
        app.setHashtagEnabled(false);
        Result result = new Result();
        try {
            String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/stories/ann/";
            DownloadController.INSTANCE.startLoadWithCallback(page, "http://h/stories/ann/", result);
            assertTrue(result.done.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        assertEquals("/stories/ann/", path[0]);
        assertNull(result.error);
        assertEquals(1, result.items.size());
        assertEquals("http://h/v.mp4", result.items.get(0).getItemUrl());
        assertTrue(result.items.get(0).isVideo());
        assertEquals(RegionHeaders.INSTANCE.getSourceUrl(), result.source);
    }

    @Test
    public void loaderWithHiddenEndpointsEndsWithItsErrorCallback() throws Exception {
        AdmApp.Companion.getInstance().setDownloading(true);
        Result result = new Result();
        InsDownloadController.INSTANCE.startLoad(new InsOwner("7", "", "", "ann", "Ann"), "http://h/ann/", result);
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals("http://h/ann/", result.error);
        assertNull(result.items);
        assertFalse(AdmApp.Companion.getInstance().isDownloading());
    }
}
