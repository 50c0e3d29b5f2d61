package app.util

import android.util.Patterns
import android.webkit.URLUtil
import app.text.StringDecoder
import com.cynero.download.AdmApp
import java.util.Locale
import java.util.regex.Pattern

object UrlFormatter {
    @JvmField
    val searchParam = StringDecoder.decode("", "")
    @JvmField
    val spaceEncoding = StringDecoder.decode("", "")
    @JvmField
    val schemePattern = Pattern.compile(StringDecoder.decode("", ""))

    /**
     * Lower-cases the scheme of an input that already has one, turns a bare address into a URL,
     * and otherwise builds a search URL when [addSearch] is set (empty string if not).
     */
    @JvmStatic
    fun formatUrl(str: String, addSearch: Boolean): String {
        val trimmed = str.trim()
        val containsSpace = trimmed.contains(' ')
        val matcher = schemePattern.matcher(trimmed)
        if (matcher.matches()) {
            val group = matcher.group(1)
            if (group == null) {
                throw IllegalArgumentException(StringDecoder.decode("", ""))
            }
            val lowerScheme = group.lowercase(Locale.getDefault())
            val replacedUrl = if (lowerScheme != group) {
                lowerScheme + matcher.group(2)
            } else {
                trimmed
            }
            
            return if (containsSpace && Patterns.WEB_URL.matcher(replacedUrl).matches()) {
                replacedUrl.replace(" ", spaceEncoding)
            } else {
                replacedUrl
            }
        }
        
        return if (containsSpace || !Patterns.WEB_URL.matcher(trimmed).matches()) {
            if (addSearch) {
                URLUtil.composeSearchUrl(trimmed, getSearchEngineUrl(), searchParam)
            } else {
                ""
            }
        } else {
            URLUtil.guessUrl(trimmed)
        }
    }

    // Search URL template for the search engine selected in the app settings.
    @JvmStatic
    fun getSearchEngineUrl(): String = when (AdmApp.instance.searchEngine) {
        1 -> StringDecoder.decode("", "")
        2 -> StringDecoder.decode("", "")
        3 -> StringDecoder.decode("", "")
        4 -> StringDecoder.decode("", "")
        else -> StringDecoder.decode("", "")
    }
}
