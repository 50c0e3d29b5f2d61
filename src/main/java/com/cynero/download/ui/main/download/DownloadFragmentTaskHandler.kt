package com.cynero.download.ui.main.download

import com.jeffmony.downloader.model.VideoTaskItem
import app.download3.TaskEventHandler

class DownloadFragmentTaskHandler(private val fragment: DownloadFragment) : TaskEventHandler() {
    override fun onTaskCreated(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.deleteTaskItem(item)
    }

    override fun onTaskPaused(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.deleteTaskItem(item)
    }

    override fun onTaskFailed(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.deleteTaskItem(item)
    }

    override fun onTaskStarted(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.deleteTaskItem(item)
    }

    override fun onTaskRemoved(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.deleteTaskItem(item)
    }

    override fun onTaskResumed(item: VideoTaskItem) {
        //降解UI更新的频次
        val currentTime = System.currentTimeMillis()
        if (currentTime - fragment.timestamp > 1000L) {
            item.itemViewType = 0
            fragment.timestamp = currentTime
            fragment.deleteTaskItem(item)
        }
    }

    override fun onTaskCompleted(item: VideoTaskItem) {
        item.itemViewType = 0
        fragment.deleteTaskItem(item)
    }

    override fun onTaskCanceled(item: VideoTaskItem) {
        item.itemViewType = 1
        fragment.deleteTaskItem(item)
    }

    override fun onTaskUpdated(item: VideoTaskItem) {
    }
}
