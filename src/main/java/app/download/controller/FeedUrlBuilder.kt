/*
 * Supplies one endpoint's request pieces. baseUrl is decoded once on first use. Each build call
 * decodes its keys again and returns a new HashMap, so the caller can add entries freely.
 */
package app.download.controller

import app.text.StringDecoder
import java.util.HashMap

// Endpoint holder of the stories-page request: address, form and headers (values hidden).
object FeedUrlBuilder {

    val baseUrl: String = StringDecoder.decode("", "")

    var className: String = javaClass.simpleName

    fun buildQuery(url: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        params[StringDecoder.decode("", "")] = url
        return params
    }

    fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        return headers
    }
}
