package app.download3;

import com.jeffmony.downloader.model.VideoTaskItem;

public class TaskEventHandler {

    public void onTaskCreated(VideoTaskItem item){
    }

    public void onTaskUpdated(VideoTaskItem item){
    }

    public void onTaskStarted(VideoTaskItem item){
    }

    public void onTaskPaused(VideoTaskItem item){
    }

    public void onTaskResumed(VideoTaskItem item){
    }

    public void onTaskFailed(VideoTaskItem item){
    }

    public void onTaskCompleted(VideoTaskItem item){
    }

    public void onTaskCanceled(VideoTaskItem item){
    }

    public void onTaskRemoved(VideoTaskItem item){
    }

    // The manager reports by these names; each hands on to the onTask name its subclasses override.
    public void onDownloadDefault(VideoTaskItem item){
        onTaskUpdated(item);
    }

    public void onDownloadPending(VideoTaskItem item){
        onTaskCreated(item);
    }

    public void onDownloadPrepare(VideoTaskItem item){
        onTaskCompleted(item);
    }

    public void onDownloadStart(VideoTaskItem item){
        onTaskStarted(item);
    }

    public void onDownloadProgress(VideoTaskItem item){
        onTaskResumed(item);
    }

    public void onDownloadSpeed(VideoTaskItem item){
        onTaskRemoved(item);
    }

    public void onDownloadPause(VideoTaskItem item){
        onTaskPaused(item);
    }

    public void onDownloadError(VideoTaskItem item){
        onTaskFailed(item);
    }

    public void onDownloadSuccess(VideoTaskItem item){
        onTaskCanceled(item);
    }
}
