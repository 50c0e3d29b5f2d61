package com.cynero.download.ui.main

import com.cynero.download.ui.pop.LinkPop
import eventbus.EventDispatcher
import events.OpenUrlEvent
import events.SearchEvent
import textutil.StringUtil

internal class LinkPopCallback : LinkPop.OnLinkListener {
    override fun onOpenUrl(url: String) {
        if (!StringUtil.isUrl(url)) return
        EventDispatcher.post(OpenUrlEvent(url))
    }

    override fun onSearch(url: String) {
        EventDispatcher.post(SearchEvent(url))
    }
}
