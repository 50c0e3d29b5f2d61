/*
 * Builds the lists handed to the video player and image preview screens from an adapter's items.
 * Each method keeps only items whose suffix matches the media kind and whose file path is
 * non-empty, and records the clicked item's position in that filtered list as the start index. If
 * the clicked item is filtered out, the index stays 0. Video beans go through the app singleton,
 * image items are passed directly.
 */
package com.cynero.download.ui.main.download

import app.download2.VideoTaskAdapter
import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.cynero.base.base.BaseViewModel
import com.cynero.download.AdmApp
import com.cynero.download.bean.model.VideoBean
import com.cynero.download.ui.image.ScanImageActivity
import com.cynero.download.ui.play.VideoPlayActivity
import com.blankj.utilcode.util.FileUtils
import com.jeffmony.downloader.model.VideoTaskItem
import downloader.video.insta.free.videodownload.R
import app.util.MediaUtils

class DownloadViewModel  : BaseViewModel() {

    fun openVideoPlayer(
        activity: Activity,
        videoTaskItem: VideoTaskItem,
        adapter: VideoTaskAdapter,
        view: View?
    ) {
        val list: MutableList<VideoBean> = ArrayList()
        var index = 0
        for (item in adapter.data) {
            if (!TextUtils.isEmpty(item.suffix)&&MediaUtils.isVideoSuffix(item.suffix)) {
                if(!TextUtils.isEmpty(item.filePath)) {
                    // Index is the filtered position: if items 0 and 2 are videos and item 2 was
                    // clicked, index is 1.
                    if (item == videoTaskItem) index = list.size
                    val videoBean = VideoBean()
                    videoBean.url = item.getUrl()
                    videoBean.filePath = item.getFilePath()
                    videoBean.name = item.mName
                    videoBean.duration = item.videoLength
                    videoBean.size = item.getTotalSize()
                    // Counts as finished if any of these three signals holds.
                    videoBean.isFinished = item.isCompleted || item.isDownloadSuc || item.taskState == 9
                    list.add(videoBean)
                }
            }
        }
        AdmApp.instance.videoBeans = list
        VideoPlayActivity.start(
            activity,
            view?.findViewById(R.id.k8),
            index
        )
    }


    fun openImagePreview(activity: Activity, item: VideoTaskItem, adapter: VideoTaskAdapter) {
        val videoList: MutableList<VideoTaskItem> = mutableListOf()
        var index = 0
        for (i in adapter.data) {
            if (!TextUtils.isEmpty(i.suffix) && MediaUtils.isImageSuffix(i.suffix)) {
                // Unlike the video list, image items also need the file to exist on disk.
                if (!TextUtils.isEmpty(i.filePath) && FileUtils.isFileExists(i.filePath)) {
                    if (i == item) index = videoList.size
                    videoList.add(i)
                }
            }
        }
        ScanImageActivity.start(activity, videoList, index)
    }
}
