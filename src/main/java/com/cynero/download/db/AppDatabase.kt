package com.cynero.download.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.cynero.download.AdmApp
import com.cynero.download.db.entity.Bookmark
import com.cynero.download.db.entity.HistoryRecordBean
import com.cynero.download.db.entity.HomeRecommend
import com.cynero.download.db.entity.Label
import com.cynero.download.db.entity.SearchDto
import com.cynero.download.db.entity.WatchRecord

import app.dao.BookmarkDao
import app.dao.HistoryRecordDao
import app.dao.HomeRecommendDao
import app.dao.LabelDao
import dao.SearchDao
import app.dao.WatchRecordDao

import app.text.StringDecoder

@Database(
    entities = [HistoryRecordBean::class, Label::class, Bookmark::class, SearchDto::class
        , HomeRecommend::class
    ,WatchRecord::class], version = 1, exportSchema = false
)
abstract class AppDatabase :RoomDatabase(){

    abstract fun getDao(): HistoryRecordDao
    abstract fun getHistoryDao(): LabelDao
    abstract fun getLabelDao(): BookmarkDao
    abstract fun getRuleDao(): HomeRecommendDao
    abstract fun getSearchDao(): SearchDao
    abstract fun getWatchRecordDao(): WatchRecordDao


    companion object Factory {

        private lateinit var instance: AppDatabase

        // Builds the shared database on first use
        fun getDatabase(): AppDatabase {
            if(!::instance.isInitialized) {


                instance = Room.databaseBuilder(
                    AdmApp.instance().applicationContext, AppDatabase::class.java,
                    StringDecoder.decode("", "")
                )
                    .vWWVvWvwvW()
                    .vwwVVWWwwW().build()

            }

            return instance
        }

    }

}
