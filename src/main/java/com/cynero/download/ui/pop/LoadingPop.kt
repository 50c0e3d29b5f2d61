package com.cynero.download.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.cynero.download.base.BasePop
import downloader.video.insta.free.videodownload.R

/** A centred "please wait" popup with a message; outside taps don't close it. */
class LoadingPop(context: Context) : BasePop(context) {
    private var messageView: TextView? = null

    var message: String?
        get() = messageView?.text?.toString()
        set(value) {
            messageView?.text = value
        }

    override fun getLayoutId(): Int = R.layout.ec

    override fun initViews() {
        setGravity(Gravity.CENTER)
        setOutSideDismiss(false)
        messageView = findViewById(R.id.tx)
    }

    fun setLoadingText(text: String?) {
        message = text
    }
}
