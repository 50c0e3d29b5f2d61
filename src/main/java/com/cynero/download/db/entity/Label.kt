/*
 * Room entity for a saved label whose identity rests on position. hashCode is the hash of
 * position, and equals compares that with the other label's hashCode, so two labels with position
 * 3 match even when their urls differ.
 */
package com.cynero.download.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity
class Label : Serializable {



    /**
     * Left at 0 so that Room generates the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var iconUrl: String = ""

    var url: String = ""
    var title: String = ""

    var position: Long = 0

    var parentPosition: Long = -1

    var forenground: Boolean = false
    var isCheck: Boolean = false

    var curPosition = 0

    var refreshTime: Long = 0

    override fun equals(label: Any?): Boolean {
        if (this === label) {
            return true
        } else if (label == null || Label::class.java != label.javaClass) {
            return false
        }
        return position.hashCode() == label.hashCode()
    }

    override fun hashCode(): Int {
        return position.hashCode()
    }

}
