/*
 * Pairs a WaitParseBean with a SnifferListener, both replaceable after construction.
 */
package app.model

import com.cynero.download.sniffer.SnifferListener
import com.cynero.download.sniffer.WaitParseBean

class SnifferTask(var bean: WaitParseBean, var listener: SnifferListener)
