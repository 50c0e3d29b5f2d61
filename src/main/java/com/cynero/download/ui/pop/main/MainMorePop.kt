/*
 * Presents a bottom-aligned menu pop. Some rows report to an optional Listener, and others open
 * the history, bookmark or settings screens; each handled tap then calls dismiss(). Two flags,
 * desktop and bookmarked, are stored by setModeState and setBookmarked, which also swap the
 * matching icon and label. The bookmark and pin rows pass the current flag to the listener. The
 * setters change the display only after initViews has found the views, though the flags are stored
 * either way.
 */
package com.cynero.download.ui.pop.main

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.hide
import app.image.show
import com.cynero.download.base.BasePopWithAnim
import com.cynero.download.ui.bookmark.BookMarkActivity
import com.cynero.download.ui.history.BrowserHistoryActivity
import com.cynero.download.ui.setting.SettingActivity
import downloader.video.insta.free.videodownload.R

class MainMorePop(context: Context) : BasePopWithAnim(context) {

    private var bookmarkRow: LinearLayout? = null
    private var modeRow: LinearLayout? = null
    private var refreshRow: LinearLayout? = null
    private var pinRow: LinearLayout? = null
    private var panelLayout: LinearLayout? = null

    private var bookmarkIcon: ImageView? = null
    private var bookmarkLabel: TextView? = null
    private var modeIcon: ImageView? = null
    private var modeText: TextView? = null

    private var historyText: TextView? = null
    private var bookmarkText: TextView? = null
    private var settingsText: TextView? = null

    var listener: Listener? = null

    /**
     * Starts as true until setModeState is called. It is reported by the pin row, not the mode
     * row, whose callback takes no argument.
     */
    private var desktop = true
    /**
     * Starts as false; passed to onBookmarkClick so the listener learns the state shown when the
     * row was tapped.
     */
    private var bookmarked = false

    override fun initViews() {
        setGravity(Gravity.BOTTOM)

        panelLayout = findViewById(R.id.tc)
        bookmarkRow = findViewById(R.id.d8)
        bookmarkIcon = findViewById(R.id.kb)
        bookmarkLabel = findViewById(R.id.u9)
        modeRow = findViewById(R.id.dc)
        refreshRow = findViewById(R.id.de)
        pinRow = findViewById(R.id.dh)
        modeIcon = findViewById(R.id.kv)
        modeText = findViewById(R.id.v1)
        historyText = findViewById(R.id.u3)
        bookmarkText = findViewById(R.id.tq)
        settingsText = findViewById(R.id.ur)

        // Clicks within 500 ms of the last handled one are ignored
        bookmarkRow?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    // Passes the flag as last set, not a toggled value. The pop never flips it
                    // itself, so the caller must call setBookmarked again to update the icon and
                    // label.
                    listener?.onBookmarkClick(bookmarked)
                    dismiss()
                    lastClickTime = now
                }
            }
        }
        modeRow?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    listener?.onModeClick()
                    dismiss()
                    lastClickTime = now
                }
            }
        }
        refreshRow?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    listener?.onRefresh()
                    dismiss()
                    lastClickTime = now
                }
            }
        }

        pinRow?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    // Reports the stored desktop flag, which changes only through setModeState.
                    listener?.onPinClick(desktop)
                    dismiss()
                    lastClickTime = now
                }
            }
        }

        historyText?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    // These three text views start their screens with baseContext directly and
                    // bypass the listener, so they work even when listener is null.
                    BrowserHistoryActivity.start(baseContext)
                    dismiss()
                    lastClickTime = now
                }
            }
        }

        bookmarkText?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    BookMarkActivity.start(baseContext)
                    dismiss()
                    lastClickTime = now
                }
            }
        }

        settingsText?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    SettingActivity.launch(baseContext)
                    dismiss()
                    lastClickTime = now
                }
            }
        }
    }

    /**
     * Before initViews the view fields are still null, so the icon and text stay untouched while
     * the flag is still stored. For example, setModeState(false) sets desktop to false, and a
     * later pin tap reports false.
     */
    fun setModeState(isDesktop: Boolean) {
        desktop = isDesktop
        if (isDesktop) {
            modeIcon?.setImageResource(R.drawable.gr)
            modeText?.text = baseContext.getString(R.string.cp)
        } else {
            modeIcon?.setImageResource(R.drawable.gs)
            modeText?.text = baseContext.getString(R.string.h0)
        }
    }

    /**
     * Changes only the stored flag and the display; it never calls the listener.
     */
    fun setBookmarked(isBookmarked: Boolean) {
        bookmarked = isBookmarked
        if (isBookmarked) {
            bookmarkIcon?.setImageResource(R.drawable.gn)
            bookmarkLabel?.text = baseContext.getString(R.string.j3)
        } else {
            bookmarkIcon?.setImageResource(R.drawable.gm)
            bookmarkLabel?.text = baseContext.getString(R.string.f5)
        }
    }

    /**
     * Has no effect until initViews has assigned panelLayout.
     */
    fun setPanelVisible(visible: Boolean) {
        if(visible){
            panelLayout?.show()
        }else{
            panelLayout?.hide()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ed
    }

    /**
     * Each callback is invoked before dismiss() inside its row's click handler, and only when the
     * tap passes the debounce.
     */
    interface Listener {
        fun onModeClick()
        fun onBookmarkClick(bookmarked: Boolean)
        fun onRefresh()
        fun onPinClick(desktop: Boolean)
    }
}
