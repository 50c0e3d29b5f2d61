/*
 * Reports whether any keyword from a lazily built, shared list is a substring of the full URL;
 * unlike the other two checkers it never reduces the URL to a host label first.
 */
package app.download.size

import app.text.StringDecoder

class KeywordChecker private constructor() {
    private val keywords: List<String> by lazy { buildKeywords() }

    fun containsKeyword(url: String): Boolean {
        return keywords.any { keyword -> url.contains(keyword) }
    }

    private fun buildKeywords(): List<String> {
        val list = ArrayList<String>()
        list.add(StringDecoder.decode("", ""))
        return list
    }

    companion object {
        private val instance = Holder.instance

        fun getInstance(): KeywordChecker = instance
    }

    private object Holder {
        val instance = KeywordChecker()
    }
}
