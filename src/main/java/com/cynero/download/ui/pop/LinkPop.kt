/*
 * Shows a centered dialog that displays a link and lets the user close, cancel or confirm it.
 * Setting link updates the text and shows the confirm button only for URLs that UrlStringUtils
 * accepts as Instagram links. Cancel and confirm pass the current link to listener before
 * dismissing, while close dismisses without any callback. Each button ignores clicks within 500 ms
 * of its own last accepted click.
 */
package com.cynero.download.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.download.controller.UrlStringUtils
import app.image.hide
import app.image.show
import app.text.StringDecoder
import com.cynero.download.base.BasePop
import downloader.video.insta.free.videodownload.R

class LinkPop(context: Context) : BasePop(context){
    private var closeButton : TextView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var linkText: TextView? = null
    var listener: Listener? = null
    /**
     * The setter touches only views that initViews has already found; while they are null it just
     * stores the value.
     */
    var link: String = ""
        set(value) {
            field = value
            linkText?.text = value
            if (UrlStringUtils.isInstagramUrl(value)){
                confirmButton?.show()
            }else{
                confirmButton?.hide()
            }
        }
    override fun initViews() {
        setGravity(Gravity.CENTER)
        linkText = findViewById(R.id.u_)
        closeButton = findViewById(R.id.ts)
        cancelButton = findViewById(R.id.uh)
        confirmButton = findViewById(R.id.uj)
        // Each button keeps its own timestamp, so a quick click on one does not block a click on
        // another.
        var lastCloseClickTime: Long = 0
        closeButton?.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastCloseClickTime > 500){
                dismiss()
                lastCloseClickTime = currentTimeMillis
            }
        }
        var lastCancelClickTime: Long = 0
        cancelButton?.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastCancelClickTime > 500){
                // The listener is called before dismiss, with the link value at click time; if no
                // listener is set the dialog still closes.
                listener?.onCancel(link)
                dismiss()
                lastCancelClickTime = currentTimeMillis
            }
        }
        var lastConfirmClickTime: Long = 0
        confirmButton?.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastConfirmClickTime > 500){
                listener?.onConfirm(link)
                dismiss()
                lastConfirmClickTime = currentTimeMillis
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.eb

    /**
     * Callbacks for the cancel and confirm buttons; both receive the link the dialog holds.
     */
    interface Listener{
        fun onCancel(link: String)
        fun onConfirm(link: String)
    }
}
