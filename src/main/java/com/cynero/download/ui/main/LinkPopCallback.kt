/*
 * Turns link popup choices into bus events: cancel opens the text as a page only if it is a URL,
 * and confirm always searches it.
 */
package com.cynero.download.ui.main

import com.cynero.download.ui.pop.LinkPop
import rxbus.RxBus
import events.OpenUrlEvent
import events.SearchEvent
import textutil.StringUtil

internal class LinkPopCallback : LinkPop.Listener {
    override fun onCancel(url: String) {
        if (!StringUtil.isUrl(url)) return
        RxBus.post(OpenUrlEvent(url))
    }

    override fun onConfirm(url: String) {
        RxBus.post(SearchEvent(url))
    }
}
