/*
 * buildUrl appends the path straight onto an address decoded once on first use, with no separator
 * added. buildParams returns a fresh one-entry map on each call.
 */
package app.download.controller

import app.text.StringDecoder
import java.util.HashMap

// Endpoint holder of the media-info request: address and header map (values hidden).
object LocationParams {

    private val infoUrl = StringDecoder.decode("", "")

    var className: String = javaClass.simpleName

    fun buildUrl(path: String): String = infoUrl + path

    fun buildParams(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        return headers
    }
}
