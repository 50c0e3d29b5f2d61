/*
 * Shows a centered pop from layout R.layout.ef. Its only wired view, the text view found by
 * R.id.ug, calls dismiss() when tapped, under the same 500 ms debounce used elsewhere.
 */
package com.cynero.download.ui.pop.home

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.cynero.download.base.BasePop
import downloader.video.insta.free.videodownload.R

class ParseTipPop(context: Context) : BasePop(context) {

    /**
     * Stays null until initViews assigns it; the safe call skips the click wiring while it is
     * null.
     */
    private var tipView: TextView? = null

    override fun initViews() {
        setGravity(Gravity.CENTER)
        tipView=findViewById(R.id.ug)

        // Clicks within 500 ms of the last handled one are ignored
        tipView?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    dismiss()
                    lastClickTime = now
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ef
    }
}
