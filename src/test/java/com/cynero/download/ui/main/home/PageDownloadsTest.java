/*
 * Exercises the browser page's download paths against a local HTTP server. The server records
 * every request path in served and answers each one with the same CLIP bytes, using status 404 for
 * paths under /missing. setUp resets task storage, drains ParseQueue, hosts a HomeTabFragment and
 * loads a page from the server. The tests then call the web view's client, chrome client, download
 * listener and long-click listener directly through Robolectric shadows. Popups are checked
 * through shown, and work finishing on other threads is polled with await; tearDown stops the
 * sniffer workers and the server.
 */
package com.cynero.download.ui.main.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cynero.download.AdmApp;
import com.cynero.download.db.AppDatabase;
import com.cynero.download.db.entity.Bookmark;
import com.cynero.download.bean.InsItem;
import com.cynero.download.sniffer.SnifferListener;
import com.cynero.download.sniffer.WaitParseBean;
import com.cynero.download.ui.bookmark.BookMarkActivity;
import com.cynero.download.ui.history.BrowserHistoryActivity;
import com.cynero.download.ui.main.home.item.HomeItemFragment;
import com.cynero.download.ui.main.home.tab.HomeTabFragment;
import com.cynero.download.ui.pop.StoryEnsurePop;
import com.cynero.download.ui.pop.home.DownloadNormalPop;
import com.cynero.download.ui.pop.home.ParseTipPop;
import com.cynero.download.ui.pop.main.MainMorePop;
import com.cynero.download.ui.pop.web.FileDownloadPop;
import com.cynero.download.ui.pop.web.WebLongClickPop;
import com.cynero.download.ui.pop.web.WebWindowPop;
import com.cynero.download.ui.setting.SettingActivity;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.dao.BookmarkDao;
import app.download.size.SegmentSizer;
import app.hls.PlaylistItem;
import callbacks.LengthCallback;
import com.cynero.download.bean.TsSize;
import com.cynero.download.ui.main.home.item.TsSizeAccumulator;
import com.jeffmony.downloader.m3u8.M3U8;
import io.reactivex.rxjava3.core.Observable;
import kotlin.jvm.internal.Ref;
import app.sniffer.SnifferManager;
import database.FreshTaskDatabase;
import database.TaskDatabase;
import downloader.video.insta.free.videodownload.R;
import parse.ParseQueue;
import razerdp.basepopup.BasePopupWindow;

/** The browser page's download jobs: its web view callbacks and buttons, in the real AdmApp. */
@RunWith(RobolectricTestRunner.class)
public class PageDownloadsTest {

    /**
     * Body of every response. The fixed seed in setUp fills it with the same bytes on each run, so
     * a downloaded file can be compared with it byte for byte.
     */
    private static final byte[] CLIP = new byte[150_000];

