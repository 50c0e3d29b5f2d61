/*
 * Hosts HomeTabFragment in a bare AppCompatActivity and checks typing, tab management, shortcuts,
 * history and back handling against the app database. setUp and tearDown both clear every table,
 * so each test starts empty. setUp also waits until the tab's current page has a view. The type
 * helper opens the search header, fills the input and presses go; tests then read the
 * ShadowWebView's last loaded URL. Database effects that land later are observed by polling raw
 * SQL counts through waitFor, which keeps the main looper running between checks.
 */
package com.cynero.download.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cynero.download.db.AppDatabase;
import com.cynero.download.ui.main.home.item.HomeItemFragment;
import com.cynero.download.ui.main.home.tab.HomeTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

import app.util.UrlFormatter;
import app.binding.layout.ContentFrameBinding;
import downloader.video.insta.free.videodownload.R;
import events.OpenUrlEvent;
import rxbus.RxBus;

/** The home tab hosted in a plain activity, in the real AdmApp and on the real database. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentTest {

    /**
     * The fragment under test; the helpers reach the current page's binding and web view through
     * it.
     */
    private HomeTabFragment tab;

    @Before
    public void setUp() {
        // The database outlives each test's activity, so it is emptied before the fragment starts
        // writing into it.
        AppDatabase.Factory.getDatabase().clearAllTables();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab = new HomeTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The current page and its view are not ready right after commitNow, and every helper
        // below reads getCurrent(), so setUp waits until both exist.
        waitFor(() -> tab.getCurrent() != null && tab.getCurrent().getView() != null);
    }

    @After
    public void tearDown() {
        // Draining the main looper first lets posted work run before the tables are cleared, so
        // that work does not write into the next test's empty tables.
        ShadowLooper.idleMainLooper();
        AppDatabase.Factory.getDatabase().clearAllTables();
    }

    /**
     * Checks done, runs the main looper, then sleeps 10 ms, repeating for up to 30 seconds.
     * Background work such as database writes can finish in the meantime, and the assert fails the
     * test once the deadline passes.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            ShadowLooper.idleMainLooper();
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs a single-value query such as SELECT COUNT(*) and returns column 0 of the first row. It
     * reads the tables directly, so it does not depend on any adapter having refreshed.
     */
    private static int count(String sql) {
        try (Cursor c = AppDatabase.Factory.getDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private ContentFrameBinding page() {
        return tab.getCurrent().mBinding;
    }

    private ShadowWebView web() {
        // Shadow of the current page's web view; it gives the last loaded URL and lets a test set
        // and count back navigation.
        return shadowOf(tab.getCurrent().getAgentWeb().getWebCreator().getWebView());
    }

    private void type(String text) {
        // Clicking the header first shows the toolbar with the search input; goText then submits
        // what was typed.
        page().footer.headerLayout.performClick();
        EditText input = page().toolbar.searchInput;
        input.setText(text);
        page().toolbar.goText.performClick();
    }

    @Test
    public void typedAddressLoadsInTheTab() {
        type("example.com");
        // A bare host name gets an http scheme and a trailing slash. After the load, the web frame
        // is shown and the search toolbar is gone.
        assertEquals("http://example.com/", web().getLastLoadedUrl());
        assertEquals(View.VISIBLE, page().footer.webFrame.getVisibility());
        assertEquals(View.GONE, page().toolbar.getRoot().getVisibility());
    }

    @Test
    public void typedWordsBuildTheSearchAddressAndAreKeptAsSearchWords() {
        type("cat videos");
        // Words with a space are treated as a search. The URL must equal what formatUrl builds
        // with true and must encode the space as a plus, and exactly one SearchDto row must hold
        // the typed title.
        assertEquals(UrlFormatter.formatUrl("cat videos", true), web().getLastLoadedUrl());
        assertTrue(web().getLastLoadedUrl().contains("cat+videos"));
        assertEquals(1, count("SELECT COUNT(*) FROM SearchDto WHERE title = 'cat videos'"));
    }

    private static View itemAt(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1920 binds the rows, so a view holder exists at the
        // given position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private RecyclerView openTabManager() {
        page().footer.tabsIcon.performClick();
        ShadowLooper.idleMainLooper();
        // The manager's list is view po in the popup that tabsIcon opened, read from
        // getLabelManagerPop.
        return tab.getLabelManagerPop().getContentView().findViewById(R.id.po);
    }

    @Test
    public void tabsOpenSwitchAndCloseThroughTheTabManager() {
        // newTab adds a second page and makes it current, and the footer count follows it to 2.
        tab.newTab();
        assertEquals(2, tab.getPages().size());
        assertEquals(tab.getPages().get(1), tab.getCurrent());
        assertEquals("2", page().footer.tabCountText.getText().toString());

        // A click on row 0 switches back to the first page.
        itemAt(openTabManager(), 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(tab.getPages().get(0), tab.getCurrent());

        // View jq in row 1 closes that page. With one page left, the count reads 1 and exactly one
        // Label row remains.
        itemAt(openTabManager(), 1).findViewById(R.id.jq).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, tab.getPages().size());
        assertEquals("1", page().footer.tabCountText.getText().toString());
        assertEquals(1, count("SELECT COUNT(*) FROM Label"));
    }

    @Test
    public void shortcutsAreSavedOnceAddedAndDeleted() {
        HomeItemFragment home = tab.getCurrent();
        // In both states checked here the adapter holds one item more than the HomeRecommend table
        // (10 items against 9 rows). Position 9 is that extra item, and clicking it opens the add
        // form.
        waitFor(() -> home.getRecommendAdapter().getData().size() == 10);
        assertEquals(9, count("SELECT COUNT(*) FROM HomeRecommend"));

        itemAt(page().footer.recyclerView, 9).performClick();
        ShadowLooper.idleMainLooper();
        View form = home.getAddRecommendPop().getContentView();
        ((EditText) form.findViewById(R.id.fw)).setText("Mine");
        ((EditText) form.findViewById(R.id.fx)).setText("mine.example");
        // df submits the form filled in fw and fx. The insert lands later, so the row count is
        // polled until it reaches 10, and the new title then sits at position 9.
        form.findViewById(R.id.df).performClick();
        waitFor(() -> count("SELECT COUNT(*) FROM HomeRecommend") == 10);
        assertEquals("Mine", home.getRecommendAdapter().getData().get(9).getTitle());

        // A long press on position 9 shows its jr control. Clicking jr removes the row, bringing
        // the table back to 9 rows and the adapter back to 10 items.
        itemAt(page().footer.recyclerView, 9).performLongClick();
        itemAt(page().footer.recyclerView, 9).findViewById(R.id.jr).performClick();
        waitFor(() -> count("SELECT COUNT(*) FROM HomeRecommend") == 9);
        assertEquals(10, home.getRecommendAdapter().getData().size());
    }

    @Test
    public void loadedPagesAreKeptInHistoryWithTheirTitles() {
        type("https://example.com/a");
        WebView view = tab.getCurrent().getAgentWeb().getWebCreator().getWebView();
        // The web view client is driven by hand, since no page really loads. onPageFinished must
        // write one history row for the URL, and the title that arrives later must update that
        // same row, leaving one row in all.
        web().getWebViewClient().onPageFinished(view, "https://example.com/a");
        waitFor(() -> count("SELECT COUNT(*) FROM HistoryRecordBean WHERE url = 'https://example.com/a'") == 1);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Page A");
        waitFor(() -> count("SELECT COUNT(*) FROM HistoryRecordBean WHERE title = 'Page A'") == 1);
        assertEquals(1, count("SELECT COUNT(*) FROM HistoryRecordBean"));
        // Label 0 takes the URL that was loaded.
        assertEquals("https://example.com/a", tab.getLabels().get(0).getUrl());
    }

    @Test
    public void typedWordsFindVisitedPagesInTheSearchList() {
        type("https://example.com/a");
        WebView view = tab.getCurrent().getAgentWeb().getWebCreator().getWebView();
        web().getWebViewClient().onPageFinished(view, "https://example.com/a");
        waitFor(() -> count("SELECT COUNT(*) FROM HistoryRecordBean") == 1);

        page().footer.headerLayout.performClick();
        // Typing searches history. The list's adapter is captured once and polled until the one
        // visited page appears; clicking that row loads its URL.
        page().toolbar.searchInput.setText("example");
        RecyclerView.Adapter<?> found = page().toolbar.historyList.getAdapter();
        waitFor(() -> found.getItemCount() == 1);
        itemAt(page().toolbar.historyList, 0).performClick();
        assertEquals("https://example.com/a", web().getLastLoadedUrl());
    }

    @Test
    public void aLinkPostedByAnotherScreenOpensInTheShownTab() {
        // The event comes over the bus from outside the tab, and the tab must load it into its
        // current page.
        RxBus.post(new OpenUrlEvent("https://example.org/"));
        waitFor(() -> tab.getCurrent().getAgentWeb() != null);
        assertEquals("https://example.org/", web().getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageBeforeLeavingTheTab() {
        // With nothing loaded, back is not handled. Once a page is loaded, back calls goBack
        // exactly once if the web view can go back. If it cannot, back hides the web frame, and
        // only the next back falls through.
        assertFalse(tab.isBackHandled());
        type("example.com");
        web().setCanGoBack(true);
        assertTrue(tab.isBackHandled());
        assertEquals(1, web().getGoBackInvocations());
        web().setCanGoBack(false);
        assertTrue(tab.isBackHandled());
        assertEquals(View.GONE, page().footer.webFrame.getVisibility());
        assertFalse(tab.isBackHandled());
    }
}
