/*
 * Runs TaskDatabase against a loopback HTTP server whose behaviour depends on the path: a plain
 * file, a three-segment playlist, a slow stream to pause, ranges refused with 403, and a first
 * part cut off halfway. Each test adds a task through add, waits in await for the state it needs,
 * and compares the saved file with the seeded arrays. newManager resets and reinits the singleton,
 * which also lets a test check that tasks reload from storage. plainRequests and dropped are
 * written by the server's threads and read by the test thread.
 */
package database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.download3.TaskEventHandler;

import com.jeffmony.downloader.model.VideoTaskItem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TaskDatabaseTest {

    /**
     * 300,000 bytes; ranged replies are cut from this array by offset.
     */
    private static final byte[] FILE = bytes(300_000, 1);
    /**
     * Three segments, 120,000 bytes when joined in order.
     */
    private static final byte[][] SEGMENTS = {bytes(40_000, 2), bytes(50_000, 3), bytes(30_000, 4)};

    private HttpServer server;
    private String base;
    /**
     * Paths of /refused requests that came without a Range header.
     */
    private final List<String> plainRequests = new CopyOnWriteArrayList<>();
    /**
     * Flips once per test instance, so only the first part starting at 0 is cut short; the retry
     * gets the full part.
     */
    private final AtomicBoolean dropped = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every test starts with a fresh, inited manager.
        newManager();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** A fresh manager set up the way AdmApp.initStorage and MainActivity do it. */
    private TaskDatabase newManager() throws Exception {
        FreshTaskDatabase.setUp();
        TaskDatabase.getInstance().init();
        return TaskDatabase.getInstance();
    }

    /**
     * Sets a creation time, adds the task, and returns what findTask gives back for that URL,
     * which is the entry the tests poll.
     */
    private VideoTaskItem add(String path) {
        VideoTaskItem item = new VideoTaskItem(base + path);
        item.setDownloadCreateTime(System.currentTimeMillis());
        TaskDatabase.getInstance().addTask(item, null);
        return TaskDatabase.getInstance().findTask(item.getUrl(), "", "");
    }

    @Test
    public void plainFileEndsCompleteWithTheServedBytes() throws Exception {
        VideoTaskItem item = add("/video.mp4");
        await(() -> item.getTaskState() == 5);
        assertArrayEquals(FILE, Files.readAllBytes(new File(item.getFilePath()).toPath()));
    }

    @Test
    public void hlsPlaylistSegmentsAreJoinedIntoOneFile() throws Exception {
        VideoTaskItem item = add("/hls/index.m3u8");
        await(() -> item.getTaskState() == 5);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] segment : SEGMENTS) joined.write(segment);
        assertArrayEquals(joined.toByteArray(), Files.readAllBytes(new File(item.getFilePath()).toPath()));
    }

    @Test
    public void pausedDownloadResumesToTheWholeFile() throws Exception {
        VideoTaskItem item = add("/slow.mp4");
        // The slow server sleeps 15 ms per 4 KB chunk, about 1.1 s for a full body, so the task is
        // still running while in state 3 when it is stopped.
        await(() -> item.getTaskState() == 3);
        TaskDatabase.getInstance().stopTask(item);
        // The state must already be 7 when stopTask returns.
        assertEquals(7, item.getTaskState());
        Thread.sleep(300);
        // 300 ms later the task still has not reached 5, so the stop really held.
        assertNotEquals(5, item.getTaskState());
        TaskDatabase.getInstance().resumeTask(item, null);
        await(() -> item.getTaskState() == 5);
        assertArrayEquals(FILE, Files.readAllBytes(new File(item.getFilePath()).toPath()));
    }

    @Test
    public void refusedRangesFallBackToOneWholeDownload() throws Exception {
        VideoTaskItem item = add("/refused.mp4");
        await(() -> item.getTaskState() == 5);
        // Waits 300 ms more so any late unranged request would still be counted.
        Thread.sleep(300);
        assertArrayEquals(FILE, Files.readAllBytes(new File(item.getFilePath()).toPath()));
        // the probe, then one download without a range (a transport retry aside), not one for each of the four parts
        assertTrue("requests without a range: " + plainRequests, plainRequests.size() < 5);
    }

    @Test
    public void aPartWhoseConnectionDropsResumesWithoutAHole() throws Exception {
        VideoTaskItem item = add("/dropped.mp4");
        await(() -> item.getTaskState() == 5);
        // The cut must really have happened, and the file must still be whole, with no gap where
        // the half-sent part was.
        assertTrue(dropped.get());
        assertArrayEquals(FILE, Files.readAllBytes(new File(item.getFilePath()).toPath()));
    }

    @Test
    public void deleteRemovesTaskAndFile() throws Exception {
        VideoTaskItem item = add("/video.mp4");
        await(() -> item.getTaskState() == 5);
        File file = new File(item.getFilePath());
        assertTrue(file.exists());
        // With true, the file on disk is removed along with the task.
        TaskDatabase.getInstance().deleteTask(item, true);
        assertFalse(file.exists());
        assertNull(TaskDatabase.getInstance().findTask(item.getUrl(), "", ""));
    }

    @Test
    public void taskListReloadsInANewManager() throws Exception {
        // the success report is handed on after the list is saved
        boolean[] saved = {false};
        TaskDatabase.getInstance().addListener(new TaskEventHandler() {
            @Override
            public void onDownloadSuccess(VideoTaskItem done) {
                saved[0] = true;
            }
        });
        VideoTaskItem item = add("/video.mp4");
        // The success callback arrives through the main looper, so each poll drains it.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return saved[0];
        });
        // A new manager reads the saved list; the one task must come back with its URL, state and
        // file path.
        VideoTaskItem reloaded = newManager().getAllTasks().get(0);
        assertEquals(item.getUrl(), reloaded.getUrl());
        assertEquals(5, reloaded.getTaskState());
        assertEquals(item.getFilePath(), reloaded.getFilePath());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 20-second limit, polled every 20 ms.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/hls/index.m3u8")) {
                // Header lines, then one 4-second entry per segment, seg0.ts to seg2.ts, ending
                // with ENDLIST.
                StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (int i = 0; i < SEGMENTS.length; i++) playlist.append("#EXTINF:4.0,\nseg").append(i).append(".ts\n");
                playlist.append("#EXT-X-ENDLIST\n");
                send(exchange, 200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8), false);
            } else if (path.startsWith("/hls/seg")) {
                // charAt(8) is the digit after "/hls/seg": "/hls/seg2.ts" gives SEGMENTS[2].
                send(exchange, 200, "video/mp2t", SEGMENTS[path.charAt(8) - '0'], false);
            } else {
                boolean slow = path.startsWith("/slow");
                String range = exchange.getRequestHeaders().getFirst("Range");
                // Every file path advertises byte ranges, including /refused, so the client tries
                // ranges there and then gets 403.
                exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
                if (range == null && path.startsWith("/refused")) plainRequests.add(path);
                if (range != null && path.startsWith("/refused")) {
                    send(exchange, 403, "text/plain", new byte[0], false);
                } else if (range == null) {
                    send(exchange, 200, "video/mp4", FILE, slow);
                } else {
                    // "bytes=100000-149999" gives start 100000, end 149999 and a 50,000-byte part;
                    // with an open end, as in "bytes=100000-", split leaves one element, so end
                    // becomes 299999.
                    String[] parts = range.substring("bytes=".length()).split("-");
                    int start = Integer.parseInt(parts[0]);
                    int end = parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) : FILE.length - 1;
                    byte[] part = new byte[end - start + 1];
                    System.arraycopy(FILE, start, part, 0, part.length);
                    // For example "bytes 100000-149999/300000".
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + FILE.length);
                    if (path.startsWith("/dropped") && start == 0 && dropped.compareAndSet(false, true)) {
                        // half the first part, then the exchange closes short of its length
                        exchange.sendResponseHeaders(206, part.length);
                        // Declares the full part length but writes only half; returning lets
                        // finally close the exchange short of that length.
                        exchange.getResponseBody().write(part, 0, part.length / 2);
                        exchange.getResponseBody().flush();
                        return;
                    }
                    send(exchange, 206, "video/mp4", part, slow);
                }
            }
        } catch (IOException | InterruptedException ignored) {
            // the client closed the probe or a paused range early
        } finally {
            // Every exchange is closed, including ones cut short or interrupted.
            exchange.close();
        }
    }

    /**
     * Writes in 4096-byte chunks, flushing after each. 300,000 bytes take 74 writes, the last of
     * 992 bytes, and a slow send sleeps 15 ms after each.
     */
    private static void send(HttpExchange exchange, int code, String type, byte[] body, boolean slow)
            throws IOException, InterruptedException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream os = exchange.getResponseBody();
        for (int offset = 0; offset < body.length; offset += 4096) {
            os.write(body, offset, Math.min(4096, body.length - offset));
            os.flush();
            if (slow) Thread.sleep(15);
        }
    }

    private static byte[] bytes(int size, long seed) {
        byte[] data = new byte[size];
        // A fixed seed, so the arrays are identical on every run.
        new Random(seed).nextBytes(data);
        return data;
    }
}
