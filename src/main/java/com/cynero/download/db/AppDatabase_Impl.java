/*
 * Defines the SQLite schema behind AppDatabase and hands out its data-access objects.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens and validates six
 * tables, then asks the configured factory for the SQLite helper. createInvalidationTracker
 * registers the tracked table names, and clearAllTables empties all six tables in one transaction
 * through the helper that createOpenHelper builds. Six getters each build one DAO on first use and
 * bind it to this database instance.
 */
package com.cynero.download.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.text.StringDecoder;

import app.dao.HomeRecommendDaoImpl;
import app.dao.WatchRecordDaoImpl;
import app.dao.SearchDaoImpl;
import app.dao.HomeRecommendDao;
import app.dao.WatchRecordDao;
import app.dao.LabelDao;
import app.dao.SearchDao;
import app.dao.BookmarkDao;
import app.dao.HistoryRecordDao;
import app.dao.LabelDaoImpl;
import app.dao.BookmarkDaoImpl;
import app.dao.HistoryRecordDao_Impl;

/**
 * Each DAO field stays null until its getter first runs; from then on that getter returns the same
 * instance for the life of this database object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that a DAO written inside a getter's synchronized block is seen fully built by
  // threads that read it on the unsynchronized fast path.
  public volatile HistoryRecordDao historyRecordDao;

  public volatile SearchDao searchDao;

  public volatile LabelDao labelDao;

  public volatile BookmarkDao bookmarkDao;

  public volatile HomeRecommendDao homeRecommendDao;

  public volatile WatchRecordDao watchRecordDao;

  // Version 2 given to the delegate becomes the callback's version, which the SQLite open helper
  // compares with the file's stored version to choose between creating, upgrading or plainly
  // opening the database.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings passed after the delegate are RoomOpenHelper's identity hash and legacy
    // hash, which it checks against the record kept in the master table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs for a new file; every statement uses IF NOT EXISTS, so an existing table and its rows
      // are left alone. Label, Bookmark, HistoryRecordBean and HomeRecommend get an AUTOINCREMENT
      // id, while SearchDto is keyed by title and WatchRecordBean by filePath, so those two hold
      // at most one row per title or path.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Label` (`iconUrl` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `position` INTEGER NOT NULL, `curPosition` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`title` TEXT NOT NULL, `url` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryRecordBean` (`bookmark` INTEGER NOT NULL, `bookmarkName` TEXT NOT NULL, `websiteImg` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchDto` (`title` TEXT NOT NULL, `url` TEXT NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`title`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchRecordBean` (`filePath` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HomeRecommend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `href` TEXT NOT NULL, `icon` TEXT NOT NULL, `title` TEXT NOT NULL, `drawable` INTEGER NOT NULL)");
        // Creates Room's bookkeeping table; the next statement stores the identity hash in it so
        // later opens can tell whether the file was built for this schema.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(StringDecoder.decode("", "")));
      }

      // Used on destructive migration: drops the six tables, then notifies each registered
      // callback in list order. The loop is skipped when mCallbacks is null.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Label`");
        _db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
        _db.execSQL("DROP TABLE IF EXISTS `HistoryRecordBean`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchDto`");
        _db.execSQL("DROP TABLE IF EXISTS `WatchRecordBean`");
        _db.execSQL("DROP TABLE IF EXISTS `HomeRecommend`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only forwards to the callbacks; the tables themselves are made in createAllTables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is stored and the invalidation tracker is set up on this connection before the
      // callbacks run, so code in an onOpen callback already works with change tracking in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes the triggers Room uses to keep FTS tables in sync before any migration runs;
      // onPostMigrate has nothing to restore afterwards.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the expected shape of six tables with what TableInfo.read finds in the file. Each
      // check builds a column map, empty foreign-key and index sets and the expected TableInfo,
      // then reads and compares; the first mismatch returns an invalid result whose message joins
      // the expected and the found TableInfo.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // In each TableInfo.Column, true marks the column NOT NULL and the following int is its
        // primary-key position, 0 for columns outside the key; in this first check the last column
        // put has position 1. The per-check column counts, 6, 5, 8, 3, 2 and 5, equal those of the
        // six CREATE TABLE statements in order.
        final HashMap<String, TableInfo.Column> _columns1 = new HashMap<>(6);
        _columns1.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns1.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns1.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns1.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns1.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns1.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys1 = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indices1 = new HashSet<>(0);
        final TableInfo _info1 = new TableInfo(StringDecoder.decode("", ""), _columns1, _foreignKeys1, _indices1);
        final TableInfo _existing1 = TableInfo.read(_db, StringDecoder.decode("", ""));
        // A difference in columns, foreign keys or indices ends validation here, so later tables
        // are not checked.
        if (!_info1.equals(_existing1)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _info1 + StringDecoder.decode("", "") + _existing1);
        }
        final HashMap<String, TableInfo.Column> _columns2 = new HashMap<>(5);
        _columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns2.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys2 = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indices2 = new HashSet<>(0);
        final TableInfo _info2 = new TableInfo(StringDecoder.decode("", ""), _columns2, _foreignKeys2, _indices2);
        final TableInfo _existing2 = TableInfo.read(_db, StringDecoder.decode("", ""));
        if (!_info2.equals(_existing2)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _info2 + StringDecoder.decode("", "") + _existing2);
        }
        final HashMap<String, TableInfo.Column> _columns3 = new HashMap<>(8);
        _columns3.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns3.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns3.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns3.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns3.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns3.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns3.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns3.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys3 = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indices3 = new HashSet<>(0);
        final TableInfo _info3 = new TableInfo(StringDecoder.decode("", ""), _columns3, _foreignKeys3, _indices3);
        final TableInfo _existing3 = TableInfo.read(_db, StringDecoder.decode("", ""));
        if (!_info3.equals(_existing3)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _info3 + StringDecoder.decode("", "") + _existing3);
        }
        // From this check on, the key column with position 1 is the first one put rather than the
        // last.
        final HashMap<String, TableInfo.Column> _columns4 = new HashMap<>(3);
        _columns4.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, 1));
        _columns4.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns4.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys4 = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indices4 = new HashSet<>(0);
        final TableInfo _info4 = new TableInfo(StringDecoder.decode("", ""), _columns4, _foreignKeys4, _indices4);
        final TableInfo _existing4 = TableInfo.read(_db, StringDecoder.decode("", ""));
        if (!_info4.equals(_existing4)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _info4 + StringDecoder.decode("", "") + _existing4);
        }
        final HashMap<String, TableInfo.Column> _columns5 = new HashMap<>(2);
        _columns5.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, 1));
        _columns5.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys5 = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indices5 = new HashSet<>(0);
        final TableInfo _info5 = new TableInfo(StringDecoder.decode("", ""), _columns5, _foreignKeys5, _indices5);
        final TableInfo _existing5 = TableInfo.read(_db, StringDecoder.decode("", ""));
        if (!_info5.equals(_existing5)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _info5 + StringDecoder.decode("", "") + _existing5);
        }
        final HashMap<String, TableInfo.Column> _columns6 = new HashMap<>(5);
        _columns6.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, 1));
        _columns6.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns6.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns6.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columns6.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys6 = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indices6 = new HashSet<>(0);
        final TableInfo _info6 = new TableInfo(StringDecoder.decode("", ""), _columns6, _foreignKeys6, _indices6);
        final TableInfo _existing6 = TableInfo.read(_db, StringDecoder.decode("", ""));
        if (!_info6.equals(_existing6)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _info6 + StringDecoder.decode("", "") + _existing6);
        }
        // Reached only when all six comparisons matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    // Carries the context, the file name from the Room configuration and the callback above; a
    // null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration picks the SQLite implementation behind the returned
    // helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Shadow-table and view maps are empty, so only the six names passed as arguments are tracked,
  // and queries observing a table are notified when writes to it are recorded.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
  }

  // Deletes rows but keeps the tables; with AUTOINCREMENT SQLite remembers the highest id used, so
  // if Label's last id was 40 the next inserted label gets 41, not 1.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed when the
    // database was built, since the deletes block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction in finally commits only if setTransactionSuccessful was reached; if any
      // DELETE throws, all six tables keep their rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Label`");
      _db.execSQL("DELETE FROM `Bookmark`");
      _db.execSQL("DELETE FROM `HistoryRecordBean`");
      _db.execSQL("DELETE FROM `SearchDto`");
      _db.execSQL("DELETE FROM `WatchRecordBean`");
      _db.execSQL("DELETE FROM `HomeRecommend`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  // Double-checked locking: the unsynchronized read returns the DAO once built, and otherwise the
  // lock on this database object ensures racing threads end up sharing one HistoryRecordDao_Impl.
  @Override
  public HistoryRecordDao getDao() {
    if (historyRecordDao != null) {
      return historyRecordDao;
    } else {
      synchronized(this) {
        if(historyRecordDao == null) {
          historyRecordDao = new HistoryRecordDao_Impl(this);
        }
        return historyRecordDao;
      }
    }
  }

  // Returns the SearchDao, built once as SearchDaoImpl with the same locking as getDao.
  @Override
  public SearchDao getBookmarkDao() {
    if (searchDao != null) {
      return searchDao;
    } else {
      synchronized(this) {
        if(searchDao == null) {
          searchDao = new SearchDaoImpl(this);
        }
        return searchDao;
      }
    }
  }

  // Returns the LabelDao built as LabelDaoImpl; all getters lock the same object, so creating one
  // DAO briefly blocks first calls to the others.
  @Override
  public LabelDao getHistoryDao() {
    if (labelDao != null) {
      return labelDao;
    } else {
      synchronized(this) {
        if(labelDao == null) {
          labelDao = new LabelDaoImpl(this);
        }
        return labelDao;
      }
    }
  }

  // Returns the BookmarkDao, built once as BookmarkDaoImpl.
  @Override
  public BookmarkDao getLabelDao() {
    if (bookmarkDao != null) {
      return bookmarkDao;
    } else {
      synchronized(this) {
        if(bookmarkDao == null) {
          bookmarkDao = new BookmarkDaoImpl(this);
        }
        return bookmarkDao;
      }
    }
  }

  // Returns the HomeRecommendDao, built once as HomeRecommendDaoImpl.
  @Override
  public HomeRecommendDao getRuleDao() {
    if (homeRecommendDao != null) {
      return homeRecommendDao;
    } else {
      synchronized(this) {
        if(homeRecommendDao == null) {
          homeRecommendDao = new HomeRecommendDaoImpl(this);
        }
        return homeRecommendDao;
      }
    }
  }

  // Returns the WatchRecordDao, built once as WatchRecordDaoImpl under the same lock as the other
  // getters.
  @Override
  public WatchRecordDao getHomeRecommendDao() {
    if (watchRecordDao != null) {
      return watchRecordDao;
    } else {
      synchronized(this) {
        if(watchRecordDao == null) {
          watchRecordDao = new WatchRecordDaoImpl(this);
        }
        return watchRecordDao;
      }
    }
  }
}
