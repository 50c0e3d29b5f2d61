/*
 * Stores, changes, removes and lists Bookmark rows through Room. Entity writes go through three
 * adapters, each pairing one SQL string with a bind method that fills its parameters in column
 * order. Deletes by URL and title changes reuse shared statements that are acquired, bound, run
 * and released on each call. Each synchronous write first checks it is off the main thread and
 * runs in a transaction that commits only after setTransactionSuccessful. Reads and the bulk call
 * return RxJava Singles whose work runs when subscribed.
 */
package app.dao;

import android.database.Cursor;

import com.cynero.download.db.entity.Bookmark;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.Single;
import androidx.room.rxjava3.RxRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.text.StringDecoder;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class BookmarkDaoImpl implements BookmarkDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Bookmark> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<Bookmark> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<Bookmark> updateAdapter;
    public final SharedSQLiteStatement deleteByUrlStatement;
    /**
     * Its SQL changes only the title of the row with the given id; the timestamp column is not
     * touched.
     */
    public final SharedSQLiteStatement updateTimestampStatement;

    public BookmarkDaoImpl(RoomDatabase database) {
        this.database = database;

        this.insertAdapter = new EntityInsertionAdapter<Bookmark>(database) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a Bookmark whose id is still 0 is
                // written without an explicit id. Any other id is written as given, and OR REPLACE
                // replaces a row that conflicts with it.
                return "INSERT OR REPLACE INTO `Bookmark` (`title`,`url`,`iconUrl`,`timestamp`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Bookmark value) {
                // Strings are bound as NULL when absent, because bindString does not take null;
                // the two long columns need no such check.
                if (value.getTitle() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTitle());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUrl());
                }
                if (value.getIconUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getIconUrl());
                }
                statement.bindLong(4, value.getTimestamp());
                statement.bindLong(5, value.getId());
            }
        };

        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Bookmark>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Bookmark value) {
                // Only the id identifies the row to delete, so the other fields of the Bookmark do
                // not matter here.
                statement.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Bookmark` WHERE `id` = ?";
            }
        };

        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Bookmark>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Bookmark value) {
                if (value.getTitle() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTitle());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUrl());
                }
                if (value.getIconUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getIconUrl());
                }
                statement.bindLong(4, value.getTimestamp());
                statement.bindLong(5, value.getId());
                // The id is bound twice: parameter 5 writes it back as the new value, and
                // parameter 6 picks the row in the WHERE clause.
                statement.bindLong(6, value.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Bookmark` SET `title` = ?,`url` = ?,`iconUrl` = ?,`timestamp` = ?,`id` = ? WHERE `id` = ?";
            }
        };

        this.deleteByUrlStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                StringDecoder.decode("", "");
                return "DELETE FROM `Bookmark` WHERE `url` = ?";
            }
        };

        this.updateTimestampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                StringDecoder.decode("", "");
                return "UPDATE `Bookmark` SET `title` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public void insert(Bookmark bookmark) {
        // Room throws here if called on the main thread, before any transaction is opened.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertAdapter.insert(bookmark);
            database.setTransactionSuccessful();
        } finally {
            // Without a prior setTransactionSuccessful, for example when the insert throws, ending
            // the transaction rolls the insert back.
            database.endTransaction();
        }
    }

    @Override
    public void delete(Bookmark bookmark) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            deleteAdapter.handle(bookmark);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByUrl(String url) {
        database.assertNotMainThread();
        // The shared statement is borrowed for this call and bound before the transaction starts.
        // Release sits in the finally block so it is returned even if the delete throws.
        SupportSQLiteStatement stmt = deleteByUrlStatement.acquire();
        if (url == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, url);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByUrlStatement.release(stmt);
        }
    }

    @Override
    public void updateName(long id, String name) {
        database.assertNotMainThread();
        SupportSQLiteStatement stmt = updateTimestampStatement.acquire();
        // A null name sets the title to NULL instead of throwing from bindString.
        if (name == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTimestampStatement.release(stmt);
        }
    }

    @Override
    public Single<List<Bookmark>> getAllBookmarks() {
        StringDecoder.decode("", "");
        final String sql = "SELECT * FROM `Bookmark`";
        // The query takes no parameters, so it is acquired with zero arguments.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // The query runs anew on each subscription, and the same acquired statement is reused each
        // time until the callable is finalized.
        return RxRoom.createSingle(new Callable<List<Bookmark>>() {
            @Override
            public void finalize() {
                // The pooled query object is handed back only when this callable is garbage
                // collected, not after each call.
                statement.release();
            }

            @Override
            public List<Bookmark> call() {
                // The false argument asks Room not to copy the cursor into memory first, so rows
                // are read straight from the open cursor.
                Cursor c = DBUtil.query(database, statement, false, null);
                try {
                    // Column positions are looked up by name once before the loop, so a change in
                    // the table's column order does not shift the fields read.
                    int titleCol = CursorUtil.getColumnIndex(c, "title");
                    int urlCol = CursorUtil.getColumnIndex(c, "url");
                    int iconUrlCol = CursorUtil.getColumnIndex(c, "iconUrl");
                    int timestampCol = CursorUtil.getColumnIndex(c, "timestamp");
                    int idCol = CursorUtil.getColumnIndex(c, "id");

                    // The list is sized to the row count up front; an empty table yields an empty
                    // list, not null.
                    List<Bookmark> result = new ArrayList<>(c.getCount());
                    while (c.moveToNext()) {
                        String title = c.getString(titleCol);
                        String url = c.getString(urlCol);
                        String iconUrl = c.getString(iconUrlCol);
                        long timestamp = c.getLong(timestampCol);

                        Bookmark entry = new Bookmark(title, url, iconUrl, timestamp);
                        // The id is not a constructor argument, so it is set after the Bookmark is
                        // built.
                        entry.setId(c.getLong(idCol));
                        result.add(entry);
                    }
                    return result;
                } finally {
                    c.close();
                }
            }
        });
    }

    // Removes the given bookmarks through the delete adapter and yields the affected row count.
    @Override
    public Single<Integer> insertAll(final List<Bookmark> bookmarks) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                database.beginTransaction();
                try {
                    // handleMultiple binds and runs the delete SQL once per element and sums the
                    // rows each one removed. For example, three bookmarks of which two still exist
                    // give 2, and an empty list gives 0.
                    int count = deleteAdapter.handleMultiple(bookmarks) + 0;
                    database.setTransactionSuccessful();
                    return count;
                } finally {
                    // If handleMultiple throws, no success is marked, so all deletes in this batch
                    // are rolled back together.
                    database.endTransaction();
                }
            }
        });
    }
}
