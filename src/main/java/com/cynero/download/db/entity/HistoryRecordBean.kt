/*
 * Room entity for a browsing-history row that is also a multi-type list item, with header serving
 * as its item type.
 */
package com.cynero.download.db.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class HistoryRecordBean() : MultiItemEntity {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var header = 0
    var isOpen: kotlin.Boolean = false
    var bookmark: Int = 0
    var bookmarkName: String = ""
    var websiteImg: String = ""
    var url: String = ""
    var title: String = ""
    var time: String = ""
    var timestamp: Long=0
    var isLike: Boolean = false

    /**
     * A record counts as usable only when both url and title are non-empty.
     */
    fun checkSelf(): Boolean {
        return url.length > 0 && title.length > 0
    }



    /**
     * Fills only the display fields, so header, bookmark and time keep their defaults.
     */
    constructor( websiteImg: String, url: String, title: String, timestamp: Long, isLike:Boolean) : this() {
        this.websiteImg = websiteImg
        this.url = url
        this.title = title
        this.timestamp = timestamp
        this.isLike = isLike
    }

    /**
     * bookmark is an int flag, and only the value 1 reads as bookmarked.
     */
    fun getIsBookmark(): Boolean {
        return bookmark == 1
    }

    override val itemType: Int
        get() = header
    var isCheck: kotlin.Boolean = false
}
