/*
 * On submit, shows loading, then after 100 ms on the UI thread calls removeTaskAt(true, position).
 */
package com.cynero.download.ui.main.download

import com.cynero.download.ui.pop.ConfirmPop
import com.blankj.utilcode.util.ThreadUtils

class DeleteConfirmListener(
    private val fragment: DownloadFragment,
    private val position: Int
) : ConfirmPop.SubmitListener {
    override fun onSubmit() {
        fragment.showLoading()
        // The position is captured now, so the removal targets that index even if the list changes
        // during the 100 ms.
        ThreadUtils.runOnUiThreadDelayed({ deleteAndRefresh(fragment, position) }, 100L)
    }

    companion object {
        fun deleteAndRefresh(fragment: DownloadFragment, position: Int) {
            fragment.removeTaskAt(true, position)
        }
    }
}
