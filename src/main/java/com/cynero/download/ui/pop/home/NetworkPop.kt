/*
 * Builds a centered pop from layout R.layout.ee with two clickable text views. The cancel view
 * only calls dismiss(). The confirm view first calls the optional Listener's onConfirm and then
 * calls dismiss(). Callers set the listener directly or through withListener, and must do so
 * before the confirm tap for it to be reported.
 */
package com.cynero.download.ui.pop.home

import android.content.Context
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.cynero.download.base.BasePop
import downloader.video.insta.free.videodownload.R

class NetworkPop(context: Context) : BasePop(context) {

    private var cancelText: TextView? = null
    private var confirmText: TextView? = null

    var listener: Listener? = null

    override fun initViews() {
        setGravity(Gravity.CENTER)
        findViewById<TextView>(R.id.ub)
        cancelText = findViewById(R.id.cp)
        confirmText = findViewById(R.id.df)

        // Clicks within 500 ms of the last handled one are ignored
        cancelText?.let { view ->
            var lastClickTime = 0L
            // lastClickTime is captured separately for each view, so the two views debounce
            // independently. For example, after a handled click at 1000 ms, a click at 1400 ms is
            // dropped (400 ≤ 500) while one at 1501 ms is handled.
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    dismiss()
                    lastClickTime = now
                }
            }
        }
        confirmText?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    // The listener runs before dismiss(); with a null listener the tap only
                    // dismisses.
                    listener?.onConfirm()
                    dismiss()
                    lastClickTime = now
                }
            }
        }
    }

    /**
     * Replaces any earlier listener and returns this, so it can be chained onto the constructor.
     */
    fun withListener(listener: Listener): NetworkPop {
        this.listener = listener
        return this
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(baseContext, R.anim.a4)
    }

    override fun onCreateDismissAnimation(): Animation? {
        return AnimationUtils.loadAnimation(baseContext, R.anim.a5)
    }

    override fun getLayoutId(): Int {
        return R.layout.ee
    }

    interface Listener {
        fun onConfirm()
    }
}
