/*
 * Persists search entries in the SearchDto table. insert writes one entry with INSERT OR REPLACE,
 * and clear deletes every row. Both methods run their statement in their own transaction, which
 * commits only if the statement completes.
 */
package app.dao;

import com.cynero.download.db.entity.SearchDto;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.text.StringDecoder;

public final class SearchDaoImpl implements SearchDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<SearchDto> __insertionAdapterOfSearchDto;

    public final SharedSQLiteStatement __preparedStmtOfClear;

    public SearchDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSearchDto = new EntityInsertionAdapter<SearchDto>(__db) {
            @Override
            public String createQuery() {
                // There is no nullif here, so all three values are written as given; a row
                // conflicting on a unique key is replaced.
                return "INSERT OR REPLACE INTO `SearchDto` (`title`,`url`,`createTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final SearchDto value) {
                if (value.getTitle() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                // createTime is bound as a long, so it is never NULL.
                stmt.bindLong(3, value.getCreateTime());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                StringDecoder.decode("", "");
                final String _query = "DELETE FROM `SearchDto`";
                return _query;
            }
        };
    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // pooled statement is returned even on failure.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            // With no WHERE clause every row goes; on an empty table this simply affects zero
            // rows.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public void insert(final SearchDto data) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSearchDto.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
