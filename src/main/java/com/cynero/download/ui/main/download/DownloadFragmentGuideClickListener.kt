/*
 * Opens the fragment's guide popup on click, ignoring clicks that arrive within intervalMillis of
 * the last accepted one, tracked in a mutable holder.
 */
package com.cynero.download.ui.main.download

import android.view.View
import kotlin.jvm.internal.Ref

class DownloadFragmentGuideClickListener(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Long,
    private val fragment: DownloadFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.element > intervalMillis) {
            fragment.showGuidePop()
            // Only accepted clicks reset the timer, so rapid taps don't extend the lockout.
            lastClickTime.element = currentTime
        }
    }
}
