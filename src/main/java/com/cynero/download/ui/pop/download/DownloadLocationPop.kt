/*
 * Shows a download's file path in a centred pop with cancel and copy-path buttons. bindItem fills
 * the path text from a VideoTaskItem. Copy-path only notifies copyPathListener and then dismisses,
 * so the copying itself belongs to the listener. Cancel just dismisses.
 */
package com.cynero.download.ui.pop.download

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cynero.download.base.BasePop
import com.jeffmony.downloader.model.VideoTaskItem
import downloader.video.insta.free.videodownload.R

class DownloadLocationPop(context: Context) : BasePop(context) {

    interface OnCopyPathListener {
        fun onCopyPath()
    }

    private var pathView: TextView? = null
    private var cancelView: TextView? = null
    private var copyPathView: TextView? = null
    /**
     * When it is null, the copy-path button still closes the pop without copying anything.
     */
    var copyPathListener: OnCopyPathListener? = null

    override fun getLayoutId(): Int = R.layout.e5

    override fun initViews() {
        setGravity(Gravity.CENTER)
        pathView = findViewById(R.id.ua)
        cancelView = findViewById(R.id.cp)
        copyPathView = findViewById(R.id.df)
        cancelView?.setOnClickListener(object : View.OnClickListener {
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
        copyPathView?.setOnClickListener(object : View.OnClickListener {
            // This timestamp is separate from the cancel button's. The first tap always passes
            // because the initial 0 lies far behind the current clock.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks within 500 ms of the last handled one
                if (currentTimeMillis - lastClickTime > 500L) {
                    // The listener is called before dismiss, so it runs while the pop and its path
                    // text are still showing.
                    copyPathListener?.onCopyPath()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        })
    }

    /**
     * Must run after initViews has found R.id.ua; before that, pathView is null and the ?. call
     * skips the update without any error.
     */
    fun bindItem(item: VideoTaskItem) {
        pathView?.text = item.filePath
    }
}
