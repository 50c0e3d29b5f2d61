/*
 * A GSY video player variant that swaps in its own layout and exposes the current source address
 * as a non-null string.
 */
package com.cynero.download.wedgit.player

import android.content.Context
import android.util.AttributeSet

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import downloader.video.insta.free.videodownload.R

class FloatGsyPlayer : StandardGSYVideoPlayer {

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    /**
     * Only forwards to the base init, which inflates the layout returned by getLayoutId.
     */
    override fun init(context: Context?) {
        super.init(context)
    }
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.c0
    }

    // The address being played, for the watch records MainActivity keeps
    val originUrl: String
        get() = mOriginUrl ?: ""

}
