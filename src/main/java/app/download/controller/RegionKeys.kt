/*
 * Supplies one form request's pieces. requestUrl gives the address decoded once on first use.
 * buildHeaders puts the caller's url as the value of its second header. buildForm starts a fresh
 * form on each call, so callers may add entries freely.
 */
package app.download.controller

import app.text.StringDecoder
import com.cynero.download.AdmApp
import java.util.HashMap

// Endpoint holder of the post-media request: address, headers and form (values hidden).
object RegionKeys {

    private val mediaUrl = StringDecoder.decode("", "")

    private val className: String = javaClass.simpleName

    fun getClassName(): String = className

    val requestUrl: String
        get() = mediaUrl

    fun buildHeaders(url: String): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        headers[StringDecoder.decode("", "")] = url
        return headers
    }

    // The form; with checkAuth the collected token goes along when there is one.
    fun buildForm(checkAuth: Boolean = false): HashMap<String, String> {
        val params = HashMap<String, String>()
        params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        // Read on each call, so a token collected later joins the next form; an empty token counts
        // as none. Java callers must pass checkAuth, since there is no @JvmOverloads.
        val token = AdmApp.instance.token
        if (checkAuth && !token.isNullOrEmpty()) {
            params[StringDecoder.decode("", "")] = token
        }
        return params
    }
}
