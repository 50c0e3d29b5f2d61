/*
 * Switches the fragment into edit mode on click, while ignoring clicks that come too soon after
 * the last accepted one.
 */
package com.cynero.download.ui.main.download

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Long,
    private val fragment: DownloadFragment
) :View.OnClickListener{
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // The check is strictly greater, so with a 500 ms interval a click exactly 500 ms later is
        // ignored, and ignored clicks don't reset the timer.
        if (currentTime - lastClickTime.element > intervalMillis) {
            fragment.setEditMode(true)
            lastClickTime.element = currentTime

        }
    }

}
