/*
 * Passes download engine events for each VideoTaskItem to the main screen and then to the app-wide
 * download listener, if one is set. Most events set the item's view type to 0 and refresh its row
 * before forwarding. Progress refreshes are throttled by a timestamp the activity holds. On
 * success the item switches to view type 1 and its cache files are deleted. The file may also be
 * added to the media index, a missing video length is read and saved, and two values are written
 * to default MMKV storage.
 */
package com.cynero.download.ui.main

import android.media.MediaScannerConnection
import android.text.TextUtils
import app.cache.CacheUtils
import com.cynero.download.AdmApp
import com.blankj.utilcode.util.FileUtils
import com.jeffmony.downloader.model.VideoTaskItem
import com.tencent.mmkv.MMKV
import app.text.StringDecoder
import app.download3.TaskEventHandler
import taskstore.VideoTaskManager
import app.util.ActivityUtils
import app.util.DurationReader
import app.util.MediaUtils

internal class DownloadTaskListener(private val activity: MainActivity) : TaskEventHandler() {
    override fun onDownloadSpeed(task: VideoTaskItem) {
        // View type 0 is used for every state except success, which uses 1, so a task that leaves
        // success is drawn as unfinished again.
        task.itemViewType = 0
        MainActivity.refreshTaskItem(activity, task)
        AdmApp.instance.getDownloadListener()?.onDownloadSpeed(task)
    }

    override fun onDownloadPause(task: VideoTaskItem) {
        task.itemViewType = 0
        MainActivity.refreshTaskItem(activity, task)
        AdmApp.instance.getDownloadListener()?.onDownloadPause(task)
    }

    override fun onDownloadError(task: VideoTaskItem) {
        task.itemViewType = 0
        MainActivity.refreshTaskItem(activity, task)
        AdmApp.instance.getDownloadListener()?.onDownloadError(task)
    }

    override fun onDownloadPending(task: VideoTaskItem) {
        task.itemViewType = 0
        MainActivity.refreshTaskItem(activity, task)
        AdmApp.instance.getDownloadListener()?.onDownloadPending(task)
    }

    override fun onDownloadStart(task: VideoTaskItem) {
        task.itemViewType = 0
        MainActivity.refreshTaskItem(activity, task)
        AdmApp.instance.getDownloadListener()?.onDownloadStart(task)
    }

    /**
     * The default state is only forwarded, and the row is not refreshed.
     */
    override fun onDownloadDefault(task: VideoTaskItem) {
        AdmApp.instance.getDownloadListener()?.onDownloadDefault(task)
    }

    override fun onDownloadProgress(task: VideoTaskItem) {
        // The outer listener gets every progress event, while the row refresh below is throttled.
        AdmApp.instance.getDownloadListener()?.onDownloadProgress(task)
        // For example, with the last refresh at 10,000 ms, an event at 10,800 ms is only
        // forwarded, while one at 11,001 ms refreshes the row and moves the stamp to 11,001.
        val currentTime = System.currentTimeMillis()
        // Refresh the item at most once per second
        if (currentTime - MainActivity.getLastProgressRefreshTime(activity) > 1000L) {
            task.itemViewType = 0
            MainActivity.setLastProgressRefreshTime(activity, currentTime)
            MainActivity.refreshTaskItem(activity, task)
        }
    }

    override fun onDownloadPrepare(task: VideoTaskItem) {
        task.itemViewType = 0
        MainActivity.refreshTaskItem(activity, task)
        AdmApp.instance.getDownloadListener()?.onDownloadPrepare(task)
    }

    override fun onDownloadSuccess(task: VideoTaskItem) {
        // Both flags are set before the refresh so the row redraws as finished.
        task.itemViewType = 1
        task.isDownloadSuc = true
        MainActivity.refreshTaskItem(activity, task)
        try {
            if (!TextUtils.isEmpty(task.getFileName())) {
                // The prefix is the file name up to the last occurrence of the separator. If the
                // separator is absent, lastIndexOf returns -1 and substring throws, which the
                // catch below absorbs, so all four deletions are skipped.
                val prefix = task.getFileName().substring(
                    0,
                    task.getFileName().lastIndexOf(StringDecoder.decode("", ""))
                )
                // Remove the cache files belonging to this task
                FileUtils.delete(
                    CacheUtils.getCacheDir(activity)
                        .getAbsolutePath() + StringDecoder.decode("", "") + prefix + StringDecoder.decode(
                        "", ""
                    )
                )
                FileUtils.delete(
                    CacheUtils.getCacheDir(activity)
                        .getAbsolutePath() + StringDecoder.decode("", "") + prefix + StringDecoder.decode(
                        "", ""
                    )
                )
                FileUtils.delete(
                    CacheUtils.getCacheDir(activity)
                        .getAbsolutePath() + StringDecoder.decode("", "") + prefix + StringDecoder.decode(
                        "", ""
                    )
                )
                FileUtils.delete(
                    CacheUtils.getCacheDir(activity)
                        .getAbsolutePath() + StringDecoder.decode("", "") + prefix + StringDecoder.decode(
                        "", ""
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Scanning needs the media cache setting on, a usable activity and an existing file;
        // otherwise the file is left out of the media index.
        if (AdmApp.instance.mediaCache && !ActivityUtils.isActivityUnusable(activity) && !TextUtils.isEmpty(
                task.getFilePath()
            ) && FileUtils.isFileExists(task.getFilePath())
        ) {
            MediaScannerConnection.scanFile(activity, arrayOf(task.getFilePath()), null, null)
        }
        val suffix: String = task.suffix
        // The duration is read only for video suffixes with no positive stored length, and the
        // item is saved so that length persists.
        if (MediaUtils.isVideoSuffix(suffix) && task.videoLength <= 0 && !TextUtils.isEmpty(
                task.getFilePath()
            )
        ) {
            val duration = DurationReader.readDurationSeconds(task.getFilePath())
            task.videoLength = duration
            VideoTaskManager.getInstance().saveTaskItem(task)
        }
        // The outer listener is notified after the length is filled in, so it sees the updated
        // item.
        AdmApp.instance.getDownloadListener()?.onDownloadSuccess(task)
        MMKV.defaultMMKV().putBoolean(StringDecoder.decode("", ""), true)
        MMKV.defaultMMKV()
            .putLong(StringDecoder.decode("", ""), System.currentTimeMillis())
    }
}
