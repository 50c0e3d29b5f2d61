/*
 * Keeps the end drawable in step with focus and text. Each text or focus change sets it to the
 * clear icon or to null. A touch lifted inside the end padding counts as a tap on the icon.
 */
package com.cynero.download.wedgit

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import downloader.video.insta.free.videodownload.R

/** An edit text with a clear icon at its end, shown while it has focus and text; a tap on it clears the text. */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Bounds are set once here, because setCompoundDrawables draws each drawable with the bounds
     * it already has.
     */
    private val clearIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ui_icon)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawables
        // Left, top and bottom drawables are kept, and only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], if (show) clearIcon else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2]
        // Only ACTION_UP counts, and only while the icon is shown. The hit area is everything
        // right of width minus totalPaddingRight, which covers the icon and its padding.
        if (icon != null && event.action == MotionEvent.ACTION_UP && event.x >= width - totalPaddingRight) {
            setText("")
            // Returning true without calling super keeps the edit text from handling this touch-up
            // itself.
            return true
        }
        return super.onTouchEvent(event)
    }
}
