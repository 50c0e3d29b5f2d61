/*
 * Callback for one download task's lifecycle: preparation, finish, a parsed M3U8 playlist being
 * ready, and separate download and merge errors.
 */
package app.download3;

import com.jeffmony.downloader.m3u8.M3U8;
import com.jeffmony.downloader.model.VideoTaskItem;

public interface DownloadCallback {

    void onPrepared(VideoTaskItem item);

    void onFinish(VideoTaskItem item);

    void onM3u8Ready(VideoTaskItem item, M3U8 m3u8);

    void onDownloadError(Throwable throwable);

    void onMergeError(Throwable throwable);
}
