/*
 * Tests a URL against a shared list of decoded keywords, using the host label from
 * extractRootDomain, or the full URL when that label is empty. isAllowed and isBlocked run the
 * same scan and return opposite answers: a URL is blocked exactly when some keyword is a substring
 * of the checked text. getKeywords builds the list on first use, and the list lives in the single
 * instance from getInstance.
 */
package app.download.size

import android.net.Uri
import android.text.TextUtils
import app.text.StringDecoder

class FilterList private constructor() {
    private lateinit var keywords: MutableList<String>

    fun isAllowed(url: String): Boolean {
        var check = url
        val domain = extractRootDomain(url)
        if (!TextUtils.isEmpty(domain)) check = domain

        if (!::keywords.isInitialized) {
            getKeywords()
        }
        var allowed = true
        for (keyword in keywords) {
            // Matching is substring containment, so a keyword also matches any longer label
            // containing it; the first hit ends the loop.
            if (check.contains(keyword)) {
                allowed = false
                break
            }
        }
        return allowed
    }

    fun isBlocked(url: String): Boolean {
        var check = url
        val domain = extractRootDomain(url)
        if (!TextUtils.isEmpty(domain)) check = domain

        if (!::keywords.isInitialized) {
            getKeywords()
        }
        var blocked = false
        for (keyword in keywords) {
            if (check.contains(keyword)) {
                blocked = true
                break
            }
        }
        return blocked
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

    private fun initKeywords() {
        keywords = ArrayList<String>().apply {
            add(StringDecoder.decode("", ""))
            add(StringDecoder.decode("", ""))
            add(StringDecoder.decode("", ""))
            add(StringDecoder.decode("", ""))
            add(StringDecoder.decode("", ""))
        }
    }

    /**
     * Returns the same mutable list on every call; initialization happens here, so callers never
     * need to call initKeywords themselves.
     */
    fun getKeywords(): List<String> {
        if (!::keywords.isInitialized) {
            initKeywords()
        }
        return keywords
    }

    companion object {
        private val instance = Holder.instance

        fun getInstance(): FilterList = instance
    }

    private object Holder {
        val instance = FilterList()
    }
}
