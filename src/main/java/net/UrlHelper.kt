/*
 * Passes a link unchanged to the shared UrlReporter instance.
 */
package net

import app.util.UrlReporter

// The link of a download taken from a long press, reported through UrlReporter.
object UrlHelper {
    @JvmStatic
    fun checkUrl(url: String) = UrlReporter.instance.reportUrl(url)
}
