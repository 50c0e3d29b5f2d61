/*
 * Collects free-text feedback for a rating passed in through start, with a live character counter
 * and a submit view that is enabled only while the text is non-empty. Submission checks the length
 * locally, then hands the text and rating to FeedbackViewModel. A true result on its
 * resultLiveData shows a toast and closes the screen. The scroll view's bottom margin follows the
 * soft keyboard height so the input stays above the keyboard.
 */
package com.cynero.download.ui.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.LinearLayout
import com.cynero.base.base.BaseVMBActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import app.binding.layout.EditScrollBinding
import downloader.video.insta.free.videodownload.R
import app.text.StringDecoder
import app.util.ToastHelper

class FeedbackActivity :
    BaseVMBActivity<FeedbackViewModel, EditScrollBinding>(R.layout.a6) {
    private val maxLength = 300
    companion object {
        /**
         * The rating travels as an int extra and is read back by the lazy rating property under
         * the same decoded key.
         */
        fun start(context: Context, rating: Int) {
            val intent = Intent(context, FeedbackActivity::class.java)
            intent.putExtra(StringDecoder.decode("",""), rating)
            context.startActivity(intent)
        }
    }

    /**
     * Read once on first use, which is the first accepted submit; without the extra it is -1 and
     * is sent as "-1".
     */
    private val rating by lazy {
        intent.getIntExtra(StringDecoder.decode("",""), -1)
    }

    override fun createObserve() {
        super.createObserve()
        // Only a true result is acted on; a false one from a failed request leaves the screen open
        // with no message.
        mViewModel.resultLiveData.observe(this){ result ->
            if (result) {
                val message = getString(R.string.jo)
                ToastHelper.showToast(message)
                finish()
            }
        }
    }

    /**
     * methods to override for immersion bar
     * eg. with(this) ...
     */
    override fun initStatusBar(): Boolean {
        ImmersionBar.with(this, false).apply {
            statusBarColor(R.color.l2)  // 设置状态栏背景颜色
            statusBarDarkFont(true)  // 设置状态栏字体颜色为黑色
            navigationBarColor(R.color.l2)
            navigationBarDarkIcon(true)

            fullScreen(false)
            fitsSystemWindows(true)
        }.init()
        return false
    }
    override fun initView(savedInstanceState: Bundle?) {

        initListeners()
    }

    @SuppressLint("")
    private fun initListeners() {
        // clicks within 500 ms of the last handled one are ignored
        var lastBackClickTime = 0L
        mBinding.iconView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastBackClickTime > 500L) {
                finish()
                lastBackClickTime = currentTimeMillis
            }
        }

        mBinding.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mBinding.hintText.isEnabled = !(s == null || s.isEmpty())
                // The counter shows the current length against maxLength, e.g. 12 typed characters
                // display as "12/300".
                mBinding.labelText.text = "${s?.toString()?.length}/${maxLength}"
            }
        })

        // clicks within 500 ms of the last handled one are ignored
        var lastSubmitClickTime = 0L
        mBinding.hintText.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The timestamp moves only on handled clicks: taps at t, t+300 and t+600 ms submit at
            // t and t+600, since 300 is within 500 of t but 600 is not.
            if (currentTimeMillis - lastSubmitClickTime > 500L) {
                submitFeedback()
                lastSubmitClickTime = currentTimeMillis
            }
        }
        // The callback receives the soft input height in pixels; using it as the bottom margin
        // lifts the scroll view above the keyboard, and 0 on hiding restores it. Reassigning
        // layoutParams makes the new margin take effect.
        KeyboardUtils.registerSoftInputChangedListener(window) { i ->
            (mBinding.scrollView.layoutParams as LinearLayout.LayoutParams).apply {
                bottomMargin = i
                mBinding.scrollView.layoutParams = this
            }
        }
    }
    private fun submitFeedback() {
        mBinding.inputText.text.toString().let {
            // Empty text and text of 1 to 5 characters each get their own toast; e.g. "hello" (5)
            // is refused and "hello!" (6) is sent.
            if(!TextUtils.isEmpty(it)) {
                if(it.length<6) {
                    val message = getString(R.string.f6)
                    ToastHelper.showToast(message)

                } else {
                    mViewModel.submitFeedback(rating.toString(), it)
                }
            } else {
                val message = getString(R.string.f7)
                ToastHelper.showToast(message)
            }
        }
    }

}
