package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.cynero.download.db.entity.HistoryRecordBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.async.AsyncResult;
import app.dbutil.CursorUtils;
import app.dbutil.QueryUtils;
import app.persistence.BoundQuery;
import app.persistence.DeletionOrUpdateAdapter;
import app.persistence.DownloadCoordinator;
import app.persistence.EmptyResultException;
import app.persistence.InsertionAdapter;
import app.persistence.SharedStatement;
import app.sqlite.SqlStatement;
import app.text.StringDecoder;

public final class HistoryRecordDao_Impl implements HistoryRecordDao {
  public final RoomDatabase db;

  public final InsertionAdapter<HistoryRecordBean> insertionAdapter;

  public final DeletionOrUpdateAdapter<HistoryRecordBean> deletionAdapter;

  public final SharedStatement clearStatement;

  public HistoryRecordDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new InsertionAdapter<HistoryRecordBean>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("", "");
      }

      @Override
      public void bind(SqlStatement stmt, HistoryRecordBean value) {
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
        stmt.bindLong(8, value.getId());
      }
    };
    this.deletionAdapter = new DeletionOrUpdateAdapter<HistoryRecordBean>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("", "");
      }

      @Override
      public void bind(SqlStatement stmt, HistoryRecordBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter; created but not kept
    new DeletionOrUpdateAdapter<HistoryRecordBean>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("", "");
      }

      @Override
      public void bind(SqlStatement stmt, HistoryRecordBean value) {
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
        stmt.bindLong(8, value.getId());
        stmt.bindLong(9, value.getId());
      }
    };
    // Shared statement; created but not kept
    new SharedStatement(__db) {
      @Override
      public String createQuery() {
        StringDecoder.decode("", "");
        return StringDecoder.decode("", "");
      }
    };
    this.clearStatement = new SharedStatement(__db) {
      @Override
      public String createQuery() {
        StringDecoder.decode("", "");
        return StringDecoder.decode("", "");
      }
    };
  }

  @Override
  public void insert(HistoryRecordBean record) {
    this.db.WWwVwvwWWV();
    this.db.vwwVVWWwwW();
    try {
      this.insertionAdapter.insert(record);
      this.db.WVwVwVVVwV();
    } finally {
      this.db.vvvWWwWWwW();
    }
  }

  @Override
  public AsyncResult<List<HistoryRecordBean>> findAllByUrl(String url) {
    StringDecoder.decode("", "");
    final String sql = StringDecoder.decode("", "");
    final BoundQuery _statement = BoundQuery.acquire(sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    return DownloadCoordinator.createSingle(new Callable<List<HistoryRecordBean>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<HistoryRecordBean> call() throws Exception {
        final Cursor _cursor = QueryUtils.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfBookmark = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfBookmarkName = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfWebsiteImg = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfUrl = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfTitle = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfTimestamp = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfIsLike = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfId = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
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
  public void clear() {
    this.db.WWwVwvwWWV();
    final SqlStatement _stmt = this.clearStatement.acquire();
    this.db.vwwVVWWwwW();
    try {
      _stmt.executeUpdateDelete();
      this.db.WVwVwVVVwV();
    } finally {
      this.db.vvvWWwWWwW();
      this.clearStatement.release(_stmt);
    }
  }

  @Override
  public AsyncResult<List<HistoryRecordBean>> getAll() {
    StringDecoder.decode("", "");
    final String sql = StringDecoder.decode("", "");
    final BoundQuery _statement = BoundQuery.acquire(sql, 0);
    return DownloadCoordinator.createSingle(new Callable<List<HistoryRecordBean>>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<HistoryRecordBean> call() throws Exception {
        final Cursor _cursor = QueryUtils.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfBookmark = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfBookmarkName = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfWebsiteImg = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfUrl = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfTitle = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfTimestamp = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfIsLike = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfId = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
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
  public AsyncResult<Integer> insertAll(final List<HistoryRecordBean> list) {
    return AsyncResult.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _result = 0;
        db.vwwVVWWwwW();
        try {
          _result += deletionAdapter.handleMultiple(list);
          db.WVwVwVVVwV();
          return _result;
        } finally {
          db.vvvWWwWWwW();
        }
      }
    });
  }

  @Override
  public AsyncResult<HistoryRecordBean> findByUrl(String url) {
    StringDecoder.decode("", "");
    final String sql = StringDecoder.decode("", "");
    final BoundQuery _statement = BoundQuery.acquire(sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    return DownloadCoordinator.createSingle(new Callable<HistoryRecordBean>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public HistoryRecordBean call() throws Exception {
        final Cursor _cursor = QueryUtils.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfBookmark = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfBookmarkName = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfWebsiteImg = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfUrl = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfTitle = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfTimestamp = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfIsLike = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final int _cursorIndexOfId = CursorUtils.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
          final HistoryRecordBean _result;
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
          if (_result == null) {
            throw new EmptyResultException(StringDecoder.decode("", "") + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
