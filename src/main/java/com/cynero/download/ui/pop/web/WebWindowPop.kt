/*
 * Shows a centred popup that hosts a web view handed to showWindow, placing it in the container so
 * it fills it. The close button just dismisses. The confirm button reads the web view's current
 * URL, posts it on RxBus wrapped in TextHolder, drops the web view reference and dismisses. Each
 * button debounces clicks with its own timestamp.
 */
package com.cynero.download.ui.pop.web

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cynero.download.base.BasePop
import android.webkit.WebView
import downloader.video.insta.free.videodownload.R
import rxbus.RxBus
import app.model.TextHolder

class WebWindowPop(context: Context) : BasePop(context) {
    var closeButton: TextView? = null
    var confirmButton: TextView? = null

    var webView: WebView? = null
    override fun initViews() {
        setGravity(Gravity.CENTER)
        // Outside touches neither pass through to views behind the popup nor close it.
        setOutSideTouchable(false)
        setOutSideDismiss(false)
        findViewById<FrameLayout?>(R.id.container)



        closeButton =
            findViewById<TextView?>(R.id.ts).also { button ->
                // clicks within 500 ms of the last handled one are ignored
                var lastClickTime = 0L
                button?.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500L) {
                        dismiss()
                        lastClickTime = currentTimeMillis
                    }
                }
            }

        confirmButton = findViewById<TextView?>(R.id.uh).also { button ->
            // clicks within 500 ms of the last handled one are ignored
            var lastClickTime = 0L
            button?.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    // The URL is read at click time, so it reflects any navigation inside the
                    // popup; with no web view or a null URL nothing is posted, but the popup still
                    // dismisses.
                    webView?.let {
                        webView->

                        webView.url?.let {
                            RxBus.post(TextHolder(it))
                        }
                    }
                    // Cleared so a later confirm posts nothing until showWindow supplies a new
                    // view.
                    webView=null
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }

    }


    override fun getLayoutId(): Int = R.layout.eq

    // The page's new window: its web view goes into the container and the popup shows.
    fun showWindow(view: WebView) {
        // Kept so the confirm handler can read its URL.
        webView = view
        findViewById<FrameLayout>(R.id.container).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        showPopupWindow()
    }
}
