/*
 * Shows a bottom-anchored pop from layout R.layout.dx whose only wired control, R.id.ux, closes
 * it, with repeated taps debounced so that a burst of clicks calls dismiss only once.
 */
package com.cynero.download.ui.pop.download

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cynero.download.base.BasePopWithAnim
import downloader.video.insta.free.videodownload.R

class ApkClickPop(context: Context) : BasePopWithAnim(context) {

    private var clickView: TextView? = null

    override fun getLayoutId(): Int = R.layout.dx

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        clickView = findViewById(R.id.ux)
        clickView?.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own timestamp and updates it only when a click is handled;
            // starting at 0 lets the first tap through, because the clock is far past 500 ms.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks within 500 ms of the last handled one
                if (currentTimeMillis - lastClickTime > 500L) {
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        })
    }
}
