/*
 * Base handler with one method per download state or event, each taking the task item and doing
 * nothing, so a subclass overrides only the events it needs.
 */
package app.download3;

import com.jeffmony.downloader.model.VideoTaskItem;

public class TaskEventHandler {

    /**
     * Any event a subclass does not override is silently ignored.
     */
    public void onDownloadPending(VideoTaskItem item){
    }

    public void onDownloadDefault(VideoTaskItem item){
    }

    public void onDownloadStart(VideoTaskItem item){
    }

    public void onDownloadPause(VideoTaskItem item){
    }

    public void onDownloadProgress(VideoTaskItem item){
    }

    public void onDownloadError(VideoTaskItem item){
    }

    public void onDownloadPrepare(VideoTaskItem item){
    }

    public void onDownloadSuccess(VideoTaskItem item){
    }

    public void onDownloadSpeed(VideoTaskItem item){
    }
}
