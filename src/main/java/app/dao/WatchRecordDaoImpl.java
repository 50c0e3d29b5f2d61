/*
 * Saves and looks up a long position per file path in the WatchRecordBean table. insert upserts
 * one (filePath, position) pair inside a transaction. findByKey returns a Single that queries by
 * filePath when subscribed and maps the first matching row. When no row matches, that Single fails
 * with EmptyResultSetException instead of emitting.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.Single;
import app.text.StringDecoder;

import com.cynero.download.db.entity.WatchRecordBean;

import java.util.concurrent.Callable;

import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.rxjava3.RxRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class WatchRecordDaoImpl implements WatchRecordDao {
    public final RoomDatabase __db;

    /**
     * Insert statement whose bind writes filePath and then position, in the column order of the
     * query.
     */
    public final EntityInsertionAdapter<WatchRecordBean> __insertionAdapterOfWatchRecordBean;

    public WatchRecordDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWatchRecordBean = new EntityInsertionAdapter<WatchRecordBean>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row conflicting on a unique or primary key is replaced rather
                // than raising an error.
                return "INSERT OR REPLACE INTO `WatchRecordBean` (`filePath`,`position`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final WatchRecordBean value) {
                if (value.getFilePath() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFilePath());
                }
                // position is a primitive long, so this column is never bound as NULL.
                stmt.bindLong(2, value.getPosition());
            }
        };
        // built but never kept
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("", "");
                final String _query = StringDecoder.decode("", "");
                return _query;
            }
        };
    }

    @Override
    public void insert(final WatchRecordBean bean) {
        this.__db.assertNotSuspendingTransaction();
        // The write commits only if the adapter's insert returns normally; otherwise
        // endTransaction rolls it back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfWatchRecordBean.insert(bean);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Single<WatchRecordBean> findByKey(final String watchKey) {
        StringDecoder.decode("", "");
        final String _sql = "SELECT * FROM `WatchRecordBean` WHERE `filePath` = ?";
        // Acquired with one bind argument to match the single placeholder for filePath.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds SQL NULL, and `filePath` = NULL matches nothing, so the Single then
        // fails with EmptyResultSetException.
        if (watchKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, watchKey);
        }
        return RxRoom.createSingle(new Callable<WatchRecordBean>() {
            // hands the query back once this callable is collected
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public WatchRecordBean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final WatchRecordBean _result;
                    // Only the first row is read; any further matching rows are ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new WatchRecordBean();
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        _result.setFilePath(_tmpFilePath);
                        final long _tmpPosition;
                        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
                        _result.setPosition(_tmpPosition);
                    } else {
                        _result = null;
                    }
                    // An RxJava Single cannot emit null, so a missing row becomes an error whose
                    // message ends with the query's SQL text.
                    if (_result == null) {
                        throw new EmptyResultSetException(StringDecoder.decode("", "") + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is released both on success and when the
                    // empty-result exception is thrown.
                    _cursor.close();
                }
            }
        });
    }
}
