/*
 * A GSY player with its own layout that plays without gesture controls: drags on the surface
 * change nothing, and double taps are swallowed.
 */
package com.cynero.download.wedgit.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import downloader.video.insta.free.videodownload.R

class NoControlPlayer : StandardGSYVideoPlayer {

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    /**
     * The base call picks a seek, volume or brightness drag from the deltas; clearing all three
     * flags right after means none of those gestures takes effect.
     */
    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        mChangePosition = false
        mChangeVolume = false
        mBrightness = false
    }
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.by
    }

    override fun touchDoubleUp(e: MotionEvent) {
        // double tap is ignored
    }
}