    private HttpServer server;
    private String base;
    private AppCompatActivity activity;
    private HomeItemFragment page;
    private WebView web;
    /**
     * Written on the server's handler threads and read by the test thread, hence the copy-on-write
     * list.
     */
    private final List<String> served = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        new java.util.Random(7).nextBytes(CLIP);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            // The declared length is CLIP.length for every path, 404 included, so a refused
            // request still sends the full body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, CLIP.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(CLIP);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Task storage is reset and re-initialized and leftover parse jobs are removed, so nothing
        // queued earlier leaks into this test.
        FreshTaskDatabase.setUp();
        TaskDatabase.getInstance().init();
        while (ParseQueue.getInstance().poll() != null) ;

        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeTabFragment tab = new HomeTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        await(() -> tab.getCurrent() != null && tab.getCurrent().getView() != null);
        page = tab.getCurrent();
        page.loadUrl(base + "/page.html");
        web = page.getAgentWeb().getWebCreator().getWebView();
    }

    @After
    public void tearDown() {
        // The workers the app started would otherwise keep running after the test, so they are
        // stopped together with the server.
        SnifferManager.Companion.getInstance().stopWorkers();
        server.stop(0);
    }

    /**
     * Idles first, so that a popup posted by the last action gets shown. The pop must then be
     * exactly this class (a subclass fails assertSame) and must be showing.
     */
    private BasePopupWindow shown(Class<?> type) {
        ShadowLooper.idleMainLooper();
        BasePopupWindow pop = page.getShownPop();
        assertNotNull(pop);
        assertSame(type, pop.getClass());
        assertTrue(pop.isShowing());
        return pop;
    }

    @Test
    public void pageResourceRequestsGoToTheSniffer() throws Exception {
        // A sub-frame GET for a media path, passed to shouldInterceptRequest the way the web view
        // passes a resource on the page.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(base + "/clip.mp4"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of("Accept", "*/*"); }
        };
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request);
        // a worker AdmApp started takes it off SnifferManager's queue and fetches it
        await(() -> served.contains("/clip.mp4"));
    }

    @Test
    public void downloadButtonOffersSniffedMediaAndDownloadsTheChosenOne() throws Exception {
        // nothing sniffed: the Instagram loaders can't take the page either, so the tip shows
        page.mBinding.footer.downloadIcon.performClick();
        shown(ParseTipPop.class);

        // The bean is handed to the app's parse callback as an MP4 result. The next click on the
        // download button must then show DownloadNormalPop with this single entry.
        WaitParseBean bean = new WaitParseBean();
        bean.setUrl(base + "/page.html");
        bean.setTitle(base + "/clip.mp4");
        bean.setMimeType("video/mp4");
        bean.setFileSize(CLIP.length);
        bean.setReferer("146 KB");
        AdmApp.Companion.getInstance().getParseCallback().onParsed(bean, SnifferListener.MP4);
        page.mBinding.footer.downloadIcon.performClick();
        BasePopupWindow pop = shown(DownloadNormalPop.class);

        RecyclerView list = pop.findViewById(R.id.q3);
        assertEquals(1, list.getAdapter().getItemCount());
        // q0 in the first row picks the entry and cu in the pop starts the download; the task is
        // then looked up by the clip's URL.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.q0).performClick();
        pop.findViewById(R.id.cu).performClick();
        VideoTaskItem task = TaskDatabase.getInstance().findTask(base + "/clip.mp4", "", "");
        assertNotNull(task);
        // Polls until getTaskState returns 5, then requires the saved file to hold exactly the
        // served bytes.
        await(() -> task.getTaskState() == 5);
        assertArrayEquals(CLIP, Files.readAllBytes(new File(task.getFilePath()).toPath()));
    }

    @Test
    public void fileLinkOpensFileDownloadPop() {
        // The download listener is called as the web view calls it for a file link, with a PDF
        // MIME type and a length; exactly one entry must be offered.
        shadowOf(web).getDownloadListener().onDownloadStart(base + "/report.pdf", "", "", "application/pdf", CLIP.length);
        BasePopupWindow pop = shown(FileDownloadPop.class);
        RecyclerView list = pop.findViewById(R.id.q3);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void longPressOnAnImageOpensWebLongClickPop() {
        // The hit test is set to an image before the long click, and the listener must return true
        // to consume the press.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/photo.jpg"));
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        shown(WebLongClickPop.class);
    }

    @Test
    public void newWindowOpensWebWindowPop() {
        // onCreateWindow gets a message carrying a WebViewTransport, in the form the platform
        // passes it. The pop's container must then hold the web view set on the transport, so the
        // new window lives in WebWindowPop.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = web.new WebViewTransport();
        message.obj = transport;
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message));
        BasePopupWindow pop = shown(WebWindowPop.class);
        assertSame(transport.getWebView(), ((FrameLayout) pop.findViewById(R.id.container)).getChildAt(0));
    }

    @Test
    public void instagramItemsOpenStoryEnsurePop() {
        InsItem item = new InsItem();
        item.setItemUrl(base + "/story.mp4");
        // Setting the view model's getInsItems value to one entry must show StoryEnsurePop with
        // one row in po.
        page.mViewModel.getInsItems().setValue(List.of(item));
        BasePopupWindow pop = shown(StoryEnsurePop.class);
        assertEquals(1, ((RecyclerView) pop.findViewById(R.id.po)).getAdapter().getItemCount());
    }

    @Test
    public void moreMenuOpensHistoryBookmarksAndSettings() {
        // rows and screens are parallel arrays. Clicking rows[i] in a freshly opened menu must
        // start screens[i], read from the activity's next started intent.
        int[] rows = {R.id.u3, R.id.tq, R.id.ur};
        Class<?>[] screens = {BrowserHistoryActivity.class, BookMarkActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.mBinding.footer.moreIcon.performClick();
            shown(MainMorePop.class).findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void moreMenuBookmarksTheShownPageAndTakesItOff() throws Exception {
        BookmarkDao dao = AppDatabase.Factory.getDatabase().getLabelDao();
        for (Bookmark b : dao.getAllBookmarks().blockingGet()) dao.delete(b); // the database outlives each test's app
        // The title is delivered through the chrome client so that the bookmark stored from d8
        // carries it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Local page");
        page.mBinding.footer.moreIcon.performClick();
        shown(MainMorePop.class).findViewById(R.id.d8).performClick();
        await(() -> dao.getAllBookmarks().blockingGet().size() == 1);

        // A separate bookmarks screen reads the stored row back; uz must show the title delivered
        // above and v3 the page URL.
        BookMarkActivity marks = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        RecyclerView list = marks.findViewById(R.id.po);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Local page", ((TextView) row.findViewById(R.id.uz)).getText().toString());
        assertEquals(base + "/page.html", ((TextView) row.findViewById(R.id.v3)).getText().toString());

        page.mBinding.footer.moreIcon.performClick();
        BasePopupWindow pop = shown(MainMorePop.class);
        // Waits until u9 shows string j3 before clicking d8 again, and that second click must
        // leave no bookmarks.
        await(() -> activity.getString(R.string.j3).equals(((TextView) pop.findViewById(R.id.u9)).getText().toString()));
        pop.findViewById(R.id.d8).performClick();
        await(() -> dao.getAllBookmarks().blockingGet().isEmpty());
    }

    @Test
    public void aPlaylistOfOneSegmentIsSizedFromThatSegment() {
        PlaylistItem segment = new PlaylistItem();
        segment.uri = base + "/seg0.ts";
        // fetchSizes emits into the Observable's emitter. toList().blockingGet() returns only once
        // the emitter completes, so it must complete after the last size. One segment yields one
        // entry with index 0 and the served length.
        List<TsSize> sizes = Observable.<TsSize>create(emitter -> SegmentSizer.INSTANCE.fetchSizes(List.of(segment), new HashMap<>(), emitter))
                .toList().blockingGet();
        assertEquals(1, sizes.size());
        assertEquals(0, sizes.get(0).getIndex());
        assertEquals(CLIP.length, sizes.get(0).getSize());
    }

    @Test
    public void aRefusedFirstSegmentLeavesThePlaylistSizeUnknown() throws Exception {
        boolean[] unknown = {false};
        // Every path under /missing answers 404, so the playlist's only segment is refused.
        M3U8 m3u8 = new M3U8(base + "/missing/index.m3u8");
        PlaylistItem segment = new PlaylistItem();
        segment.uri = base + "/missing/seg0.ts";
        m3u8.getSegments().add(segment);
        new TsSizeAccumulator(new Ref.IntRef(), new Ref.LongRef(), new LengthCallback() {
            @Override
            public void onLengthResolved(long length, String contentRange) {
            }

            @Override
            public void onLengthUnknown() {
                unknown[0] = true;
            }
        }, m3u8, new HashMap<>()).onComplete();
        await(() -> unknown[0]);
    }

    /**
     * Checks done every 20 ms, idling the main looper between checks, and fails after 15 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
