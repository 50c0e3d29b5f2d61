/*
 * Runs the Downloads tab inside a real MainActivity against a local HttpServer that serves 200,000
 * zero bytes as video/mp4 for any path. FreshTaskDatabase is set up before each activity start.
 * setUp clicks cu to reach the tab and keeps its DownloadFragment. add mirrors the route tasks
 * take from the download popups. await and settle advance the paused main looper while the
 * download threads run in real time.
 */
package com.cynero.download.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.os.Looper;
import android.view.View;

import com.cynero.download.ui.main.download.DeleteConfirmListener;
import com.cynero.download.ui.main.download.DownloadFragment;
import com.cynero.download.ui.main.download.DownloadFragmentConfirmListener;
import com.cynero.download.ui.main.download.RenameListener;
import com.cynero.download.ui.play.VideoPlayActivity;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.model.TaskWrapper;
import app.text.StringDecoder;
import com.cynero.download.wedgit.notify.NotificationHelper;
import database.FreshTaskDatabase;
import database.TaskDatabase;
import downloader.video.insta.free.videodownload.R;
import rxbus.RxBus;

/** The Downloads tab through the real AdmApp, the download manager and a local server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabTest {

    private HttpServer server;
    private String base;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DownloadFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Runs before MainActivity is created, so the tab's first load sees its result.
        FreshTaskDatabase.setUp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // cu switches to the Downloads tab; idling finishes that switch before getDownloadFragment
        // reads the fragment.
        activity.findViewById(R.id.cu).performClick();
        idle();
        fragment = activity.getDownloadFragment();
    }

    @After
    public void tearDown() {
        controller.destroy();
        // Stop with a zero delay closes any exchange still writing; serve swallows the resulting
        // IOException.
        server.stop(0);
    }

    /** Adds a task the way the download popups do: to the manager, then the "task added" event. */
    private VideoTaskItem add(String path) {
        // The display name is the path without its leading slash, e.g. "/video.mp4" gives
        // "video.mp4".
        VideoTaskItem item = new VideoTaskItem(base + path);
        item.setMName(path.substring(1));
        TaskDatabase.getInstance().addTask(item, null);
        // The task is stored before the event is posted, and idle runs the main-thread handling,
        // so the adapter holds the item when add returns.
        RxBus.post(new TaskWrapper(item));
        idle();
        return item;
    }

    @Test
    public void addedTaskIsListedUpdatedAndFinishedAndAVideoOpensInThePlayer() throws Exception {
        VideoTaskItem item = add("/slow.mp4");
        assertEquals(item, fragment.getAdapter().getData().get(0));
        // "/slow" takes 49 chunks with a 10 ms pause each, about half a second, which leaves time
        // to see state 3 and view type 0 before the task reaches 5.
        await(() -> item.getTaskState() == 3);
        assertEquals(0, item.getItemViewType());
        await(() -> item.getTaskState() == 5);
        assertEquals(1, fragment.getAdapter().getData().get(0).getItemViewType());

        fragment.mViewModel.openVideoPlayer(activity, item, fragment.getAdapter(), null);
        // Robolectric records the started intent, so its component names the screen that would
        // open.
        assertEquals(VideoPlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreMenuRenamesAndDeletes() throws Exception {
        VideoTaskItem item = add("/video.mp4");
        await(() -> item.getTaskState() == 5);
        File file = new File(item.getFilePath());

        // The rename on position 0 must reach the stored task, found again by its url.
        new RenameListener(item, fragment, 0).onConfirm("holiday");
        assertEquals("holiday", TaskDatabase.getInstance().findTask(item.getUrl(), "", "").getMName());

        // Confirming the delete on position 0 must remove the list row, the downloaded file and
        // the stored task.
        new DeleteConfirmListener(fragment, 0).onSubmit();
        await(() -> fragment.getAdapter().getData().isEmpty());
        assertFalse(file.exists());
        assertNull(TaskDatabase.getInstance().findTask(item.getUrl(), "", ""));
    }

    @Test
    public void aNewTaskLeavesTheSelectedTasksAlone() throws Exception {
        VideoTaskItem first = add("/video.mp4");
        await(() -> first.getTaskState() == 5);
        first.setSelect(true);
        add("/other.mp4");
        // Gives the second task's background work and delayed posts time to touch the list before
        // it is checked.
        settle();
        assertEquals(2, fragment.getAdapter().getData().size());
        // Two rows and the first file still on disk show the selected task survived the new one.
        assertTrue(new File(first.getFilePath()).exists());
    }

    @Test
    public void editButtonEntersEditModeAndBulkDeleteWaitsForTheConfirm() throws Exception {
        VideoTaskItem item = add("/video.mp4");
        await(() -> item.getTaskState() == 5);
        View root = fragment.getView();
        // jv enters edit mode on the adapter and makes le visible.
        root.findViewById(R.id.jv).performClick();
        assertTrue(fragment.getAdapter().editMode);
        assertEquals(View.VISIBLE, root.findViewById(R.id.le).getVisibility());

        item.setSelect(true);
        root.findViewById(R.id.jr).performClick();
        settle();
        // jr with a selected task only asks for confirmation; the list keeps its row until the
        // confirm listener submits.
        assertEquals(1, fragment.getAdapter().getData().size());

        new DownloadFragmentConfirmListener(fragment).onSubmit();
        await(() -> fragment.getAdapter().getData().isEmpty());
        assertNull(TaskDatabase.getInstance().findTask(item.getUrl(), "", ""));
    }

    @Test
    public void leavingEditModeClearsTheSelection() throws Exception {
        VideoTaskItem item = add("/video.mp4");
        await(() -> item.getTaskState() == 5);
        View root = fragment.getView();
        root.findViewById(R.id.jv).performClick();
        item.setSelect(true);
        // k2 leaves edit mode.
        root.findViewById(R.id.k2).performClick();
        Thread.sleep(600); // the edit button takes one tap in half a second
        root.findViewById(R.id.jv).performClick();
        assertTrue(fragment.getAdapter().editMode);
        // Re-entering edit mode shows nothing selected, so leaving it cleared the flag.
        assertEquals(0, fragment.countSelected());
    }

    @Test
    public void openingAMissingFileDropsThatTaskOnly() throws Exception {
        VideoTaskItem kept = add("/video.mp4");
        VideoTaskItem gone = add("/other.mp4");
        await(() -> kept.getTaskState() == 5 && gone.getTaskState() == 5);
        kept.setSelect(true);
        // gone's file is removed on disk while kept stays selected, so opening gone hits a missing
        // file.
        new File(gone.getFilePath()).delete();

        fragment.openTaskFile(gone, null);
        settle();
        assertEquals(1, fragment.getAdapter().getData().size());
        // Only gone is dropped; kept remains first in the list and its file stays.
        assertEquals(kept, fragment.getAdapter().getData().get(0));
        assertTrue(new File(kept.getFilePath()).exists());
    }

    @Test
    public void finishedTaskNotificationsOpenTheirOwnTaskOnEveryTap() throws Exception {
        NotificationHelper helper = NotificationHelper.Companion.getInstance();
        VideoTaskItem first = new VideoTaskItem(base + "/first.mp4");
        // The two create times differ by 1 ms, so the two tasks are told apart by that alone.
        first.setDownloadCreateTime(1_700_000_000_001L);
        VideoTaskItem second = new VideoTaskItem(base + "/second.mp4");
        second.setDownloadCreateTime(1_700_000_000_002L);
        helper.createActivityIntent(activity, StringDecoder.INSTANCE.decode("", ""), first);
        PendingIntent tap = helper.createActivityIntent(activity, StringDecoder.INSTANCE.decode("", ""), second);

        // The second PendingIntent must carry the second task, so making the first did not
        // overwrite its extra.
        VideoTaskItem opened = (VideoTaskItem) shadowOf(tap).getSavedIntent().getSerializableExtra(StringDecoder.INSTANCE.decode("", ""));
        assertEquals(second.getUrl(), opened.getUrl());
        tap.send();
        tap.send();
        // Two sends leave the PendingIntent uncanceled, so every tap on the notification can open
        // its task.
        assertFalse(shadowOf(tap).isCanceled());
    }

    private static void idle() {
        // Runs only tasks already due, without advancing the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and its delayed hand-backs to the main thread run. */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /**
     * Checks first, then polls every 20 ms of real time and advances the looper 100 ms per round,
     * throwing AssertionError after 20 seconds of wall time.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Answers every path with 200,000 zero bytes in 4096-byte chunks, the last being 200,000 - 48
     * * 4096 = 3,392 bytes. Paths under "/slow" pause 10 ms after each chunk.
     */
    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = new byte[200_000];
        boolean slow = exchange.getRequestURI().getPath().startsWith("/slow");
        try {
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            // The length is declared up front, so the client gets a fixed-length body.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            for (int offset = 0; offset < body.length; offset += 4096) {
                os.write(body, offset, Math.min(4096, body.length - offset));
                os.flush();
                if (slow) Thread.sleep(10);
            }
        } catch (IOException | InterruptedException ignored) {
            // the client closed a probe early
        } finally {
            // Closing in finally ends the exchange even when the write was cut short.
            exchange.close();
        }
    }
}
