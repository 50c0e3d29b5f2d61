/*
 * Picks what the player should open for a video and moves through the shared list held in
 * AdmApp.instance.videoBeans. resolvePlayUrl prefers a local file: it may adjust the path, then
 * prefixes it with a decoded string, and falls back to the video's url when no such file exists.
 * getNextIndex and getNextVideo both wrap to the start after the last item. restorePlaybackSpeed
 * reads a saved speed from MMKV and writes it into the PlayerConfig settings.
 */
package com.cynero.download.ui.play

import android.text.TextUtils
import com.cynero.base.base.BaseViewModel
import com.cynero.download.AdmApp
import com.cynero.download.bean.model.VideoBean
import com.blankj.utilcode.util.FileUtils
import com.tencent.mmkv.MMKV
import app.text.StringDecoder
import player.PlayerConfig

class VideoPlayViewModel : BaseViewModel() {

    fun resolvePlayUrl(video: VideoBean): String {
        var playUrl: String = ""
        if (!TextUtils.isEmpty(video.filePath)){
            var filePath = video.filePath;
            // A path that contains one decoded marker but lacks the expected ending is cut at the
            // first occurrence of that marker, and a decoded ending is appended.
            if (filePath.contains(StringDecoder.decode("", "")) && !filePath.endsWith(StringDecoder.decode("", ""))) {
                filePath = filePath.substring(0, filePath.indexOf(StringDecoder.decode("", "")));
                filePath += StringDecoder.decode("", "");
            }
            if (FileUtils.isFileExists(filePath)){
                playUrl = StringDecoder.decode("", "") + filePath
            }else{
                playUrl = video.url
            }
        }else{
            playUrl = video.url
        }
        // Any result carrying the decoded prefix is checked again. The prefix is stripped, and
        // every occurrence of it is removed by replace. If no file exists at what is left, the
        // remote url is used.
        if (playUrl.startsWith(StringDecoder.decode("", ""))){
            if (!FileUtils.isFileExists(playUrl.replace(StringDecoder.decode("", ""), ""))){
                playUrl = video.url
            }
        }
        return playUrl
    }

    fun getNextIndex(currentIndex: Int): Int {
        val videoList = AdmApp.instance.videoBeans ?: return currentIndex
        val size = videoList.size
        var nextIndex = currentIndex+1
        // Wraps to 0 both past the end and on the last item. With size 3: index 1 gives 2, index 2
        // gives 0, and index 5 gives 0. A null list returns currentIndex unchanged.
        if (currentIndex>=size){
            nextIndex=0
        }else if (nextIndex>=size){
            nextIndex=0
        }
        return nextIndex
    }

    fun restorePlaybackSpeed() {
        val saved = MMKV.defaultMMKV()
            .getFloat(StringDecoder.decode("", ""), 3.0f)
        // Only these five speeds are kept. Any other stored value, for example 1.25f, becomes
        // 3.0f, which is also the default when nothing is stored.
        val normalized = when (saved) {
            1.0f -> 1.0f
            1.5f -> 1.5f
            2.0f -> 2.0f
            3.0f -> 3.0f
            4.0f -> 4.0f
            else -> 3.0f
        }
        PlayerConfig.getSettings().speed = normalized
    }

    fun getNextVideo(currentIndex: Int, currentVideo: VideoBean): VideoBean {
        val videoList = AdmApp.instance.videoBeans
        // Uses the same wrap rule as getNextIndex. currentVideo is returned only when the list is
        // null or empty.
        val nextIndex = if (videoList != null && currentIndex < videoList.size) {
            val next = currentIndex + 1
            if (next < videoList.size) next else 0
        } else {
            0
        }
        return if (videoList != null && nextIndex < videoList.size) {
            videoList[nextIndex]
        } else {
            currentVideo
        }
    }
}
