/*
 * Decides whether a URL should be blocked by checking its host, host suffixes and last path
 * segment against one shared set, and supplies an empty WebResourceResponse to stand in for
 * blocked content. shouldBlock is the entry point and calls extractHost and isBlockedUrl in turn.
 */
package app.util

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebResourceResponse
import app.text.StringDecoder
import java.io.ByteArrayInputStream
import java.net.MalformedURLException
import java.net.URL

object UrlChecker {

    init {
        // The decoded result is discarded.
        StringDecoder.decode("", "")
    }

    /**
     * Shared mutable set; this object only reads it, so whatever fills it must do so before
     * shouldBlock is called.
     */
    @JvmField
    val blockedUrls: HashSet<String> = HashSet()

    @Throws(MalformedURLException::class)
    fun extractHost(url: String): String = URL(url).host

    /**
     * Checks the whole host, then drops everything up to and including the first decoded separator
     * and recurses, so "a<s>b<s>c" checks "a<s>b<s>c" then "b<s>c"; a piece with no separator
     * returns false without being looked up.
     */
    fun isBlockedUrl(host: String): Boolean {
        if (TextUtils.isEmpty(host)) {
            return false
        }
        val dotPos = host.indexOf(StringDecoder.decode("", ""))
        if (dotPos < 0) {
            return false
        }
        if (blockedUrls.contains(host)) {
            return true
        }
        // The substring skips only one character after the match, so this assumes a one-character
        // separator.
        if (dotPos + 1 >= host.length) {
            return false
        }
        val nextHost = host.substring(dotPos + 1)
        return isBlockedUrl(nextHost)
    }

    fun createEmptyResponse(): WebResourceResponse {
        // Mime type and encoding come from decoded strings; the body is an empty stream.
        return WebResourceResponse(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            ByteArrayInputStream("".toByteArray())
        )
    }

    fun shouldBlock(url: String): Boolean {
        return try {
            // Uri.parse may give a null last segment, which the set simply does not contain; a
            // MalformedURLException from URL parsing makes the result false.
            isBlockedUrl(extractHost(url)) ||
                    blockedUrls.contains(Uri.parse(url).lastPathSegment)
        } catch (e: MalformedURLException) {
            false
        }
    }

}
