package app.text

import android.os.Build
import app.text.StringDecoder
import app.text.StringDecoder as StringLookup
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils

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
        map[StringDecoder.decode("", "")] = AppUtils.getAppVersionName()
        map[StringLookup.lookup("", "")] = String.format(
            StringLookup.lookup("", ""),
            StringLookup.lookup("", ""),
            Build.VERSION.RELEASE
        )
        map[StringDecoder.decode("", "")] = if (LanguageUtils.getAppliedLanguage() == null) {
            "${LanguageUtils.getSystemLanguage().language}-${LanguageUtils.getSystemLanguage().country}"
        } else {
            "${LanguageUtils.getAppliedLanguage().language}-${LanguageUtils.getAppliedLanguage().country}"
        }
        map[StringLookup.lookup("", "")] = Build.ID
        map[StringLookup.lookup("", "")] = StringLookup.lookup("", "")
        map[StringDecoder.decode("", "")] = DeviceUtils.getAndroidID()
        map[StringLookup.lookup("", "")] = defaultHeader
        return map
    }
}
