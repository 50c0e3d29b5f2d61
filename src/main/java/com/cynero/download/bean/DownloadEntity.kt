/*
 * Describes one downloadable item together with its list of album variants, where albumIndex
 * selects the variant that the getters read. Each getter reads links[albumIndex] inside a try
 * block, so a null list or an out-of-range index yields a default instead of throwing. mTitle and
 * getUrlFileName derive a display name from that variant.
 */
package com.cynero.download.bean

import android.text.TextUtils
import app.text.StringDecoder
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class DownloadEntity {
    var corver: String = ""
    var title: String = ""
    var suffix: String = ""
    var header: String = ""
    var duration: String = ""
    var links: CopyOnWriteArrayList<Album>? = null
    var isNameFromUrl: Boolean = false
    var otherUrl: String = ""
    var sourceUrl: String = ""//源地址
    var isOther: Boolean = false
    var albumIndex: Int = 0
    /**
     * The fallback here is a decoded string. getFileSize falls back to 0, getQuality, getDownUrl
     * and getDownQuality to empty, and getDownHeader to null.
     */
    fun getVideoType(): String {
        return try {
            links!![albumIndex].type
        } catch (e: Exception) {
            StringDecoder.decode("", "")
        }
    }

    fun getFileSize(): Long {
        return try {
            links!![albumIndex].fileSize
        } catch (e: Exception) {
            0L
        }
    }

    fun getSize(): String {
        return try {
            links!![albumIndex].size
        } catch (e: Exception) {
            StringDecoder.decode("", "")
        }
    }

    fun getQuality(): String {
        return try {
            links!![albumIndex].quality
        } catch (e: Exception) {
            ""
        }
    }

    fun getDownHeader(): HashMap<String, String>? {
        try {
            return links!![albumIndex].headers
        } catch (e: Exception) {
            return null
        }
    }

    fun getDownUrl(): String {
        try {
            return links!![albumIndex].url
        } catch (e: Exception) {
            return ""
        }
    }

    fun getDownQuality(): String {
        try {
            return links!![albumIndex].quality
        } catch (e: Exception) {
            return ""
        }
    }
    val mTitle: String
        get() {
            // Whether or not the variant's quality is empty, the result is the file name cut from
            // its url when isOther is set, otherwise title. For example, albumIndex 2 with 2 links
            // skips to the timestamp.
            if (links != null && albumIndex < links!!.size) {
                val title = links!![albumIndex]?.quality
                if (TextUtils.isEmpty(title)) {
                    return if (isOther) {
                        getUrlFileName(links!![albumIndex].url)
                    } else this.title
                } else {
                    return if (isOther) {
                        getUrlFileName(links!![albumIndex].url)
                    } else this.title
                }
            } else {
                // Without a usable variant, the name is the current epoch millisecond count, so
                // repeated calls give different names.
                return System.currentTimeMillis().toString()
            }
        }

    /**
     * Splits the url by a decoded pattern and returns the text before a decoded marker, taken from
     * the first piece that contains that marker. If no piece has it, the last piece is returned.
     */
    fun getUrlFileName(url: String): String {
        val strings =
            url.split(Regex(StringDecoder.decode("", ""))).toTypedArray()
        for (s in strings) {
            if (s.contains(StringDecoder.decode("", ""))) {
                val index = s.indexOf(StringDecoder.decode("", ""))
                if (index != -1) {
                    return s.substring(0, index)
                }
            }
        }

        return if (strings.isNotEmpty()) strings[strings.size - 1] else ""
    }

    class Album {
        var fileName: String = ""
        var title: String = ""
        var sourceUrl: String = ""//源地址
        var type: String = ""
        var size: String = ""
        var quality: String = ""
        var mimeType: String? = null
        var url: String = ""
        var headers: HashMap<String, String>? = null
        var fileSize: Long = 0
        var isDel: Int = -1
        var duration: Long = 0

        /**
         * Two albums are equal exactly when their urls match, and hashCode uses the url too, so
         * list lookups and hash sets treat same-url variants as duplicates.
         */
        override fun equals(obj: Any?): Boolean {
            return if (this === obj) {
                true
            } else if (obj == null || Album::class.java != obj.javaClass) {
                false
            } else {
                this.url == (obj as Album).url
            }
        }

        override fun hashCode(): Int {
            return this.url.hashCode()
        }
    }
}
