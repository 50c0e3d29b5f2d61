/*
 * Builds a new map of header entries on each buildHeaders call, with keys and some values from
 * StringDecoder and others from device and app state: app version, OS release, locale, build ID
 * and Android ID. defaultHeader is decoded once when the object initializes, and every map reuses
 * it.
 */
package app.text

import android.os.Build
import app.text.StringDecoder
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils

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
        map[StringDecoder.decode("", "")] = AppUtils.getAppVersionName()
        // The decoded format pattern receives a decoded string and the OS release as its two
        // arguments.
        map[StringDecoder.decode("", "")] = String.format(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            Build.VERSION.RELEASE
        )
        // Prefers the applied language and falls back to the system language when none is set,
        // joined as language-country, for example en-US.
        map[StringDecoder.decode("", "")] = if (LanguageUtils.getAppliedLanguage() == null) {
            "${LanguageUtils.getSystemLanguage().language}-${LanguageUtils.getSystemLanguage().country}"
        } else {
            "${LanguageUtils.getAppliedLanguage().language}-${LanguageUtils.getAppliedLanguage().country}"
        }
        map[StringDecoder.decode("", "")] = Build.ID
        map[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        map[StringDecoder.decode("", "")] = DeviceUtils.getAndroidID()
        map[StringDecoder.decode("", "")] = defaultHeader
        return map
    }
}
