package app.util

import app.text.StringDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern

object TagRewriter {
    // Rebuilds every matched tag, dropping the first match of the attribute pattern inside it.
    fun rewriteAttributes(html: String?, tagName: String, attrName: String): String {
        val tagPattern = Pattern.compile(
            StringDecoder.decode("", "") + tagName + StringDecoder.decode("", ""),
            Pattern.CASE_INSENSITIVE
        )
        val attrPattern = Pattern.compile(attrName + StringDecoder.decode("", ""), Pattern.CASE_INSENSITIVE)
        val tagMatcher = tagPattern.matcher(html)
        val output = StringBuffer()
        while (tagMatcher.find()) {
            val replacement = StringBuffer("<" + tagName + " ")
            val attrMatcher = attrPattern.matcher(tagMatcher.group(1))
            if (attrMatcher.find()) {
                attrMatcher.appendReplacement(replacement, "")
            }
            attrMatcher.appendTail(replacement)
            tagMatcher.appendReplacement(output, Matcher.quoteReplacement(replacement.toString()))
        }
        tagMatcher.appendTail(output)
        return output.toString()
    }
}
