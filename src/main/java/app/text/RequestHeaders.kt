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
    val defaultHeader: String = StringDecoder.decode("", "")

    init {
        // Decoded eagerly; the results are not kept.
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    fun buildHeaders(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map[StringDecoder.decode("", "")] = WvwVVvWVVW_2.WWWvVwvWvv()
        map[StringDecoder.decode("", "")] = String.format(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            Build.VERSION.RELEASE
        )
        map[StringDecoder.decode("", "")] = if (WvVvVwVvWv_2.WWwVwvwWWV() == null) {
            "${WvVvVwVvWv_2.WWWvVwvWvv().language}-${WvVvVwVvWv_2.WWWvVwvWvv().country}"
        } else {
            "${WvVvVwVvWv_2.WWwVwvwWWV().language}-${WvVvVwVvWv_2.WWwVwvwWWV().country}"
        }
        map[StringDecoder.decode("", "")] = Build.ID
        map[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        map[StringDecoder.decode("", "")] = wvwvVwWvwV_2.vwwVVWWwwW()
        map[StringDecoder.decode("", "")] = defaultHeader
        return map
    }
}
