/*
 * Matches with Android's Patterns.WEB_URL and returns an empty string for null or empty text or
 * when nothing matches; one lazily made instance serves all callers.
 */
package link

import android.util.Patterns

/** Pulls the first web address out of shared text. */
class LinkParser private constructor() {

    fun parse(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        val matcher = Patterns.WEB_URL.matcher(text)
        return if (matcher.find()) matcher.group() else ""
    }

    companion object {
        private val shared by lazy { LinkParser() }

        @JvmStatic
        fun getInstance(): LinkParser = shared
    }
}
