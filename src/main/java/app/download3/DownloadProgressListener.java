/*
 * Listener for a download's progress, segment counts, speed, start, completion and failure;
 * onStart receives the URL and returns a boolean.
 */
package app.download3;

public interface DownloadProgressListener {

    void onProgress(float progress, long cacheSize, int finishedTs, int totalTs, float speed);

    void onComplete();

    void onSpeedUpdate(float percent, long downloadedBytes, long totalBytes, float speed);

    void onFinish(long contentLength);

    boolean onStart(String url);

    //错误的回调
    void onFailure(Throwable throwable);
}
