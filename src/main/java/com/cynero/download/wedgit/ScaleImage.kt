/*
 * An image view that reports how far a finger has dragged from its touch-down point. Callbacks are
 * throttled to at most one per 25 ms, and the view claims every touch sequence from its parent.
 */
package com.cynero.download.wedgit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

class ScaleImage(context: Context, attrs: AttributeSet?) :
        AppCompatImageView(context, attrs) {
    private var downX = 0f
    private var downY = 0f
    var lastUpdateTime: Long = 0

    interface OnScaledListener {
        fun onScaled(offsetX: Float, offsetY: Float, event: MotionEvent?)
    }

    var onScaledListener: OnScaledListener? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?: return super.onTouchEvent(event)
        // 调用该方法告知父容器不要拦截事件处理
        parent?.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // 增加一个时间间隔
                val currentTime = System.currentTimeMillis()
                // Moves within 25 ms of the last reported one are dropped, and offsets are always
                // measured from the down position rather than the previous move.
                if (currentTime - lastUpdateTime > 25) {
                    lastUpdateTime = currentTime
                    onScaledListener?.onScaled(event.x - downX, event.y - downY, event)
                }
            }
        }
        // Returning true keeps the DOWN event, so the later MOVE events keep reaching this view.
        return true
    }
}
