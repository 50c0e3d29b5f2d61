/*
 * Relays download events for each VideoTaskItem to the fragment, setting the item's view type
 * before asking the fragment to redraw its row. Success uses type 1; every other handled event
 * uses 0. Progress redraws are throttled through the fragment's shared timestamp, and default
 * events are ignored.
 */
package com.cynero.download.ui.main.download

import com.jeffmony.downloader.model.VideoTaskItem
import app.download3.TaskEventHandler

class DownloadFragmentTaskHandler(private val fragment: DownloadFragment) : TaskEventHandler() {
    override fun onDownloadPending(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.updateTaskRow(item)
    }

    override fun onDownloadPause(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.updateTaskRow(item)
    }

    override fun onDownloadError(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.updateTaskRow(item)
    }

    override fun onDownloadStart(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.updateTaskRow(item)
    }

    override fun onDownloadSpeed(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.updateTaskRow(item)
    }

    override fun onDownloadProgress(item: VideoTaskItem) {
        //降解UI更新的频次
        val currentTime = System.currentTimeMillis()
        // One throttle for all tasks: after an update accepted at t=5000, progress for any task is
        // dropped through t=6000 and accepted from t=6001.
        if (currentTime - fragment.timestamp > 1000L) {
            item.itemViewType = 0
            fragment.timestamp = currentTime
            fragment.updateTaskRow(item)
        }
    }

    override fun onDownloadPrepare(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.updateTaskRow(item)
    }

    override fun onDownloadSuccess(item: VideoTaskItem) {
        item.itemViewType = 1
        fragment.updateTaskRow(item)
    }

    override fun onDownloadDefault(item: VideoTaskItem) {
    }
}
