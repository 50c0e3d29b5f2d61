/*
 * Builds one app-wide WebView on the first call to getConfiguredWebView and hands back that same
 * instance afterwards. Setup turns on JavaScript, DOM storage, zoom, wide viewport and multiple
 * windows, disables caching, and allows mixed content and third-party cookies.
 */
package app.util

import android.annotation.SuppressLint
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.cynero.base.BaseApp

/**
 * caches a shared WebView instance
 */
class WebViewHolder private constructor() {

    companion object {

        @JvmStatic
        private val instance = Holder.instance

        @JvmStatic
        fun getInstance(): WebViewHolder {
            return instance
        }
    }

    private object Holder {
        val instance = WebViewHolder()
    }

    /**
     * Public and lateinit: reading it before getConfiguredWebView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    fun getConfiguredWebView(): WebView {
        // Setup runs only once, so changes to these settings reach only a newly created view.
        if (!::webView.isInitialized) {
            // Built with the application context, so the view holds no Activity.
            webView = WebView(BaseApp.appContext)
            webView.settings.javaScriptEnabled = true

            // Hardware acceleration for the WebView
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

            // Put settings for the WebView
            webView.settings.loadsImagesAutomatically = true
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            webView.settings.builtInZoomControls = true // Make it zoomable
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true


            // Every load goes to the network, and cached copies are not used.
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true
            webView.settings.pluginState = WebSettings.PluginState.ON
            webView.settings.setSupportMultipleWindows(true)
            webView.settings.setSupportZoom(true)

            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // allow third-party cookies in the WebView
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
        return webView;
    }
}
