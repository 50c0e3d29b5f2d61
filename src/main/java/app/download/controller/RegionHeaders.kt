/*
 * Supplies one endpoint's pieces. buildUrl appends the path straight onto an address decoded once
 * on first use. buildHeaders returns a fresh two-entry map on each call. The class name is private
 * and read through getClassName.
 */
package app.download.controller

import app.text.StringDecoder
import java.util.HashMap

// Endpoint holder of the reel (story) request: address and header map (values hidden).
object RegionHeaders {

    private val reelUrl = StringDecoder.decode("", "")

    private val className: String = javaClass.simpleName

    fun getClassName(): String = className

    fun buildUrl(path: String): String = reelUrl + path

    fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        return headers
    }
}
