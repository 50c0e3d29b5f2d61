/*
 * Room entity for a saved bookmark that is also a multi-type list item: itemType returns type, so
 * the list adapter picks a layout from it.
 */
package com.cynero.download.db.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity
class Bookmark : Serializable, MultiItemEntity {
    /**
     * Left at 0 so that Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var title: String

    var url: String
    var iconUrl: String

    var timestamp: Long = 0

    var type: Int = 0
    var isCheck: Boolean = false

    constructor(title: String, url: String, iconUrl: String, timestamp: Long) {
        this.title = title
        this.url = url
        this.iconUrl = iconUrl
        this.timestamp = timestamp
    }

    override val itemType: Int
        get() = this.type
}
