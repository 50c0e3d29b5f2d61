package app.download3;

import com.jeffmony.downloader.model.VideoTaskItem;

public class TaskEventHandler {

    public void onTaskCreated(VideoTaskItem item){
        throw null;
    }

    public void onTaskUpdated(VideoTaskItem item){
        throw null;
    }

    public void onTaskStarted(VideoTaskItem item){
        throw null;
    }

    public void onTaskPaused(VideoTaskItem item){
        throw null;
    }

    public void onTaskResumed(VideoTaskItem item){
        throw null;
    }

    public void onTaskFailed(VideoTaskItem item){
        throw null;
    }

    public void onTaskCompleted(VideoTaskItem item){
        throw null;
    }

    public void onTaskCanceled(VideoTaskItem item){
        throw null;
    }

    public void onTaskRemoved(VideoTaskItem item){
        throw null;
    }
}
