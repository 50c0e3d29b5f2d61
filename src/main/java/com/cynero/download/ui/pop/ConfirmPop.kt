/*
 * Shows a centered confirmation dialog with a title, a message, a cancel button and a submit
 * button, using its own show and dismiss animations. The caller sets the text and the submit
 * callback through the setters. Cancel only dismisses, while submit calls the SubmitListener and
 * then dismisses.
 */
package com.cynero.download.ui.pop

import android.content.Context
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import app.image.show
import com.cynero.download.base.BasePop
import downloader.video.insta.free.videodownload.R

class ConfirmPop(context: Context) : BasePop(context) {
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var cancelView: TextView? = null
    private var submitView: TextView? = null
    /**
     * This stays null until setOnSubmitClickListener is called, and while it is null, submit only
     * dismisses, just like cancel.
     */
    private var submitListener: SubmitListener? = null

    override fun getLayoutId(): Int {
        return R.layout.e1
    }

    override fun initViews() {
        setGravity(Gravity.CENTER)
        titleView = findViewById<TextView>(R.id.uz)
        messageView = findViewById<TextView>(R.id.tx)
        cancelView = findViewById<TextView>(R.id.cp)
        submitView = findViewById<TextView>(R.id.df)

        // Each button ignores clicks within 500 ms of its previous accepted click
        cancelView?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }

        submitView?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    // The callback is called before dismiss is requested, and the debounce time is
                    // recorded only after both.
                    submitListener?.onSubmit()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }

    }

    /**
     * If titleView is null the call has no effect; otherwise the text is set first, then show() is
     * called on the view.
     */
    fun setTitle(title: String) {
        titleView?.text = title
        titleView?.show()
    }

    fun setMessage(message: String) {
        messageView?.text = message
        messageView?.show()
    }

    fun setOnSubmitClickListener(submitListener: SubmitListener) {
        this.submitListener = submitListener
    }

    /**
     * Unlike setTitle and setMessage, this only changes the text and does not call show().
     */
    fun setSubmitText(text: String) {
        submitView?.text = text
    }

    interface SubmitListener {
        fun onSubmit()
    }

    /**
     * Both animations are loaded from resources through baseContext each time these are called.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(baseContext, R.anim.a4)
    }

    override fun onCreateDismissAnimation(): Animation? {
        return AnimationUtils.loadAnimation(baseContext, R.anim.a5)
    }
}
