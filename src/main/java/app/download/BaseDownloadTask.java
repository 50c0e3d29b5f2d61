/*
 * Holds the state every kind of download shares, and the start, reset, pause and cancel steps each
 * kind must supply. notifyError and stopDownload call the listener without a null check, so
 * setListener must come first. Subclasses keep downloadSize, progress, speed, lastTime and
 * lastLength current.
 */
package app.download;

import app.download3.DownloadProgressListener;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

/**
 * One running download: the task item, its request headers, where it saves and whom it tells.
 * The file name is the md5 of the url.
 */
public abstract class BaseDownloadTask {
    public Map<String, String> headers;
    public VideoTaskItem taskItem;
    public DownloadProgressListener listener;
    public String fileName;
    public File saveDir;
    public long downloadSize;
    public float progress;
    public float speed;
    public long lastTime;
    public long lastLength;

    public BaseDownloadTask(VideoTaskItem taskItem, Map<String, String> headers) {
        this.taskItem = taskItem;
        this.headers = headers;
        // The same url always gives the same name, which lets a restarted task find its earlier
        // files; a null url makes this throw.
        this.fileName = md5(taskItem.getUrl());
        if (taskItem.getSaveDir() != null) {
            this.saveDir = new File(taskItem.getSaveDir());
        }
    }

    public void setListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void reset();

    public abstract void pause();

    public abstract void cancel();

    public abstract VideoTaskItem getTaskItem();

    public void notifyError(Exception e) {
        listener.onFailure(e);
    }

    public void stopDownload() {
        listener.onComplete();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x keeps leading zeros, so the name is always 32 hex digits; the fallback is a
            // decimal hash that may start with '-'.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
