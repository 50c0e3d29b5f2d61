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
    private var playButton: TextView? = null
    private var renameButton: TextView? = null
    private var moveButton: TextView? = null
    private var copyButton: TextView? = null
    private var deleteButton: TextView? = null
    private var shareButton: TextView? = null
    private var detailsButton: TextView? = null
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

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        nameText = findViewById(R.id.uz)
        playButton = findViewById(R.id.un)
        renameButton = findViewById(R.id.ua)
        moveButton = findViewById(R.id.um)
        copyButton = findViewById(R.id.ui)
        deleteButton = findViewById(R.id.us)
        shareButton = findViewById(R.id.v5)
        detailsButton = findViewById(R.id.tw)

        playButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onPlay()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })

        renameButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onRename()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })

        moveButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onMove()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })

        copyButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onCopy()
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

        detailsButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    listener?.onDetails()
                    dismiss()
                    lastTime = currentTime
                }
            }
        })
    }

    fun bindItem(item: VideoTaskItem) {
        nameText?.text = item.mName

        when (item.itemViewType) {
            1 -> {
                playButton?.show()
                copyButton?.show()
                deleteButton?.show()

                if (com.blankj.utilcode.util.FileUtils.isFileExists(item.filePath)) {
                    renameButton?.show()
                    moveButton?.hide()
                }
                else {
                    renameButton?.hide()
                    moveButton?.show()
                }
            }
            0 -> {
                playButton?.hide()
                renameButton?.hide()
                copyButton?.hide()
                deleteButton?.hide()
                moveButton?.hide()
            }
        }
    }

    interface ActionListener {
        fun onPlay()
        fun onRename()
        fun onMove()
        fun onCopy()
        fun onDelete()
        fun onShare()
        fun onDetails()
    }

}
