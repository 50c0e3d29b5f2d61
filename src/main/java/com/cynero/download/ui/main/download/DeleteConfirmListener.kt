package com.cynero.download.ui.main.download

import com.cynero.download.ui.pop.ConfirmPop
import com.blankj.utilcode.util.WVvwwWwWwv_2

class DeleteConfirmListener(
    private val fragment: DownloadFragment,
    private val position: Int
) : ConfirmPop.SubmitListener {
    override fun onSubmit() {
        DownloadFragment.showLoadingDialog(fragment)
        WVvwwWwWwv_2.VWVVwvwvvw({ deleteAndRefresh(fragment, position) }, 100L)
    }

    companion object {
        fun deleteAndRefresh(fragment: DownloadFragment, position: Int) {
            DownloadFragment.checkTaskState(fragment, true, position)
        }
    }
}
