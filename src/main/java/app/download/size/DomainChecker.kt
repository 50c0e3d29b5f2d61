/*
 * Decides whether a URL's host label occurs inside one combined keyword string, matching the whole
 * URL instead when no label can be found. The keyword is concatenated from decoded pieces once, on
 * first access, and held by the single instance returned by getInstance, so every caller checks
 * against the same string.
 */
package app.download.size

import android.net.Uri
import android.text.TextUtils
import app.text.StringDecoder

class DomainChecker private constructor() {
    val keyword: String by lazy { buildKeyword() }

    fun matchesKeyword(url: String): Boolean {
        val root = extractRootDomain(url)
        // An empty root, from a missing host or a parse failure, falls back to the full URL, so
        // the substring test then runs on the entire address.
        val domain = if (!TextUtils.isEmpty(root)) root else url
        return keyword.contains(domain)
    }

    // Second host label when the host has more than two labels, otherwise the first one.
    private fun extractRootDomain(url: String): String {
        return try {
            val host = Uri.parse(url).host ?: return ""
            val parts = host.split(StringDecoder.decode("", ""))
            if (parts.size > 2) parts[1] else parts[0]
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun buildKeyword(): String {
        return StringDecoder.decode("", "") +
            StringDecoder.decode("", "") +
            StringDecoder.decode("", "") +
            StringDecoder.decode("", "") +
            StringDecoder.decode("", "") +
            StringDecoder.decode("", "") +
            StringDecoder.decode("", "") +
            StringDecoder.decode("", "") +
            StringDecoder.decode("", "") +
            StringDecoder.decode("", "")
    }

    companion object {
        private val instance = Holder.instance

        fun getInstance(): DomainChecker = instance
    }

    private object Holder {
        val instance = DomainChecker()
    }
}
