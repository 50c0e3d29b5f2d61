/*
 * On confirm, shows loading, then after 100 ms on the UI thread runs
 * DownloadFragmentSelectModeRunnable to delete selected tasks.
 */
package com.cynero.download.ui.main.download

import com.cynero.download.ui.pop.ConfirmPop
import com.blankj.utilcode.util.ThreadUtils

class DownloadFragmentConfirmListener(private val fragment: DownloadFragment) : ConfirmPop.SubmitListener {
    override fun onSubmit() {
        fragment.showLoading()
        ThreadUtils.runOnUiThreadDelayed(DownloadFragmentSelectModeRunnable(fragment), 100L)
    }
}
