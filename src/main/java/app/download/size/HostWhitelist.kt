/*
 * Checks whether a URL's host is on a built-in allow list. One shared instance, created through a
 * holder object, owns a string that is built lazily from decoded pieces. isAllowed reduces the URL
 * to one label of its host with extractHost, then tests that label against that string and logs
 * the result.
 */
package app.download.size

import android.net.Uri
import app.text.StringDecoder
import com.blankj.utilcode.util.LogUtils

class HostWhitelist {
    companion object {
        /**
         * This is read when the companion initialises, so every getInstance call returns the same
         * object.
         */
        private val INSTANCE = SingletonHolder.instance

        fun getInstance() = INSTANCE
    }

    private object SingletonHolder {
        val instance = HostWhitelist()
    }

    /**
     * Kotlin's default lazy is synchronized, so buildHosts runs once even if several callers
     * arrive first at the same time.
     */
    private val hostsLazy by lazy { buildHosts() }

    fun isAllowed(url: String): Boolean {
        // If no label can be extracted, because the URL does not parse, has no host, or yields an
        // empty label, the whole URL becomes the lookup key.
        val domain = extractHost(url).takeIf { it.isNotEmpty() } ?: url
        // getHosts returns a String, so contains is a substring test: a label also matches when it
        // appears inside a longer entry.
        val isAllowed = getHosts().contains(domain)
        LogUtils.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + domain + StringDecoder.decode("", "") + isAllowed)
        return isAllowed
    }

    fun getHosts() = hostsLazy

    fun extractHost(webUrl: String): String {
        return try {
            val url = Uri.parse(webUrl)
            val host = url.host
            if (host != null) {
                // Example: a host that splits into [x, y, z] yields y, while [x, y] or [x] yields
                // x.
                val match = host.split(StringDecoder.decode("", ""))
                // with more than two parts, the second one is taken
                return if (match.size > 2) {
                    match[1]
                } else {
                    match[0]
                }
            }
            ""
        } catch (exception: Exception) {
            // A parse error becomes an empty string, which isAllowed treats as having no host.
            exception.printStackTrace()
            ""
        }
    }

    /**
     * The pieces are joined in order with no separator added here, so any boundaries between
     * entries come only from the decoded text.
     */
    fun buildHosts(): String {
        return StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + StringDecoder.decode("", "")
    }
}
