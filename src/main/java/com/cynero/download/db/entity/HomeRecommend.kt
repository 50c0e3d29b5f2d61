/*
 * Room entity for a home recommendation whose equality compares only title and href, so two rows
 * with different ids or icons still count as equal.
 */
package com.cynero.download.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class HomeRecommend {
    @PrimaryKey(autoGenerate = true)
    var id: Long =0L


    var title: String = ""
    var href: String = ""
    var icon: String = ""
    var drawable: Int = -1

    override fun equals(obj: Any?): kotlin.Boolean {
        if (this === obj) {
            return true
        }
        // An exact class match is required, so a subclass instance is never equal.
        if (obj == null || HomeRecommend::class.java != obj.javaClass) {
            return false
        }
        val o = obj as HomeRecommend
        return title == o.title && href == o.href
    }


}
