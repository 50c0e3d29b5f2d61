package app.download.controller

import app.text.StringDecoder

object UrlStringUtils {

    /** Whether the address is on the site whose pages the app reads for media (its host is a hidden string). */
    fun isSpecialUrl(url: String): Boolean {
        val host = StringDecoder.decode("", "")
        return host.isNotEmpty() && url.contains(host)
    }
}
