// Stand-in for AgentWeb's LollipopFixedWebView (not served): a plain android.webkit.WebView.
package com.just.agentweb

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class LollipopFixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
