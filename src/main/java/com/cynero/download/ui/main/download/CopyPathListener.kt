/*
 * Bound to one download task: choosing copy path in DownloadLocationPop puts that task's filePath
 * on the clipboard through ClipboardUtils.
 */
package com.cynero.download.ui.main.download

import com.cynero.download.ui.pop.download.DownloadLocationPop
import com.blankj.utilcode.util.ClipboardUtils
import com.jeffmony.downloader.model.VideoTaskItem

class CopyPathListener(
    private val item: VideoTaskItem
) : DownloadLocationPop.OnCopyPathListener {
    override fun onCopyPath() {
        ClipboardUtils.copyText(item.filePath)
    }
}
