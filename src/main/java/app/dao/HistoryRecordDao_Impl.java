/*
 * Stores and reads browsing-history rows in the HistoryRecordBean table through Room. Writes
 * (insert, updateTitle, clear) run on the caller's thread, each inside its own transaction. That
 * transaction commits only if setTransactionSuccessful is reached, so an exception rolls it back.
 * Reads (getAll, findAllByUrl, findByUrl) bind their arguments when called but return a Single
 * whose callable runs the query and maps each cursor row to a new bean field by field. The
 * adapters and shared statements are built once in the constructor and reused across calls on this
 * instance.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.cynero.download.db.entity.HistoryRecordBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.rxjava3.RxRoom;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.text.StringDecoder;

public final class HistoryRecordDao_Impl implements HistoryRecordDao {
  /**
   * Database that owns every adapter and statement below; all transactions and queries of this
   * class run on it.
   */
  public final RoomDatabase db;

  /**
   * Writes a whole bean with INSERT OR REPLACE, so a row clashing on a unique or primary key is
   * replaced instead of failing.
   */
  public final EntityInsertionAdapter<HistoryRecordBean> insertionAdapter;

  /**
   * Deletes rows matched by id alone; the other fields of the bean are ignored.
   */
  public final EntityDeletionOrUpdateAdapter<HistoryRecordBean> deletionAdapter;

  /**
   * Compiled once and reused to change the title of the row with a given id.
   */
  public final SharedSQLiteStatement updateTitleStatement;

  /**
   * Compiled once and reused to delete every row of the table.
   */
  public final SharedSQLiteStatement clearStatement;

  public HistoryRecordDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<HistoryRecordBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a bean whose id was never set reaches SQLite
        // without an id and, if id is the table's integer primary key, gets one assigned; any
        // other id, such as 42, is kept and replaces an existing row 42.
        return "INSERT OR REPLACE INTO `HistoryRecordBean` (`bookmark`,`bookmarkName`,`websiteImg`,`url`,`title`,`timestamp`,`isLike`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryRecordBean value) {
        // Placeholder positions follow the column list in the query, from bookmark at 1 to id at
        // 8; reordering either side breaks the mapping.
        stmt.bindLong(1, value.getBookmark());
        // Each string column gets an explicit bindNull when its getter returns null, because
        // bindString does not accept null.
        if (value.getBookmarkName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookmarkName());
        }
        if (value.getWebsiteImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWebsiteImg());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        stmt.bindLong(6, value.getTimestamp());
        // The boolean is stored as 1 or 0; the readers below treat any non-zero value as true.
        stmt.bindLong(7, value.isLike() ? 1 : 0);
        stmt.bindLong(8, value.getId());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<HistoryRecordBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HistoryRecordBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryRecordBean value) {
        // Only the id is bound, matching the single placeholder in the WHERE clause.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter; created but not kept
    new EntityDeletionOrUpdateAdapter<HistoryRecordBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `HistoryRecordBean` SET `bookmark` = ?,`bookmarkName` = ?,`websiteImg` = ?,`url` = ?,`title` = ?,`timestamp` = ?,`isLike` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryRecordBean value) {
        stmt.bindLong(1, value.getBookmark());
        if (value.getBookmarkName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookmarkName());
        }
        if (value.getWebsiteImg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWebsiteImg());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        stmt.bindLong(6, value.getTimestamp());
        stmt.bindLong(7, value.isLike() ? 1 : 0);
        // The id is bound twice: position 8 writes the column and position 9 selects the row in
        // the WHERE clause.
        stmt.bindLong(8, value.getId());
        stmt.bindLong(9, value.getId());
      }
    };
    this.updateTitleStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        StringDecoder.decode("", "");
        return "UPDATE `HistoryRecordBean` SET `title` = ? WHERE `id` = ?";
      }
    };
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        StringDecoder.decode("", "");
        return "DELETE FROM `HistoryRecordBean`";
      }
    };
  }

  @Override
  public void insert(HistoryRecordBean record) {
    // Room's guard that throws when this blocking call is made from inside a suspending
    // transaction.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The adapter binds and executes the insert; if it throws, the transaction ends without
      // being marked successful and is rolled back.
      this.insertionAdapter.insert(record);
      this.db.setTransactionSuccessful();
    } finally {
      // Runs even after an exception so the transaction is always closed; it commits only when the
      // previous step was reached.
      this.db.endTransaction();
    }
  }

  @Override
  public Single<List<HistoryRecordBean>> findAllByUrl(String url) {
    StringDecoder.decode("", "");
    // The argument is wrapped in % wildcards, so 'news' matches any stored url containing it
    // anywhere; % or _ inside the argument also act as wildcards, and a null argument makes the
    // pattern NULL so no row matches. Results come largest timestamp first.
    final String sql = "SELECT * FROM `HistoryRecordBean` WHERE `url` LIKE '%' || ? || '%' ORDER BY `timestamp` DESC";
    // Takes a pooled query object sized for one argument; it is given back only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Nothing runs yet: the Single runs the callable when subscribed, so the subscriber's
    // scheduler decides which thread does the query.
    return RxRoom.createSingle(new Callable<List<HistoryRecordBean>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<HistoryRecordBean> call() throws Exception {
        // Runs the bound query with no cancellation signal; false asks for the cursor not to be
        // copied into memory first.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a missing column throws
          // rather than letting the loop read the wrong data.
          final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
          final int _cursorIndexOfBookmarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkName");
          final int _cursorIndexOfWebsiteImg = CursorUtil.getColumnIndexOrThrow(_cursor, "websiteImg");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized from the row count; an empty result gives an empty list, not an error.
          final List<HistoryRecordBean> _result = new ArrayList<HistoryRecordBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryRecordBean _item;
            _item = new HistoryRecordBean();
            final int _tmpBookmark;
            _tmpBookmark = _cursor.getInt(_cursorIndexOfBookmark);
            _item.setBookmark(_tmpBookmark);
            final String _tmpBookmarkName;
            _tmpBookmarkName = _cursor.getString(_cursorIndexOfBookmarkName);
            _item.setBookmarkName(_tmpBookmarkName);
            final String _tmpWebsiteImg;
            _tmpWebsiteImg = _cursor.getString(_cursorIndexOfWebsiteImg);
            _item.setWebsiteImg(_tmpWebsiteImg);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final boolean _tmpIsLike;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLike);
            // Any non-zero stored value maps to true, so 1 and 5 both read as liked.
            _tmpIsLike = _tmp != 0;
            _item.setLike(_tmpIsLike);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when mapping a row throws, so the cursor is released on every path.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void updateTitle(long id, String title) {
    this.db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; the finally block returns it so later calls can reuse
    // it.
    final SupportSQLiteStatement _stmt = this.updateTitleStatement.acquire();
    // A null title writes NULL into the column.
    if (title == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, title);
    }
    _stmt.bindLong(2, id);
    this.db.beginTransaction();
    try {
      // Changes every row with this id; an unknown id changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Released after the transaction ends, on success and failure alike.
      this.updateTitleStatement.release(_stmt);
    }
  }

  @Override
  public void clear() {
    this.db.assertNotSuspendingTransaction();
    // Same borrow-and-release pattern as updateTitle, with no arguments to bind.
    final SupportSQLiteStatement _stmt = this.clearStatement.acquire();
    this.db.beginTransaction();
    try {
      // Removes all rows in one transaction, so either the table ends up empty or nothing is
      // removed.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.clearStatement.release(_stmt);
    }
  }

  @Override
  public Single<List<HistoryRecordBean>> getAll() {
    StringDecoder.decode("", "");
    // No placeholders, hence an argument count of 0; rows come largest timestamp first.
    final String sql = "SELECT * FROM `HistoryRecordBean` ORDER BY `timestamp` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    return RxRoom.createSingle(new Callable<List<HistoryRecordBean>>() {
      @Override
      public void finalize() {
        // As in findAllByUrl, the query object returns to the pool only when the callable is
        // garbage-collected.
        _statement.release();
      }

      @Override
      public List<HistoryRecordBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
          final int _cursorIndexOfBookmarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkName");
          final int _cursorIndexOfWebsiteImg = CursorUtil.getColumnIndexOrThrow(_cursor, "websiteImg");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // An empty table yields an empty list rather than an error.
          final List<HistoryRecordBean> _result = new ArrayList<HistoryRecordBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryRecordBean _item;
            _item = new HistoryRecordBean();
            final int _tmpBookmark;
            _tmpBookmark = _cursor.getInt(_cursorIndexOfBookmark);
            _item.setBookmark(_tmpBookmark);
            final String _tmpBookmarkName;
            _tmpBookmarkName = _cursor.getString(_cursorIndexOfBookmarkName);
            _item.setBookmarkName(_tmpBookmarkName);
            final String _tmpWebsiteImg;
            _tmpWebsiteImg = _cursor.getString(_cursorIndexOfWebsiteImg);
            _item.setWebsiteImg(_tmpWebsiteImg);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final boolean _tmpIsLike;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLike);
            _tmpIsLike = _tmp != 0;
            _item.setLike(_tmpIsLike);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Single<Integer> insertAll(final List<HistoryRecordBean> list) {
    // Work is deferred until subscription, and the whole list is handled inside one transaction,
    // so a failure part-way rolls back every row already processed.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _result = 0;
        db.beginTransaction();
        try {
          _result += deletionAdapter.handleMultiple(list);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<HistoryRecordBean> findByUrl(String url) {
    StringDecoder.decode("", "");
    // Exact, case-sensitive match on url; LIMIT 1 with no ORDER BY leaves it to SQLite which row
    // is returned when several share the url.
    final String sql = "SELECT * FROM `HistoryRecordBean` WHERE `url` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    return RxRoom.createSingle(new Callable<HistoryRecordBean>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public HistoryRecordBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmark");
          final int _cursorIndexOfBookmarkName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarkName");
          final int _cursorIndexOfWebsiteImg = CursorUtil.getColumnIndexOrThrow(_cursor, "websiteImg");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final HistoryRecordBean _result;
          // Only the first row is read; an empty cursor leaves the result null.
          if(_cursor.moveToFirst()) {
            _result = new HistoryRecordBean();
            final int _tmpBookmark;
            _tmpBookmark = _cursor.getInt(_cursorIndexOfBookmark);
            _result.setBookmark(_tmpBookmark);
            final String _tmpBookmarkName;
            _tmpBookmarkName = _cursor.getString(_cursorIndexOfBookmarkName);
            _result.setBookmarkName(_tmpBookmarkName);
            final String _tmpWebsiteImg;
            _tmpWebsiteImg = _cursor.getString(_cursorIndexOfWebsiteImg);
            _result.setWebsiteImg(_tmpWebsiteImg);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final boolean _tmpIsLike;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLike);
            _tmpIsLike = _tmp != 0;
            _result.setLike(_tmpIsLike);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          // With no matching row, and always with a null url since url = NULL never matches, the
          // Single ends with EmptyResultSetException instead of emitting null, which RxJava does
          // not allow; the message ends with the query's SQL.
          if (_result == null) {
            throw new EmptyResultSetException(StringDecoder.decode("", "") + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed before the exception or the result leaves the callable.
          _cursor.close();
        }
      }
    });
  }
}
