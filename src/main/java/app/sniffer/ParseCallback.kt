/*
 * Receives a WaitParseBean together with the media kind it was sorted into.
 */
package app.sniffer

import com.cynero.download.sniffer.SnifferListener
import com.cynero.download.sniffer.WaitParseBean

interface ParseCallback {
    fun onParsed(bean: WaitParseBean, listener: SnifferListener)
}
