/*
 * Toggles select-all on the fragment's adapter: clears every selection if all are selected,
 * otherwise selects all, then refreshes the count; clicks within intervalMillis of the last
 * accepted one are dropped.
 */
package com.cynero.download.ui.main.download

import android.view.View
import kotlin.jvm.internal.Ref

class DownloadFragmentSelectClickListener(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Long,
    private val fragment: DownloadFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Strictly greater: with a 500 ms interval, a click exactly 500 ms later is still ignored.
        if (currentTime - lastClickTime.element > intervalMillis) {
            if (fragment.isAllSelected()) {
                fragment.adapter.setAllSelected(false)
            } else {
                fragment.adapter.setAllSelected(true)
            }
            // Runs after the adapter change so the count shows the new selection.
            fragment.updateSelectCount()
            lastClickTime.element = currentTime
        }
    }
}
