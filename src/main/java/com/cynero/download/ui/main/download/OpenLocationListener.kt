package com.cynero.download.ui.main.download

import com.cynero.download.ui.pop.download.DownloadLocationPop
import com.blankj.utilcode.util.ClipboardUtils
import com.jeffmony.downloader.model.VideoTaskItem

class OpenLocationListener(
    private val item: VideoTaskItem
) : DownloadLocationPop.OnLocationListener {
    override fun onLocationSelected() {
        ClipboardUtils.copyText(item.filePath)
    }
}
