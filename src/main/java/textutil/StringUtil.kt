/*
 * Rejects null or empty text before RegexUtils.isURL is ever called.
 */
package textutil

import com.blankj.utilcode.util.RegexUtils

object StringUtil {

    @JvmStatic
    fun isUrl(text: String?): Boolean = !text.isNullOrEmpty() && RegexUtils.isURL(text)
}
