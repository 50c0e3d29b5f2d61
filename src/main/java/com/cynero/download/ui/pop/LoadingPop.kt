package com.cynero.download.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.cynero.download.base.BasePop
import downloader.video.insta.free.videodownload.R

/** A waiting message over the screen while work runs (deleting downloads). */
class LoadingPop(context: Context) : BasePop(context) {
    private var messageView: TextView? = null

    var message: String? = null
        set(value) {
            field = value
            messageView?.text = value
        }

    override fun getLayoutId(): Int = R.layout.ec

    override fun initViews() {
        setGravity(Gravity.CENTER)
        setOutSideDismiss(false)
        messageView = findViewById(R.id.ud)
    }
}
