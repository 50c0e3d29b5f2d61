/*
 * Callback that receives a popup's raw MotionEvent touches.
 */
package app.ui.popup

import android.view.MotionEvent

fun interface PopupTouchListener {
    /**
     * 触摸事件
     */
    fun onTouch(event: MotionEvent)
}
