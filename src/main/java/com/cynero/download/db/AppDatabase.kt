/*
 * Declares the app's Room database over six entity tables and hands out one instance, built on
 * first use and shared by all callers. getDatabase builds it under the companion's lock with the
 * name app.db and allows queries on the main thread. Because fallbackToDestructiveMigration is
 * set, tables are wiped and recreated when the stored version differs from 2 and no migration is
 * given.
 */
package com.cynero.download.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.cynero.base.BaseApp
import com.cynero.download.db.entity.Bookmark
import com.cynero.download.db.entity.HistoryRecordBean
import com.cynero.download.db.entity.HomeRecommend
import com.cynero.download.db.entity.Label
import com.cynero.download.db.entity.SearchDto
import com.cynero.download.db.entity.WatchRecordBean

import app.dao.BookmarkDao
import app.dao.HistoryRecordDao
import app.dao.HomeRecommendDao
import app.dao.LabelDao
import app.dao.SearchDao
import app.dao.WatchRecordDao

import app.text.StringDecoder

@Database(
    entities = [HistoryRecordBean::class, Label::class, Bookmark::class, SearchDto::class
        , HomeRecommend::class
    ,WatchRecordBean::class], version = 2, exportSchema = false
)
abstract class AppDatabase :RoomDatabase(){

    /**
     * Room implements each of these by its declared DAO type; the property name plays no part in
     * that.
     */
    abstract val dao: HistoryRecordDao
    abstract val historyDao: LabelDao
    abstract val labelDao: BookmarkDao
    abstract val ruleDao: HomeRecommendDao
    abstract val bookmarkDao: SearchDao
    abstract val homeRecommendDao: WatchRecordDao


    companion object Factory {

        private lateinit var instance: AppDatabase

        // Builds the shared database on first use
        @Synchronized
        fun getDatabase(): AppDatabase {
            // The isInitialized check lets the lateinit field start empty, and @Synchronized keeps
            // two threads from both building the database.
            if(!::instance.isInitialized) {


                instance = Room.databaseBuilder(
                    BaseApp.appContext, AppDatabase::class.java,
                    "app.db"
                )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration().build()

            }

            return instance
        }

    }

}
