/*
 * '+' becomes a space; a malformed % escape throws IllegalArgumentException.
 */
package app.codec

import java.net.URLDecoder

// URL-encoded text back to plain text (UTF-8).
object UrlDecoder {
    @JvmStatic
    fun decode(text: String): String = URLDecoder.decode(text, "UTF-8")
}
