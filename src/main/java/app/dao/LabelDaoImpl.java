/*
 * Maps Label objects to rows of the Label table through Room's adapter and statement classes. The
 * writes insert, update, delete and deleteById run synchronously, each in its own transaction that
 * commits only when the statement returns without throwing. Reads come back as RxJava Single
 * values whose query runs at subscription time. count acquires and releases its query inside each
 * call, while getAll and getById acquire and bind theirs once, when the Single is built, and
 * release it from finalize. All members share the one RoomDatabase passed to the constructor.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.cynero.download.db.entity.Label;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.text.StringDecoder;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.rxjava3.RxRoom;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.rxjava3.core.Single;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class LabelDaoImpl implements LabelDao {
  /**
   * Shared by every adapter and statement below, and used to open each write transaction.
   */
  public final RoomDatabase database;

  /**
   * Compiles its query from createQuery and reuses it for each insert; bind maps one Label onto
   * the six placeholders.
   */
  public final EntityInsertionAdapter<Label> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Label> deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<Label> updateAdapter;

  public final SharedSQLiteStatement deleteByIdStatement;

  public final SharedSQLiteStatement deleteAllStatement;

  public LabelDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Label>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a key is removed and the new one written in its
        // place; nullif binds an id of 0 as NULL instead of the literal 0.
        return "INSERT OR REPLACE INTO `Label` (`iconUrl`,`url`,`title`,`position`,`curPosition`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Label value) {
        // Nullable text fields need bindNull because bindString rejects null; position,
        // curPosition and id are primitives and are bound directly.
        if (value.getIconUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIconUrl());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getPosition());
        stmt.bindLong(5, value.getCurPosition());
        // Bound as is; the nullif in the query does the zero check, so a Label with id 0 reaches
        // the table as NULL.
        stmt.bindLong(6, value.getId());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Label>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Label` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Label value) {
        // Only the id picks the row, so the other fields of the passed Label have no effect on the
        // delete.
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Label>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT undoes just this statement on a constraint clash and handle then throws, so the
        // enclosing transaction is never marked successful.
        return "UPDATE OR ABORT `Label` SET `iconUrl` = ?,`url` = ?,`title` = ?,`position` = ?,`curPosition` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Label value) {
        if (value.getIconUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIconUrl());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getPosition());
        stmt.bindLong(5, value.getCurPosition());
        stmt.bindLong(6, value.getId());
        // The id is bound a second time for the WHERE clause.
        stmt.bindLong(7, value.getId());
      }
    };
    // One compiled statement is shared among callers, so each acquire must be paired with a
    // release.
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `Label` WHERE `id` = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `Label`";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Label o) {
    // Fails fast when called inside a suspending transaction on this thread.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(o);
      // Reached only if insert did not throw; endTransaction then commits, and otherwise it rolls
      // back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final Label o) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The count of changed rows returned by handle is dropped, so updating a Label whose id has
      // no row is a silent no-op.
      updateAdapter.handle(o);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final Label o) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // A Label whose id matches no row deletes nothing and raises no error.
      deletionAdapter.handle(o);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    database.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins and released in the
    // finally block after it ends, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public Single<Integer> count() {
    // fromCallable defers the query until subscription and reruns it on every subscribe; the query
    // is acquired and released inside call, so no pooled query outlives a single run.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `Label`", 0);
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The 0 fallback applies only if the cursor has no first row.
          final Integer _result = _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public Single<List<Label>> getAll() {
    final String _sql = "SELECT * FROM `Label`";
    // Acquired once here rather than per call, so every subscription reuses the same query object,
    // which goes back to the pool only from finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Label>>() {
      // Returns the pooled query once the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<Label> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each column index is looked up by name once before the loop; a missing column makes
          // getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCurPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "curPosition");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized to the cursor's row count; an empty table gives an empty list, not an error.
          final List<Label> _result = new ArrayList<Label>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Label _item;
            _item = new Label();
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final int _tmpCurPosition;
            // curPosition is read as an int, while position and id are read as longs.
            _tmpCurPosition = _cursor.getInt(_cursorIndexOfCurPosition);
            _item.setCurPosition(_tmpCurPosition);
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
  public Single<Label> getById(final long id) {
    final String _sql = "SELECT * FROM `Label` WHERE `position` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once when the Single is built, so re-subscribing repeats the same lookup with the same
    // argument.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<Label>() {
      // Returns the pooled query once the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Label call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfCurPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "curPosition");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Label _result;
          // LIMIT 1 caps the result at one row, so only the first row, if any, is mapped.
          if(_cursor.moveToFirst()) {
            _result = new Label();
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _result.setIconUrl(_tmpIconUrl);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final int _tmpCurPosition;
            _tmpCurPosition = _cursor.getInt(_cursorIndexOfCurPosition);
            _result.setCurPosition(_tmpCurPosition);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so when no row matches, the subscriber gets an
          // EmptyResultSetException whose message ends with the query's SQL text.
          if (_result == null) {
            throw new EmptyResultSetException(StringDecoder.decode("", "") + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays bound for later subscriptions until
          // finalize releases it.
          _cursor.close();
        }
      }
    });
  }
}
