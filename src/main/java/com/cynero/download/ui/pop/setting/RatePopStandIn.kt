package com.cynero.download.ui.pop.setting

import android.content.Context
import com.cynero.download.base.BasePop
import downloader.video.insta.free.videodownload.R

/** Smallest rate popup while RatePop.kt is pending; delete this file once that one builds. */
class RatePop(context: Context) : BasePop(context) {
    override fun getLayoutId(): Int = R.layout.ec

    override fun initViews() {
    }

    fun setSelectedOption(option: Int) {
    }
}
