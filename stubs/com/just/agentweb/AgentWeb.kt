// Stand-in for AgentWeb (com.just.agentweb, not served): a plain android.webkit.WebView put into the given parent, with the builder and getter calls the app makes; the page's WebViewClient and WebChromeClient callbacks go to the clients the caller sets.
package com.just.agentweb

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

class AgentWeb private constructor(builder: CommonBuilder) {

    val webCreator = WebCreator(LollipopFixedWebView(builder.context))
    private val indicator = builder.indicator
    private val uiController = builder.uiController
    private var errorView: View? = null

    init {
        val webView = webCreator.webView
        val frame = FrameLayout(builder.context)
        frame.addView(webView, FrameLayout.LayoutParams(-1, -1))
        indicator?.let { frame.addView(it, FrameLayout.LayoutParams(-1, it.indicatorHeight())) }
        if (builder.errorLayout != 0) {
            errorView = LayoutInflater.from(builder.context).inflate(builder.errorLayout, frame, false).also { error ->
                error.visibility = View.GONE
                error.findViewById<View>(builder.errorClickId)?.setOnClickListener { webView.reload() }
                frame.addView(error)
            }
        }
        builder.parent.addView(frame, builder.layoutParams)
        @SuppressLint("SetJavaScriptEnabled")
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        val client = builder.webViewClient
        val chrome = builder.webChromeClient
        webView.webViewClient = object : WebViewClient() {
            private var failed = false

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                client?.shouldOverrideUrlLoading(view, request) ?: false

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                client?.shouldInterceptRequest(view, request)

            override fun onLoadResource(view: WebView, url: String?) {
                client?.onLoadResource(view, url)
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                failed = false
                indicator?.show()
                client?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                indicator?.hide()
                if (!failed) {
                    errorView?.visibility = View.GONE
                    uiController?.onShowMainFrame()
                }
                client?.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    failed = true
                    errorView?.visibility = View.VISIBLE
                    uiController?.onMainFrameError(view, error.errorCode, error.description?.toString(), request.url.toString())
                }
                client?.onReceivedError(view, request, error)
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                client?.doUpdateVisitedHistory(view, url, isReload)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                indicator?.setProgress(newProgress)
                chrome?.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                chrome?.onReceivedTitle(view, title)
            }

            override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
                chrome?.onReceivedIcon(view, icon)
            }

            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: android.os.Message?): Boolean =
                chrome?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) ?: false
        }
    }

    /** Goes back in the page when it can; false when there is nothing to go back to. */
    fun back(): Boolean {
        val webView = webCreator.webView
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    fun destroy() {
        // Only destroys the WebView; AgentWeb's destroy goes through its lifecycle handler, which
        // first stops loading, removes the view from its parent and drops its clients.
        webCreator.webView.destroy()
    }

    class WebCreator(val webView: WebView)

    class AgentBuilder(private val context: Context) {
        /**
         * Returns the common builder at once, so no indicator shows unless setCustomIndicator is
         * called; in AgentWeb this returns an indicator builder that must first choose the default
         * indicator, a custom one or none.
         */
        fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams): CommonBuilder =
            CommonBuilder(context, parent, layoutParams)
    }

    class CommonBuilder(val context: Context, val parent: ViewGroup, val layoutParams: ViewGroup.LayoutParams) {
        var indicator: BaseIndicatorView? = null
        var uiController: AgentWebUIControllerImplBase? = null
        var webViewClient: WebViewClient? = null
        var webChromeClient: WebChromeClient? = null
        var errorLayout = 0
        var errorClickId = 0

        fun setCustomIndicator(indicator: BaseIndicatorView) = apply { this.indicator = indicator }

        fun setAgentWebUIController(controller: AgentWebUIControllerImplBase) = apply { uiController = controller }

        fun setMainFrameErrorView(layoutRes: Int, clickId: Int) = apply {
            errorLayout = layoutRes
            errorClickId = clickId
        }

        fun setWebViewClient(client: WebViewClient) = apply { webViewClient = client }

        fun setWebChromeClient(client: WebChromeClient) = apply { webChromeClient = client }

        fun createAgentWeb(): PreAgentWeb = PreAgentWeb(AgentWeb(this))
    }

    class PreAgentWeb(private val agentWeb: AgentWeb) {
        /**
         * Does nothing, because the constructor has already done all setup; AgentWeb's ready
         * applies the web settings and clients once, and its go calls ready when it was skipped.
         */
        fun ready(): PreAgentWeb = this

        fun go(url: String?): AgentWeb {
            if (!url.isNullOrEmpty()) agentWeb.webCreator.webView.loadUrl(url)
            return agentWeb
        }

        fun get(): AgentWeb = agentWeb
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): AgentBuilder = AgentBuilder(activity)

        @JvmStatic
        fun with(fragment: Fragment): AgentBuilder = AgentBuilder(fragment.requireActivity())
    }
}
