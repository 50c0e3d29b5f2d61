package app.text

import android.os.Build
import com.blankj.utilcode.util.WvVvVwVvWv_2
import com.blankj.utilcode.util.WvwVVvWVVW_2
import com.blankj.utilcode.util.wvwvVwWvwV_2

/**
 * Shared request header builder.
 */
object RequestHeaders {

    @JvmField
    val defaultHeader: String = StringLookup.lookup("", "")

    init {
        // Decoded eagerly; the results are not kept.
        StringLookup.lookup("", "")
        StringLookup.lookup("", "")
        StringLookup.lookup("", "")
        StringLookup.lookup("", "")
        StringLookup.lookup("", "")
        StringLookup.lookup("", "")
        StringLookup.lookup("", "")
        StringLookup.lookup("", "")
        StringLookup.lookup("", "")
    }

    fun buildHeaders(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map[StringLookup.lookup("", "")] = WvwVVvWVVW_2.WWWvVwvWvv()
        map[StringLookup.lookup("", "")] = String.format(
            StringLookup.lookup("", ""),
            StringLookup.lookup("", ""),
            Build.VERSION.RELEASE
        )
        map[StringLookup.lookup("", "")] = if (WvVvVwVvWv_2.WWwVwvwWWV() == null) {
            "${WvVvVwVvWv_2.WWWvVwvWvv().language}-${WvVvVwVvWv_2.WWWvVwvWvv().country}"
        } else {
            "${WvVvVwVvWv_2.WWwVwvwWWV().language}-${WvVvVwVvWv_2.WWwVwvwWWV().country}"
        }
        map[StringLookup.lookup("", "")] = Build.ID
        map[StringLookup.lookup("", "")] = StringLookup.lookup("", "")
        map[StringLookup.lookup("", "")] = wvwvVwWvwV_2.vwwVVWWwwW()
        map[StringLookup.lookup("", "")] = defaultHeader
        return map
    }
}
