/*
 * Returns whether the request was queued. It returns false when sniffing is off, the page's host
 * is allowed, or the queue refuses the item. The bean carries the page address as url and the
 * request address as title, with the headers copied in.
 */
package app.download.size

import app.sniffer.SnifferManager
import com.cynero.download.AdmApp
import com.cynero.download.sniffer.WaitParseBean

// Which of the page's requests go to the sniffer: all of them while sniffing is on (the setting AdmApp keeps
// as sniffEnabled), except on pages of the hosts in HostWhitelist, whose videos the parse service reads.
object SniffFilter {
    @JvmStatic
    fun offer(pageUrl: String, url: String, headers: Map<String, String>?): Boolean {
        if (!AdmApp.instance.sniffEnabled || HostWhitelist.getInstance().isAllowed(pageUrl)) return false
        val bean = WaitParseBean()
        bean.url = pageUrl
        bean.title = url
        headers?.let { bean.headers.putAll(it) }
        return SnifferManager.instance.queue.offer(bean)
    }
}
