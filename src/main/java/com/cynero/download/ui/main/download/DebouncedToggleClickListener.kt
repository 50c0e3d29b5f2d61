/*
 * Debounces clicks and, on an accepted one, turns the fragment's edit mode off.
 */
package com.cynero.download.ui.main.download

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Because lastClickTime is a passed-in mutable holder, every listener given the same Ref shares
 * one debounce window.
 */
class DebouncedToggleClickListener(
    private val lastClickTime: Ref.LongRef,
    private val interval: Long,
    private val fragment: DownloadFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that arrive within the debounce interval
        if (currentTime - lastClickTime.element <= interval) {
            return
        }
        fragment.setEditMode(false)
        lastClickTime.element = currentTime
    }
}
