/*
 * Text is read and written through message, which goes straight to the view found in initViews.
 * Before that call, the setter does nothing and the getter returns null.
 */
package com.cynero.download.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.cynero.download.base.BasePop
import downloader.video.insta.free.videodownload.R

// A centred busy popup with a line of text under its progress circle.
class LoadingPop(context: Context) : BasePop(context) {
    private var messageView: TextView? = null

    var message: String?
        get() = messageView?.text?.toString()
        set(value) {
            messageView?.text = value
        }

    override fun getLayoutId(): Int {
        return R.layout.ec
    }

    override fun initViews() {
        setGravity(Gravity.CENTER)
        // Touches outside don't close the popup, so it stays up until code dismisses it.
        setOutSideDismiss(false)
        messageView = findViewById(R.id.loading_text)
    }

    fun setLoadingText(text: String) {
        message = text
    }
}
