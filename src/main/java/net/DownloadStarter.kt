/*
 * Callable from Java as a static method; enqueue only returns what reportUrl returns.
 */
package net

import app.util.UrlReporter

// A download that starts from the page: its link is reported through UrlReporter.
object DownloadStarter {
    @JvmStatic
    fun enqueue(url: String) = UrlReporter.instance.reportUrl(url)
}
