/*
 * Builds one site's request pieces from strings decoded once on first use. getBaseHeaders returns
 * a new two-entry map each time. The other header builders start from it and add entries, so none
 * can change another's result. buildUrl wraps the user name: "name" becomes profileUrl + "name/".
 */
package app.download.controller

import app.text.StringDecoder
import com.cynero.download.AdmApp
import java.util.HashMap

// Endpoint holder of the profile/asset/hashtag requests: addresses and header maps (values hidden).
object WebUrlConfig {

    private val apiUrl = StringDecoder.decode("", "")

    private val profileUrl = StringDecoder.decode("", "")

    private val assetUrl = StringDecoder.decode("", "")

    private val suffix = StringDecoder.decode("", "")

    var className: String = javaClass.simpleName

    fun buildApiUrl(path: String): String = apiUrl + path

    fun buildUrl(userName: String): String = profileUrl + userName + "/"

    fun buildAssetUrl(id: String): String = assetUrl + id

    /**
     * Appends the suffix as is, even when url already carries a query.
     */
    fun withSuffix(url: String): String = url + suffix

    fun getBaseHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        return headers
    }

    fun getBaseCookies(): HashMap<String, String> {
        val headers = getBaseHeaders()
        headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        return headers
    }

    fun buildParams(userName: String): HashMap<String, String> {
        val headers = getBaseHeaders()
        headers[StringDecoder.decode("", "")] = buildUrl(userName)
        return headers
    }

    // The base headers with the session cookie the loaders collected, and the referer when asked.
    fun collectSessionCookies(includeReferer: Boolean): HashMap<String, String> {
        // The cookie is read from AdmApp at call time and left out when null or empty; the referer
        // value is fixed, not taken from the caller.
        val headers = getBaseHeaders()
        val cookie = AdmApp.instance.cookie
        if (!cookie.isNullOrEmpty()) {
            headers[StringDecoder.decode("", "")] = cookie
        }
        if (includeReferer) {
            headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        }
        return headers
    }
}
