// Stand-in for AgentWeb's BaseIndicatorView (not served): the page-progress view AgentWeb shows while a page loads.
package com.just.agentweb

import android.content.Context
import android.view.View
import android.widget.FrameLayout

open class BaseIndicatorView(context: Context) : FrameLayout(context) {
    open fun show() {
        visibility = View.VISIBLE
    }

    open fun hide() {
        visibility = View.GONE
    }

    open fun setProgress(newProgress: Int) {}

    open fun indicatorHeight(): Int = (3 * resources.displayMetrics.density).toInt()
}
