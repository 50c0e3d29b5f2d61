/*
 * Single-method callback that receives a list of download task items.
 */
package app.download3;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.List;

public interface TaskListListener {

    public void onTaskList(List<VideoTaskItem> taskList);
}
