/*
 * Room entity for a search entry, with title as its primary key.
 */
package com.cynero.download.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import app.text.StringDecoder

@Entity
class SearchDto {
    @PrimaryKey
    var title: String = StringDecoder.decode("", "")
    var url: String = ""
    var createTime: Long=0

    override fun equals(obj: Any?): kotlin.Boolean {
        // A null or non-SearchDto argument fails the cast, is logged, and falls through to
        // reference equality. Titles are compared only when both urls equal the decoded value.
        try {
            val dto: SearchDto = obj as SearchDto
            if (url == StringDecoder.decode("", "") && dto.url == StringDecoder.decode("", "")) {
                return title == dto.title
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.equals(obj)
    }


}
