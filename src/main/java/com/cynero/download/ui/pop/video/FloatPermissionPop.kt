/*
 * Shows a centered dialog with a confirm button and a cancel button; each button reports to the
 * optional callback and then dismisses the dialog. Outside touches and outside dismissal are both
 * turned off, so these two buttons are the way the dialog reacts to the user, and show and dismiss
 * each use their own loaded animation.
 */
package com.cynero.download.ui.pop.video

import android.content.Context
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.cynero.download.base.BasePop

import downloader.video.insta.free.videodownload.R

class FloatPermissionPop(context: Context) : BasePop(context) {
    private var confirmView: TextView? = null
    private var cancelView: TextView? = null
    /**
     * Assign before the user can tap; if it is null, both buttons still dismiss the dialog but
     * nobody is told which one was pressed.
     */
    var callback: Callback? = null

    override fun getLayoutId(): Int {
        return R.layout.e9
    }

    override fun initViews() {
        setGravity(Gravity.CENTER)
        setOutSideTouchable(false)
        setOutSideDismiss(false)
        confirmView = findViewById<TextView>(R.id.ts)
        cancelView = findViewById<TextView>(R.id.ux)
        if (confirmView != null) {
            // Clicks within 500 ms of the last handled one are ignored
            var lastClickTime = 0L
            confirmView?.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    // The callback is invoked before dismiss is requested, and the timestamp is
                    // updated only after both.
                    callback?.onConfirm()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }
        if (cancelView != null) {
            // This counter is separate from the confirm button's, so the two buttons debounce
            // independently.
            var lastClickTime = 0L
            cancelView?.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    callback?.onCancel()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }
    }

    override fun onCreateDismissAnimation(): Animation? {
        return AnimationUtils.loadAnimation(baseContext, R.anim.a5)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(baseContext, R.anim.a4)
    }

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }
}
