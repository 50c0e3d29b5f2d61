/*
 * An eagerly built single instance that keeps no state of its own; saving an item passes it
 * straight to TaskDatabase's updateTask.
 */
package taskstore;

import com.jeffmony.downloader.model.VideoTaskItem;

import database.TaskDatabase;

/** Saves a task item's changes through the download manager. */
public class VideoTaskManager {

    private static final VideoTaskManager INSTANCE = new VideoTaskManager();

    public static VideoTaskManager getInstance() {
        return INSTANCE;
    }

    public void saveTaskItem(VideoTaskItem item) {
        TaskDatabase.getInstance().updateTask(item);
    }
}
