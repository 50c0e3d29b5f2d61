/*
 * Shows a bottom-anchored menu of actions for one download task and passes each tapped action to
 * an ActionListener before closing itself. initViews finds the name label and seven action buttons
 * and wires each button to one listener callback. bindItem then fills in the name and shows or
 * hides buttons based on the task's itemViewType and on whether its file exists. The listener
 * lives in a single field, so whichever listener is set when a button is tapped gets the call. If
 * no listener is set, the tap still closes the menu.
 */
package com.cynero.download.ui.pop.download

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.image.hide
import app.image.show
import com.cynero.download.base.BasePopWithAnim
import com.jeffmony.downloader.model.VideoTaskItem
import downloader.video.insta.free.videodownload.R

class DownloadMorePop(context: Context) : BasePopWithAnim(context) {

    private var nameText: TextView? = null
    private var renameButton: TextView? = null
    private var locationButton: TextView? = null
    private var downloadAgainButton: TextView? = null
    private var openWithButton: TextView? = null
    private var shareButton: TextView? = null
    private var sourcePageButton: TextView? = null
    private var deleteButton: TextView? = null
    /**
     * Read when a button is tapped, not when the buttons are wired, so setListener works whether
     * it is called before or after initViews.
     */
    private var listener: ActionListener? = null

    fun getListener(): ActionListener? {
        return listener
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.e6
    }

    /**
     * Every button follows the same pattern. A tap counts only if more than 500 ms have passed
     * since that button's last counted tap; the callback then runs and the menu is dismissed.
     */
    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        nameText = findViewById(R.id.uz)
        renameButton = findViewById(R.id.un)
        locationButton = findViewById(R.id.ua)
        downloadAgainButton = findViewById(R.id.um)
        openWithButton = findViewById(R.id.ui)
        shareButton = findViewById(R.id.us)
        sourcePageButton = findViewById(R.id.v5)
        deleteButton = findViewById(R.id.tw)

        renameButton?.setOnClickListener(object : View.OnClickListener {
            // Starts at 0, so the first tap always passes. Each button keeps its own timestamp, so
            // taps on different buttons do not block each other. Example: taps at t and t+300 ms
            // fire once, and a tap at t+600 ms fires again.
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    // The callback runs before dismiss, so the listener acts while the menu is
                    // still on screen.
                    listener?.onRename()
                    dismiss()
                    // Updated only for counted taps, so the 500 ms window is measured from the
                    // last tap that fired.
                    lastTime = currentTime
                }
            }
        })

        locationButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onLocation()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })

        downloadAgainButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onDownloadAgain()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })

        openWithButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onOpenWith()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })

        shareButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onShare()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })

        sourcePageButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onSourcePage()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })

        deleteButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onDelete()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })
    }

    /**
     * Call this after initViews. Before that every view field is null and each call below is
     * skipped.
     */
    fun bindItem(item: VideoTaskItem) {
        nameText?.text = item.mName

        // An itemViewType other than 0 or 1 leaves button visibility as the previous bind set it.
        // The source-page and delete buttons are never changed here, so they keep their layout
        // visibility in every case.
        when (item.itemViewType) {
            1 -> {
                renameButton?.show()
                openWithButton?.show()
                shareButton?.show()

                // For type 1, exactly one of location and download-again is visible: location when
                // a file exists at filePath, download-again when it does not.
                if (com.blankj.utilcode.util.FileUtils.isFileExists(item.filePath)) {
                    locationButton?.show()
                    downloadAgainButton?.hide()
                }
                else {
                    locationButton?.hide()
                    downloadAgainButton?.show()
                }
            }
            // Type 0 hides the five buttons that depend on the file, leaving only source-page and
            // delete as laid out.
            0 -> {
                renameButton?.hide()
                locationButton?.hide()
                openWithButton?.hide()
                shareButton?.hide()
                downloadAgainButton?.hide()
            }
        }
    }

    interface ActionListener {
        fun onRename()
        fun onLocation()
        fun onDownloadAgain()
        fun onOpenWith()
        fun onShare()
        fun onSourcePage()
        fun onDelete()
    }

}
