// Stand-in for AgentWeb's AgentWebUIControllerImplBase (not served): told when the main frame fails to load and when it shows.
package com.just.agentweb

import android.webkit.WebView

open class AgentWebUIControllerImplBase {
    /**
     * Empty here; AgentWeb's own shows its error page.
     */
    open fun onMainFrameError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}

    open fun onShowMainFrame() {}
}
