/*
 * Stores and reads HomeRecommend rows through a Room database. insert writes one entity with
 * INSERT OR REPLACE, update runs a DELETE for rows matching a title and href, and getAll returns
 * every row as an RxJava Single. The constructor builds the insertion adapter and the shared
 * delete statement against the same RoomDatabase. Each write method wraps its statement in its own
 * transaction on that database.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.Single;
import app.text.StringDecoder;

import com.cynero.download.db.entity.HomeRecommend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.rxjava3.RxRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class HomeRecommendDaoImpl implements HomeRecommendDao {
    /**
     * Database used by every method, including the deferred query inside getAll's callable.
     */
    public final RoomDatabase __db;

    /**
     * Insert statement whose bind copies the entity's getters into the placeholders in the column
     * order of the query.
     */
    public final EntityInsertionAdapter<HomeRecommend> __insertionAdapterOfHomeRecommend;

    /**
     * Pooled DELETE statement reused across update calls; every acquire must be matched by a
     * release.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdate;

    public HomeRecommendDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHomeRecommend = new EntityInsertionAdapter<HomeRecommend>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity whose id is still 0 is written
                // without an explicit id. Any other id, such as 7, is written as given, and OR
                // REPLACE replaces a row it conflicts with.
                return "INSERT OR REPLACE INTO `HomeRecommend` (`id`,`href`,`icon`,`title`,`drawable`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final HomeRecommend value) {
                // Numeric columns are bound directly; each string column is bound with bindNull
                // when absent, so bindString only ever receives non-null values.
                stmt.bindLong(1, value.getId());
                if (value.getHref() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHref());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                stmt.bindLong(5, value.getDrawable());
            }
        };
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("", "");
                final String _query = "DELETE FROM `HomeRecommend` WHERE `title` = ? AND `href` = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final HomeRecommend data) {
        this.__db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
        // block rolls the write back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfHomeRecommend.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final String title, final String href) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction starts and is handed back only after the
        // transaction ends.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        // A null title binds SQL NULL, and `title` = NULL is never true, so a null title or href
        // deletes no rows.
        if (title == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, title);
        }
        _argIndex = 2;
        if (href == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, href);
        }
        this.__db.beginTransaction();
        try {
            // The affected-row count is discarded, so callers cannot tell whether anything
            // matched.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Releasing in finally returns the statement to the pool even when the delete throws.
            this.__preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public Single<List<HomeRecommend>> getAll() {
        StringDecoder.decode("", "");
        final String _sql = "SELECT * FROM `HomeRecommend`";
        // Acquired with zero bind arguments because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The Single runs call each time it is subscribed, on whatever scheduler the subscriber
        // chooses.
        return RxRoom.createSingle(new Callable<List<HomeRecommend>>() {
            // hands the query back once this callable is collected
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<HomeRecommend> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up once by name before the loop; a missing
                    // column throws instead of reading a wrong index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDrawable = CursorUtil.getColumnIndexOrThrow(_cursor, "drawable");
                    // Presized to the row count; an empty table yields an empty list rather than
                    // an error.
                    final List<HomeRecommend> _result = new ArrayList<HomeRecommend>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final HomeRecommend _item;
                        _item = new HomeRecommend();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpHref;
                        _tmpHref = _cursor.getString(_cursorIndexOfHref);
                        _item.setHref(_tmpHref);
                        final String _tmpIcon;
                        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        _item.setIcon(_tmpIcon);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final int _tmpDrawable;
                        _tmpDrawable = _cursor.getInt(_cursorIndexOfDrawable);
                        _item.setDrawable(_tmpDrawable);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even when mapping a row throws.
                    _cursor.close();
                }
            }
        });
    }
}
