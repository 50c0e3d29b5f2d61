/*
 * A bottom-aligned popup, built on BasePop, for editing a bookmark's title and url. It does not
 * change a Bookmark itself; it passes the trimmed text to a listener as two strings. bindBookmark
 * pre-fills both inputs and their hints, but the inputs are assigned only in initViews, so it has
 * an effect only after that has run. Confirm requires both fields to be non-empty, calls onSaved,
 * then dismisses. Both buttons drop taps that come within 500 ms of their last handled tap.
 */
package com.cynero.download.ui.pop

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cynero.download.base.BasePop
import com.cynero.download.db.entity.Bookmark
import com.cynero.download.wedgit.ClearEditText
import com.blankj.utilcode.util.ColorUtils
import downloader.video.insta.free.videodownload.R

class BookMarkEditPop(context: Context) : BasePop(context) {
    private var titleInput: ClearEditText? = null
    private var hrefInput: EditText? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var titleUnderline: View? = null
    private var hrefUnderline: View? = null
    /**
     * Assigned through setOnSavedListener only, because the property setter is private. When it is
     * null, confirm still dismisses and the entered text is discarded.
     */
    var savedListener: OnBookmarkSavedListener? = null
        private set

    interface OnBookmarkSavedListener {
        fun onSaved(title: String, href: String)
    }

    fun setOnSavedListener(listener: OnBookmarkSavedListener?) {
        this.savedListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dz
    }

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        setKeyboardAdaptive(true)
        titleInput = findViewById(R.id.fw)
        titleUnderline = findViewById(R.id.lq)
        hrefInput = findViewById(R.id.fx)
        hrefUnderline = findViewById(R.id.lr)
        cancelButton = findViewById(R.id.cp)
        confirmButton = findViewById(R.id.df)

        // Each underline shows colour q9 while its field has focus and black otherwise, so the
        // focused field is marked.
        titleInput?.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                titleUnderline?.setBackgroundColor(ColorUtils.getColor(R.color.q9))
            } else {
                titleUnderline?.setBackgroundColor(ColorUtils.getColor(com.just.agentweb.filechooser.R.color.black))
            }
        }

        hrefInput?.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                hrefUnderline?.setBackgroundColor(ColorUtils.getColor(R.color.q9))
            } else {
                hrefUnderline?.setBackgroundColor(ColorUtils.getColor(com.just.agentweb.filechooser.R.color.black))
            }
        }

        // 取消按钮点击事件
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            // Each button keeps its own lastClickTime, starting at 0, so the very first tap
            // passes. For example, with a last handled tap at 2000, a tap at 2300 is ignored.
            var lastClickTime: Long = 0
            private val CLICK_INTERVAL: Long = 500

            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > CLICK_INTERVAL) {
                    dismiss()
                    lastClickTime = currentTime
                }
            }
        })

        // 确定按钮点击事件
        confirmButton?.setOnClickListener(object : View.OnClickListener {
            var lastClickTime: Long = 0
            private val CLICK_INTERVAL: Long = 500

            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > CLICK_INTERVAL) {
                    val title = titleInput?.text?.toString()?.trim()
                    val href = hrefInput?.text?.toString()?.trim()

                    // If either trimmed field is empty, the popup stays open and nothing is
                    // reported. lastClickTime still advances, so a second tap within 500 ms is
                    // ignored.
                    if (title != null && !TextUtils.isEmpty(title) && href != null && !TextUtils.isEmpty(href)) {
                        // The title and href are handed over as plain strings, so the caller
                        // decides which bookmark to update.
                        savedListener?.onSaved(title, href)
                        dismiss()
                    }
                    lastClickTime = currentTime
                }
            }
        })
    }

    fun bindBookmark(bookmark: Bookmark) {
        // When the bookmark has no title, its url is used as both the hint and the starting text,
        // so the title field is pre-filled empty only if the url is empty too.
        titleInput?.hint = if (TextUtils.isEmpty(bookmark.title)) bookmark.url else bookmark.title
        titleInput?.setText(if (TextUtils.isEmpty(bookmark.title)) bookmark.url else bookmark.title)
        // The hint repeats the url, so it shows again if the user clears the field.
        hrefInput?.hint = bookmark.url
        hrefInput?.setText(bookmark.url)
    }
}
