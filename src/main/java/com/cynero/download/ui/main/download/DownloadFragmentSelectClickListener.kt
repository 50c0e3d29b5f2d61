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
        if (currentTime - lastClickTime.element > intervalMillis) {
            if (fragment.isAllSelectedFromRx()) {
                fragment.getTaskAdapter().setAllSelected(false)
            } else {
                fragment.getTaskAdapter().setAllSelected(true)
            }
            fragment.updateSelectCountFromRx()
            lastClickTime.element = currentTime
        }
    }
}
