package com.cynero.download.ui.main.download

import com.cynero.download.ui.pop.ConfirmPop
import com.blankj.utilcode.util.WVvwwWwWwv_2

class DownloadFragmentConfirmListener(private val fragment: DownloadFragment) : ConfirmPop.SubmitListener {
    override fun onSubmit() {
        fragment.showLoadingDialog()
        WVvwwWwWwv_2.VWVVwvwvvw(DownloadFragmentSelectModeRunnable(fragment), 100L)
    }
}
