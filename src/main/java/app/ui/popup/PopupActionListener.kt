/*
 * Callbacks for popups: touch and click events with their MotionEvent, confirm, cancel,
 * left-button clicks, a success-and-category result, and dismissal.
 */
package app.ui.popup

import android.view.MotionEvent
import android.view.View

interface PopupActionListener {
    /**
     * 触摸事件
     */
    fun onItemTouch(view: View, event: MotionEvent)
    fun onItemClick(view: View, event: MotionEvent)

    fun onConfirm(view: View)

    fun onCancel(view: View)

    fun onResult(isSuccess: Boolean, category: String, view: View)

    fun onLeftButtonClick(view: View)

    fun dismiss()
}
