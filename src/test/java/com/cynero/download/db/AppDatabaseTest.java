/*
 * Exercises each DAO of AppDatabase on the process-wide instance its Factory returns. Every table
 * is cleared before each test so rows left by other tests do not shift counts or list order.
 * Single results are read with blockingGet. A missing row comes back as an EmptyResultSetException
 * error rather than null, checked without throwing through test().
 */
package com.cynero.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.room.rxjava3.EmptyResultSetException;

import com.cynero.base.BaseApp;
import com.cynero.download.db.entity.Bookmark;
import com.cynero.download.db.entity.HistoryRecordBean;
import com.cynero.download.db.entity.HomeRecommend;
import com.cynero.download.db.entity.Label;
import com.cynero.download.db.entity.SearchDto;
import com.cynero.download.db.entity.WatchRecordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.dao.BookmarkDao;
import app.dao.HistoryRecordDao;
import app.dao.HomeRecommendDao;
import app.dao.LabelDao;
import app.dao.SearchDao;
import app.dao.WatchRecordDao;

// AppDatabase is opened the way the app opens it (its Factory on BaseApp.appContext).
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Asked of the Factory at each use rather than cached, so every DAO comes from the instance
     * the Factory holds at that moment.
     */
    private static AppDatabase db() {
        return AppDatabase.Factory.getDatabase();
    }

    // The database is one per process: screens other tests start (the home tab) leave rows in it.
    @Before
    public void clearTables() {
        db().clearAllTables();
    }

    @Test
    public void labelDaoKeepsTabsAndCountsWithoutDeleting() {
        LabelDao dao = db().getHistoryDao();
        Label label = new Label();
        label.setUrl("https://a.test/");
        label.setPosition(7);
        dao.insert(label);

        // The label is looked up by 7, the value given to setPosition.
        Label stored = dao.getById(7).blockingGet();
        stored.setTitle("A");
        dao.update(stored);

        // count returns a boxed Integer; the cast unboxes it so assertEquals compares ints rather
        // than an Integer against an int.
        assertEquals(1, (int) dao.count().blockingGet());
        List<Label> all = dao.getAll().blockingGet();
        assertEquals(1, all.size());
        assertEquals("A", all.get(0).getTitle());
        dao.delete(stored);
        assertEquals(0, (int) dao.count().blockingGet());
    }

    @Test
    public void bookmarkDaoInsertsRenamesAndDeletes() {
        BookmarkDao dao = db().getLabelDao();
        dao.insert(new Bookmark("Site", "https://b.test/", "", 1L));
        // The id is only known once the row is stored, so the row is read back before updateName
        // uses it.
        Bookmark stored = dao.getAllBookmarks().blockingGet().get(0);

        dao.updateName(stored.getId(), "Renamed");
        assertEquals("Renamed", dao.getAllBookmarks().blockingGet().get(0).getTitle());
        dao.delete(stored);
        assertTrue(dao.getAllBookmarks().blockingGet().isEmpty());
    }

    @Test
    public void historyDaoListsNewestFirstFindsUpdatesAndClears() {
        HistoryRecordDao dao = db().getDao();
        // Create times 1 and 2: getAll must list the later one, "New", first.
        dao.insert(new HistoryRecordBean("", "https://old.test/", "Old", 1L, false));
        dao.insert(new HistoryRecordBean("", "https://new.test/page", "New", 2L, false));

        List<HistoryRecordBean> all = dao.getAll().blockingGet();
        assertEquals("New", all.get(0).getTitle());
        // "new.test" is only part of the stored url, so findAllByUrl matches within urls, and just
        // one of the two rows contains it.
        assertEquals(1, dao.findAllByUrl("new.test").blockingGet().size());
        HistoryRecordBean found = dao.findByUrl("https://old.test/").blockingGet();
        dao.updateTitle(found.getId(), "Renamed");
        assertEquals("Renamed", dao.findByUrl("https://old.test/").blockingGet().getTitle());

        dao.clear();
        assertTrue(dao.getAll().blockingGet().isEmpty());
        // After clear a single-row query has nothing to emit, so it signals
        // EmptyResultSetException.
        dao.findByUrl("https://old.test/").test().assertError(EmptyResultSetException.class);
    }

    @Test
    public void homeRecommendDaoInsertsListsAndRemovesByTitleAndHref() {
        HomeRecommendDao dao = db().getRuleDao();
        HomeRecommend item = new HomeRecommend();
        item.setTitle("Shortcut");
        item.setHref("https://c.test/");
        dao.insert(item);
        assertEquals("https://c.test/", dao.getAll().blockingGet().get(0).getHref());

        // update called with the row's exact title and href must remove that row, leaving the list
        // empty.
        dao.update("Shortcut", "https://c.test/");
        assertTrue(dao.getAll().blockingGet().isEmpty());
    }

    @Test
    public void searchDaoKeepsOneRowPerKeywordAndClears() {
        SearchDao dao = db().getBookmarkDao();
        SearchDto dto = new SearchDto();
        dto.setTitle("cats");
        // The same object is inserted twice, the second time with create time 5, and one row must
        // remain: a repeated keyword replaces its row instead of adding one.
        dao.insert(dto);
        dto.setCreateTime(5L);
        dao.insert(dto);
        assertEquals(1, countRows("SearchDto"));

        dao.clear();
        assertEquals(0, countRows("SearchDto"));
    }

    @Test
    public void watchRecordDaoStoresTheLatestPositionPerFile() {
        WatchRecordDao dao = db().getHomeRecommendDao();
        WatchRecordBean record = new WatchRecordBean();
        record.setFilePath("/v/clip.mp4");
        record.setPosition(10L);
        // The second insert for the same file path replaces the first, so findByKey returns
        // position 20, not 10.
        dao.insert(record);
        record.setPosition(20L);
        dao.insert(record);

        assertEquals(20L, dao.findByKey("/v/clip.mp4").blockingGet().getPosition());
        // A path never inserted gives EmptyResultSetException instead of a null record.
        dao.findByKey("/v/other.mp4").test().assertError(EmptyResultSetException.class);
    }

    private static int countRows(String table) {
        // The table name is spliced into the SQL inside backticks because identifiers cannot be
        // bound as parameters; only constant names are passed here.
        try (Cursor c = db().query("SELECT COUNT(*) FROM `" + table + "`", null)) {
            // COUNT(*) always yields exactly one row, so the first row's column 0 is the count, 0
            // for an empty table.
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
