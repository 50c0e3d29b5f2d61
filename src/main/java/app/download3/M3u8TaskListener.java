/*
 * Receives, for one task item, either its parsed M3U8 playlist or the error that occurred.
 */
package app.download3;

import com.jeffmony.downloader.m3u8.M3U8;
import com.jeffmony.downloader.model.VideoTaskItem;

public interface M3u8TaskListener {

    public void onTaskM3u8(VideoTaskItem item, M3U8 m3u8);

    public void onTaskError(VideoTaskItem item, Throwable e);
}
