/*
 * Drives the loaders and their wait threads through DownloadListener callbacks and checks how each
 * load ends: with parsed items, or with onError carrying the page address as its message. A local
 * HttpServer on a free port answers wherever a test needs a real fetch. The controllers and AdmApp
 * are shared singletons, so each test first sets the flags it relies on and resets flags and
 * stored items in finally blocks, which keeps one test's leftovers from steering the next. Each
 * listener signals through a latch or a semaphore, so the test thread waits with a timeout instead
 * of hanging.
 */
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

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InstagramLoadersTest {

    /** Records what a loader hands on. */
    static class Result implements DownloadListener {
        /**
         * With a count of 1, whichever callback fires first releases await, and the fields are
         * written before countDown so the waiting thread sees them.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * These are volatile because the loader thread writes them and the test thread reads them.
         */
        volatile List<InsItem> items;
        volatile String source;
        volatile String error;

        @Override
        public void onItemsLoaded(List<InsItem> items, String insUrl, String sourceName) {
            this.items = items;
            this.source = sourceName;
            done.countDown();
        }

        @Override
        public void onError(String message, String response) {
            error = message;
            done.countDown();
        }
    }

    /** Fails while handing the items on; counts its errors. */
    static class ThrowingResult implements DownloadListener {
        /**
         * This counts every call to onItemsLoaded, even though each call throws.
         */
        final AtomicInteger deliveries = new AtomicInteger();
        /**
         * The semaphore starts with no permits and each onError adds one, so every tryAcquire
         * waits for one error and uses it up, counting the errors one by one.
         */
        final Semaphore errors = new Semaphore(0);

        @Override
        public void onItemsLoaded(List<InsItem> items, String insUrl, String sourceName) {
            deliveries.incrementAndGet();
            // The tests expect this throw to come back as a call to onError and the delivering
            // thread to end.
            throw new IllegalStateException("list not shown");
        }

        @Override
        public void onError(String message, String response) {
            errors.release();
        }
    }

    /**
     * Collections.singletonList is immutable, and the item has only its URL set.
     */
    private static List<InsItem> oneItem() {
        InsItem item = new InsItem();
        item.setItemUrl("http://h/a.jpg");
        return Collections.singletonList(item);
    }

    /** Nothing but the profile wait runs, and it finds no profile request. */
    private static void loadersOff() {
        // These flags live on the AdmApp singleton and keep their values for later tests until
        // something changes them.
        AdmApp app = AdmApp.Companion.getInstance();
        app.setStoryEnabled(false);
        app.setTagEnabled(false);
        app.setLocationEnabled(false);
        app.setHashtagEnabled(false);
        app.setNeedsRefresh(false);
    }

    @Test
    public void storyLoaderFetchesTheAddressItIsGivenAndHandsOnTheParsedItems() throws Exception {
        // A one-element array lets the handler lambda, which can only capture effectively final
        // variables, record the requested path.
        String[] path = new String[1];
        // The entry has a video version and two image candidates, and the assertions below expect
        // the video URL as the item.
        byte[] body = ("{\"result\":[{\"pk\":\"1\",\"video_versions\":[{\"url\":\"http://h/v.mp4\"}],"
                + "\"image_versions2\":{\"candidates\":[{\"url\":\"big.jpg\"},{\"url\":\"small.jpg\"}]}}]}")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestURI().getPath();
            // A fixed length equal to body.length tells the client exactly how many bytes follow.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AdmApp app = AdmApp.Companion.getInstance();
        // Only location and hashtag loading are turned off here; the other flags keep whatever
        // values the shared AdmApp already holds.
        app.setLocationEnabled(false);
        app.setHashtagEnabled(false);
        Result result = new Result();
        try {
            // The page address points at the local server, while the second argument is a
            // different address; the path assertion shows which one is fetched.
            String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/stories/ann/";
            DownloadController.INSTANCE.startLoadWithCallback(page, "http://h/stories/ann/", result);
            // Waits up to ten seconds for either callback, and false here fails the test instead
            // of hanging it.
            assertTrue(result.done.await(10, TimeUnit.SECONDS));
        } finally {
            // Stopped in finally so that a timeout still frees the port, and a delay of 0 stops
            // the server without waiting for open exchanges.
            server.stop(0);
        }
        // The request path matches the page argument, so the loader fetched the address it was
        // given.
        assertEquals("/stories/ann/", path[0]);
        assertNull(result.error);
        assertEquals(1, result.items.size());
        assertEquals("http://h/v.mp4", result.items.get(0).getItemUrl());
        assertTrue(result.items.get(0).isVideo());
        // The source name passed to onItemsLoaded is expected to be RegionHeaders' class name.
        assertEquals(RegionHeaders.INSTANCE.getClassName(), result.source);
    }

    @Test
    public void loaderWithHiddenEndpointsEndsWithItsErrorCallback() throws Exception {
        // The downloading flag is set first so that the last assertion can show the failed load
        // cleared it.
        AdmApp.Companion.getInstance().setDownloading(true);
        Result result = new Result();
        // No server runs for this load, and the test expects it to reach onError.
        InsDownloadController.INSTANCE.startLoad(new InsOwner("7", "", "", "ann", "Ann"), "http://h/ann/", result);
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals("http://h/ann/", result.error);
        assertNull(result.items);
        assertFalse(AdmApp.Companion.getInstance().isDownloading());
    }

    @Test
    public void profileFlagLeftByAnEarlierFetchDoesNotHoldTheNextLoad() throws Exception {
        loadersOff();
        // an earlier profile fetch found items and kept its flag
        DownloadController.INSTANCE.setProfileLoading(true);
        Result result = new Result();
        try {
            DownloadController.INSTANCE.startLoadWithCallback("http://h/ann/", "http://h/ann/", result);
            // Passing means the load reached onError within ten seconds despite the stale flag,
            // instead of waiting on it.
            assertTrue(result.done.await(10, TimeUnit.SECONDS));
        } finally {
            // Cleared in finally so the stale flag cannot reach later tests even when the wait
            // fails.
            DownloadController.INSTANCE.setProfileLoading(false);
        }
        assertEquals("http://h/ann/", result.error);
    }

    @Test
    public void waitThreadsEndWithTheirErrorWhenHandingOnTheItemsThrows() throws Exception {
        loadersOff();
        DownloadController.INSTANCE.setProfileLoading(false);
        ThrowingResult result = new ThrowingResult();
        // With every loader off and the profile flag clear, this first load is expected to end in
        // one onError and to deliver nothing.
        DownloadController.INSTANCE.startLoadWithCallback("http://h/ann/", "http://h/ann/", result);
        // Using up the first error's permit here means the later tryAcquire counts only the error
        // that follows the profile thread's delivery.
        assertTrue(result.errors.tryAcquire(10, TimeUnit.SECONDS));
        // The items are stored and the flag is set before the thread starts, so the profile thread
        // has items to hand on.
        DownloadController.INSTANCE.setItems(oneItem());
        DownloadController.INSTANCE.setProfileLoading(true);
        // The wait thread is run directly, without a load, to see how it handles a listener that
        // throws.
        DownloadController.ProfileLoadThread profile = new DownloadController.ProfileLoadThread();
        profile.setUrl("http://h/ann/");
        try {
            profile.start();
            // join(5000) returns after five seconds at most, and isAlive being false shows the
            // thread ended instead of looping or blocking.
            profile.join(5000);
            assertFalse(profile.isAlive());
        } finally {
            DownloadController.INSTANCE.setProfileLoading(false);
            DownloadController.INSTANCE.setItems(null);
        }
        assertTrue(result.errors.tryAcquire(5, TimeUnit.SECONDS));
        // Exactly one delivery: the first load delivered nothing, and the profile thread called
        // onItemsLoaded once and was then followed by a second onError.
        assertEquals(1, result.deliveries.get());

        ThrowingResult reel = new ThrowingResult();
        // The reel check repeats the same pattern on InsDownloadController, with the listener set
        // directly instead of through a load.
        InsDownloadController.INSTANCE.setResultCallback(reel);
        InsDownloadController.INSTANCE.setItems(oneItem());
        InsDownloadController.INSTANCE.setUserProfileLoading(true);
        InsDownloadController.ReelLoadThread thread = new InsDownloadController.ReelLoadThread();
        thread.setUrl("http://h/ann/");
        try {
            thread.start();
            thread.join(5000);
            assertFalse(thread.isAlive());
        } finally {
            InsDownloadController.INSTANCE.setUserProfileLoading(false);
            InsDownloadController.INSTANCE.setItems(null);
        }
        assertTrue(reel.errors.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(1, reel.deliveries.get());
    }

    @Test
    public void pageThreadsHandOnItemsStoredBeforeTheirFlagWasCleared() throws Exception {
        InsWebLoader loader = InsWebLoader.INSTANCE;
        Result parse = new Result();
        // The callback is set before resetState and the items after it, so the thread starts with
        // a listener, a cleared state and items waiting.
        loader.setCallback(parse);
        loader.resetState();
        // a request stored its items, then cleared its flag
        loader.setItems(oneItem());
        InsWebLoader.PageParseThread parseThread = new InsWebLoader.PageParseThread();
        parseThread.setUrl("http://h/p/abc/");
        parseThread.start();
        // The parse thread is expected to deliver the stored item and no error.
        assertTrue(parse.done.await(10, TimeUnit.SECONDS));
        assertNull(parse.error);
        assertEquals(1, parse.items.size());

        // A fresh Result is needed because the first one's latch has already been counted down.
        Result page = new Result();
        loader.setCallback(page);
        loader.resetState();
        loader.setItems(oneItem());
        InsWebLoader.PageLoadThread pageThread = new InsWebLoader.PageLoadThread();
        pageThread.setUrl("http://h/p/abc/");
        pageThread.start();
        assertTrue(page.done.await(10, TimeUnit.SECONDS));
        assertNull(page.error);
        assertEquals(1, page.items.size());
        // Cleared so that later tests do not find the items stored here.
        loader.setItems(null);
    }

    @Test
    public void ownerPageThatIsNotJsonTakesTheFallbackLoad() throws Exception {
        loadersOff();
        DownloadController.INSTANCE.setProfileLoading(false);
        // The page body is HTML with no JSON in it.
        byte[] body = "<html><body>no data</body></html>".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Result result = new Result();
        String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/ann/";
        try {
            // fetchOwner's address check rests on hidden strings, so the page fetch is called itself
            Method fetchHtml = OwnerFetcher.class.getDeclaredMethod("fetchHtml", String.class);
            fetchHtml.setAccessible(true);
            // A new OwnerFetcher reports to result, and invoke passes page as its single String
            // argument.
            fetchHtml.invoke(new OwnerFetcher(result), page);
            assertTrue(result.done.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        // The fallback is expected to end in onError with the page address as its message.
        assertEquals(page, result.error);
    }
}
