/*
 * Shows a bottom-anchored popup of five bookmark actions and routes each tap to a caller-supplied
 * MoreActionListener. initViews finds the five rows in the inflated layout and gives each its own
 * click handler. A handler calls the matching listener method and then dismisses the popup.
 * Because listener is read at click time, it can be assigned any time before the user taps, and
 * leaving it null makes every row just close the popup.
 */
package com.cynero.download.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.cynero.download.base.BasePopWithAnim
import downloader.video.insta.free.videodownload.R

class BookMarkMorePop(context: Context) : BasePopWithAnim(context) {

    /**
     * Each view stays null if its id is not found, and then its let block is skipped, so that row
     * gets no click handler.
     */
    private var renameView: TextView? = null
    private var openView: TextView? = null
    private var shareView: TextView? = null
    private var copyView: TextView? = null
    private var deleteView: TextView? = null

    var listener: MoreActionListener? = null

    override fun getLayoutId(): Int {
        return R.layout.e0
    }

    override fun initViews() {
        setGravity(Gravity.BOTTOM)

        renameView = findViewById(R.id.u2)
        openView = findViewById(R.id.uh)
        shareView = findViewById(R.id.us)
        copyView = findViewById(R.id.tu)
        deleteView = findViewById(R.id.tw)

        // Each button ignores clicks within 500 ms of its previous accepted click
        renameView?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // The check is strictly greater: after an accepted click at 1000 ms, a tap at 1500
                // is ignored and one at 1501 runs.
                if (currentTimeMillis - lastClickTime > 500L) {
                    // The listener is called before dismiss, and the click time is recorded only
                    // after both.
                    listener?.onRename()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }

        openView?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    listener?.onOpen()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }

        shareView?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    listener?.onShare()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }

        copyView?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    listener?.onCopy()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }

        deleteView?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 500L) {
                    listener?.onDelete()
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        }
    }

    /**
     * The caller implements this; each accepted tap fires exactly one of these methods, matching
     * the row tapped.
     */
    interface MoreActionListener {
        fun onRename()
        fun onOpen()
        fun onShare()
        fun onCopy()
        fun onDelete()
    }
}
