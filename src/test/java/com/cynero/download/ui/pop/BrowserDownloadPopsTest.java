/*
 * Drives the browser-page download popups against a loopback HTTP server and checks that the links
 * they pick become tasks in a freshly reset TaskDatabase. It also checks that the saved files
 * match the served bytes. setUp starts the server, resets and inits the database, then builds the
 * bare AppCompatActivity that hosts every popup; tearDown stops the sniffer workers and the
 * server. serve answers each path with byte arrays made from seeded Random, so the expected
 * content is known in advance, and it records every path in served. Downloads finish off the test
 * thread, so await polls a condition until it holds or 15 seconds pass.
 */
package com.cynero.download.ui.pop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.download.size.SniffFilter;
import app.model.TextHolder;
import app.sniffer.SnifferManager;
import app.util.MediaUtils;
import com.cynero.download.bean.DownloadEntity;
import com.cynero.download.ui.pop.home.DownloadNormalPop;
import com.cynero.download.ui.pop.web.FileDownloadPop;
import com.cynero.download.ui.pop.web.WebLongClickPop;
import com.cynero.download.ui.pop.web.WebWindowPop;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import database.FreshTaskDatabase;
import database.TaskDatabase;
import downloader.video.insta.free.videodownload.R;
import rxbus.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The browser page's download popups, run in the real AdmApp and shown over a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadPopsTest {

    /**
     * A 200,000-byte body served for every path outside /hls; the fixed seed gives the same
     * content on every run, so files can be compared byte for byte.
     */
    private static final byte[] FILE = bytes(200_000, 1);
    /**
     * The two segment bodies named by the playlist; a playlist download must save them joined in
     * order, 70,000 bytes in all.
     */
    private static final byte[][] SEGMENTS = {bytes(40_000, 2), bytes(30_000, 3)};

    private HttpServer server;
    private String base;
    private Activity activity;
    /**
     * Paths in request order. The server's threads add to it while await reads it on the test
     * thread, so it is a copy-on-write list.
     */
    private final List<String> served = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 means the default; base is built
        // from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The singleton is reset before init, and both happen before the activity is built, so
        // every test starts with an empty task list.
        FreshTaskDatabase.setUp();
        TaskDatabase.getInstance().init();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Sniffer workers started by a test are stopped here so they do not keep requesting from a
        // server that is about to stop.
        SnifferManager.Companion.getInstance().stopWorkers();
        server.stop(0);
    }

    @Test
    public void pageRequestsGoToTheSniffer() throws Exception {
        // offer must accept the page and media pair. The sniffer then requests the media URL
        // itself, which only shows up as /clip.mp4 in served.
        assertTrue(SniffFilter.offer(base + "/page.html", base + "/clip.mp4", new HashMap<>()));
        await(() -> served.contains("/clip.mp4"));
    }

    @Test
    public void downloadNormalPopListsSniffedMediaAndDownloadsTheChosenOne() throws Exception {
        // the MP4 and the HLS playlist as the sniffer classifies them (SnifferTask: bean.title is the media)
        DownloadEntity entity = new DownloadEntity();
        entity.setTitle("Page");
        entity.setSourceUrl(base + "/page.html");
        // Two albums: the MP4 with its real length, and the playlist with -1 as its size and type
        // M3U8.
        entity.setLinks(new CopyOnWriteArrayList<>(List.of(
                album(base + "/clip.mp4", "MP4", FILE.length), album(base + "/hls/index.m3u8", "M3U8", -1))));
        DownloadNormalPop pop = new DownloadNormalPop(activity);
        pop.showEntity(entity);
        pop.showPopupWindow();
        ShadowLooper.idleMainLooper();

        // The popup's list of albums, with one row per link, in the order of getLinks.
        RecyclerView list = pop.findViewById(R.id.q3);
        assertEquals(2, list.getAdapter().getItemCount());
        // Taps view q0 in the second row (adapter position 1), the playlist row, and then button
        // cu starts the download of what was picked.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.q0).performClick();
        pop.findViewById(R.id.cu).performClick();

        // The task is found by the playlist URL, not the MP4, which shows that the row choice
        // decided what was downloaded.
        VideoTaskItem task = TaskDatabase.getInstance().findTask(base + "/hls/index.m3u8", "", "");
        assertNotNull(task);
        await(() -> task.getTaskState() == 5);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        // The expected file is seg0 followed by seg1, in playlist order.
        for (byte[] segment : SEGMENTS) joined.write(segment);
        assertArrayEquals(joined.toByteArray(), Files.readAllBytes(new File(task.getFilePath()).toPath()));
    }

    @Test
    public void fileDownloadPopFetchesTheSizeAndDownloadsAnAlreadyAddedLinkUnderANewName() throws Exception {
        String url = base + "/file.bin";
        VideoTaskItem first = new VideoTaskItem(url);
        // A task for this exact URL already exists, so the popup has to add a second, renamed task
        // instead of reusing the first.
        TaskDatabase.getInstance().addTask(first, null);

        FileDownloadPop pop = showFileDownloadPop(url);
        DownloadEntity.Album album = pop.getEntity().getLinks().get(0);
        // The album starts with an empty size string. Each poll drains the main looper first so a
        // size handed back to it gets applied before the check.
        await(() -> { ShadowLooper.idleMainLooper(); return !album.getSize().isEmpty(); });
        assertEquals(MediaUtils.INSTANCE.formatFileSize(FILE.length), album.getSize());

        pop.findViewById(R.id.cu).performClick();
        // The copy is keyed by the URL plus "?(1)", for example .../file.bin becomes
        // .../file.bin?(1). Its name carries "(1)", and the first task's save position becomes 1.
        VideoTaskItem copy = TaskDatabase.getInstance().findTask(url + "?(1)", "", "");
        assertNotNull(copy);
        assertTrue(copy.getMName().contains("(1)"));
        assertEquals(1, first.getSavePosition());
        await(() -> copy.getTaskState() == 5);
        assertArrayEquals(FILE, Files.readAllBytes(new File(copy.getFilePath()).toPath()));
    }

    @Test
    public void fileDownloadPopPutsTheCopyCounterAfterTheLinksOwnQuery() throws Exception {
        String url = base + "/file.bin?v=2";
        TaskDatabase.getInstance().addTask(new VideoTaskItem(url), null);

        FileDownloadPop pop = showFileDownloadPop(url);
        pop.findViewById(R.id.cu).performClick();
        // When the link already has a query, the counter follows "&" instead of "?":
        // .../file.bin?v=2 becomes .../file.bin?v=2&(1).
        VideoTaskItem copy = TaskDatabase.getInstance().findTask(url + "&(1)", "", "");
        assertNotNull(copy);
        await(() -> copy.getTaskState() == 5);
    }

    @Test
    public void webLongClickPopDownloadsTheLongPressedLink() throws Exception {
        String url = base + "/photo.jpg";
        WebLongClickPop pop = new WebLongClickPop(activity);
        // Page address first, then the long-pressed link; the task must be created for the link,
        // not the page.
        pop.setUrls(base + "/page.html", url);
        assertDownloadButtonFetches(pop, url);
    }

    @Test
    public void webLongClickPopSetWithThePageAloneDownloadsThatPage() throws Exception {
        String url = base + "/clip.mp4";
        WebLongClickPop pop = new WebLongClickPop(activity);
        // With only a page URL set (and the flag true), the page URL itself is what the download
        // button adds.
        pop.setPageUrl(url, true);
        assertDownloadButtonFetches(pop, url);
    }

    @Test
    public void webWindowPopShowsTheNewWindowAndOpensItsAddress() {
        List<String> opened = new ArrayList<>();
        // Every TextHolder posted on RxBus is collected; pressing uh must post exactly the
        // window's address once.
        RxBus.toObservable(TextHolder.class).subscribe(holder -> opened.add(holder.getValue()));
        WebView window = new WebView(activity);
        window.loadUrl(base + "/popup.html");
        WebWindowPop pop = new WebWindowPop(activity);
        // showWindow puts the given WebView into the popup's container frame as its first child,
        // the same instance and not a copy.
        pop.showWindow(window);
        ShadowLooper.idleMainLooper();
        assertTrue(pop.isShowing());
        assertSame(window, ((FrameLayout) pop.findViewById(R.id.container)).getChildAt(0));

        pop.findViewById(R.id.uh).performClick();
        assertEquals(List.of(base + "/popup.html"), opened);
    }

    /** On Wi-Fi, a FileDownloadPop shown for one link. */
    private FileDownloadPop showFileDownloadPop(String url) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected Wi-Fi before the popup is created.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadEntity entity = new DownloadEntity();
        entity.setTitle("file.bin");
        // One album with an empty type and size 0, so the size shown later has to come from the
        // popup's own fetch.
        entity.setLinks(new CopyOnWriteArrayList<>(List.of(album(url, "", 0))));
        FileDownloadPop pop = new FileDownloadPop(activity);
        // The entity is bound before the popup is shown; callers read it back through getEntity.
        pop.bindEntity(entity);
        pop.showPopupWindow();
        return pop;
    }

    /** The long-press popup's download button adds the link as a task that downloads the whole file. */
    private void assertDownloadButtonFetches(WebLongClickPop pop, String url) throws Exception {
        pop.showPopupWindow();
        ShadowLooper.idleMainLooper();
        // uo is the download button; the main looper is drained first so the shown popup's views
        // are ready to take the click.
        pop.findViewById(R.id.uo).performClick();

        VideoTaskItem task = TaskDatabase.getInstance().findTask(url, "", "");
        assertNotNull(task);
        await(() -> task.getTaskState() == 5);
        assertArrayEquals(FILE, Files.readAllBytes(new File(task.getFilePath()).toPath()));
    }

    /**
     * Builds an album with the given URL, type and size, and an empty, mutable header map.
     */
    private static DownloadEntity.Album album(String url, String type, long size) {
        DownloadEntity.Album album = new DownloadEntity.Album();
        album.setUrl(url);
        album.setType(type);
        album.setFileSize(size);
        album.setHeaders(new HashMap<>());
        return album;
    }

    /**
     * Any path not in /hls gets FILE with status 200 and a known length; Range headers are ignored
     * here, so every download receives the whole body.
     */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        served.add(path);
        byte[] body;
        if (path.equals("/hls/index.m3u8")) {
            // Two 5-second entries named relative to /hls/, so the client then requests
            // /hls/seg0.ts and /hls/seg1.ts.
            body = ("#EXTM3U\n#EXT-X-TARGETDURATION:5\n#EXTINF:5.0,\nseg0.ts\n#EXTINF:5.0,\nseg1.ts\n#EXT-X-ENDLIST\n")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/hls/seg")) {
            // "/hls/seg" is 8 characters, so charAt(8) is the segment digit: "/hls/seg1.ts" gives
            // '1' - '0' = 1, which is SEGMENTS[1]. Only single-digit indexes work.
            body = SEGMENTS[path.charAt(8) - '0'];
        } else {
            body = FILE;
        }
        exchange.sendResponseHeaders(200, body.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Checks the condition every 20 ms on the test thread and throws AssertionError once 15
     * seconds have passed.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    private static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        // The same seed always gives the same bytes, which is why expected content can be rebuilt
        // instead of stored.
        new java.util.Random(seed).nextBytes(b);
        return b;
    }
}
