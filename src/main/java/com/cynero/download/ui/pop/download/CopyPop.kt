/*
 * Offers a single copy action at the bottom centre, with show and dismiss animations loaded from
 * resources. Tapping R.id.tu notifies copyListener and then dismisses the pop. The pop copies
 * nothing itself, so callers such as DetailPop set copyListener before showing it and do the
 * copying in onCopy.
 */
package com.cynero.download.ui.pop.download

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.cynero.download.base.BasePop
import downloader.video.insta.free.videodownload.R

class CopyPop(context: Context) : BasePop(context) {

    interface OnCopyListener {
        fun onCopy()
    }

    /**
     * Optional; when it is null, a tap still dismisses the pop but nothing else happens.
     */
    var copyListener: OnCopyListener? = null
    private var copyView: TextView? = null

    override fun getLayoutId(): Int = R.layout.e2

    override fun initViews() {
        setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        copyView = findViewById(R.id.tu)
        copyView?.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks within 500 ms of the last handled one
                if (currentTimeMillis - lastClickTime > 500L) {
                    // The listener is notified before dismiss is requested, so onCopy runs while
                    // the pop is still showing.
                    copyListener?.onCopy()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        })
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(baseContext, R.anim.a4)
    }

    override fun onCreateDismissAnimation(): Animation? {
        return AnimationUtils.loadAnimation(baseContext, R.anim.a5)
    }
}
