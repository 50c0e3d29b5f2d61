/*
 * A bottom-aligned popup that adapts to the keyboard and collects a title and a link for a home
 * recommendation, then hands the result to a listener. The inputs are assigned in initViews, so
 * bindRecommend fills them only after that has run; before then it only stores the bean. Confirm
 * writes the trimmed text into the bound bean, or into a new HomeRecommendBean if none was bound,
 * then calls onSaved and dismisses. Each button ignores taps that come within 500 ms of its last
 * handled tap.
 */
package com.cynero.download.ui.pop

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cynero.download.base.BasePopWithAnim
import com.cynero.download.bean.api.HomeRecommendBean
import com.cynero.download.wedgit.ClearEditText
import com.blankj.utilcode.util.ColorUtils
import downloader.video.insta.free.videodownload.R

class AddHomeRecommendPop(context: Context) : BasePopWithAnim(context) {
    private var titleInput: ClearEditText? = null
    private var hrefInput: EditText? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var titleUnderline: View? = null
    private var hrefUnderline: View? = null
    /**
     * The bean being edited. Confirm mutates this same instance, so a caller that passed an
     * existing bean sees the new title and href on its own object.
     */
    var recommend: HomeRecommendBean? = null
    /**
     * Assigned only through setOnSavedListener, because the property setter is private.
     */
    var savedListener: OnRecommendSavedListener? = null
        private set

    interface OnRecommendSavedListener {
        fun onSaved(recommend: HomeRecommendBean?)
    }

    override fun getLayoutId(): Int {
        return R.layout.dw
    }

    fun bindRecommend(recommend: HomeRecommendBean?) {
        this.recommend = recommend
        recommend?.let {
            titleInput?.setText(it.title)
            hrefInput?.setText(it.href)
        }
    }

    fun setOnSavedListener(listener: OnRecommendSavedListener?) {
        this.savedListener = listener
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

        // The underline colour follows focus: colour q9 while the field is focused, black when it
        // is not.
        titleInput?.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                titleUnderline?.setBackgroundColor(ColorUtils.getColor(R.color.q9))
            } else {
                titleUnderline?.setBackgroundColor(ColorUtils.getColor(com.just.agentweb.filechooser.R.color.black))
            }
        }

        hrefInput?.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                hrefUnderline?.setBackgroundColor(ColorUtils.getColor(R.color.q9))
            } else {
                hrefUnderline?.setBackgroundColor(ColorUtils.getColor(com.just.agentweb.filechooser.R.color.black))
            }
        }

        // 取消按钮点击事件
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            // The debounce state lives in each listener object, so cancel and confirm are
            // throttled independently of each other.
            var lastClickTime: Long = 0
            private val CLICK_INTERVAL: Long = 500

            override fun onClick(v: View?) {
                val currentTime = System.currentTimeMillis()
                // With lastClickTime at 1000, a tap at 1400 is ignored and a tap at 1501
                // dismisses. The first tap always passes because lastClickTime starts at 0.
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

                    // Both fields must be non-empty after trimming. Otherwise nothing is saved and
                    // the popup stays open. lastClickTime is still updated, so a retry within 500
                    // ms is dropped.
                    if (title != null && !TextUtils.isEmpty(title) && href != null && !TextUtils.isEmpty(href)) {
                        if (recommend == null) {
                            recommend = HomeRecommendBean()
                        }
                        recommend?.title = title
                        recommend?.href = href
                        // With no listener set, the bean is still updated and the popup still
                        // closes, so the edit is kept only on the bean itself.
                        savedListener?.onSaved(recommend)
                        dismiss()
                    }
                    lastClickTime = currentTime
                }
            }
        })
    }
}
