/*
 * Tasks are keyed by URL: the saved list holds one VideoTaskItem per URL, and the running map
 * holds the live BaseDownloadTask for each URL being downloaded. Public calls set an item's state
 * code, save the list and call schedule, which starts pending (-1) items in list order until every
 * slot is taken. Each started task reports through its own TaskListener, which updates the same
 * item and, once the task finishes, fails or completes, frees the slot and schedules again.
 * init(Config) must come first, because its context is what lets the list be loaded and saved.
 */
package database;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.cache.IoUtils;
import app.download.BaseDownloadTask;
import app.download.HlsDownloadTask;
import app.cache.HttpDownloader;
import app.download.VideoDownloadTask;
import app.download3.DownloadProgressListener;
import app.download3.TaskEventHandler;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download manager: keeps the task list (saved to a file in the app's files folder so it
 * survives a restart), runs up to threadCount downloads at once (HLS playlists with
 * HlsDownloadTask, other files with VideoDownloadTask) and reports each task's state changes to
 * the listeners on the main thread.
 */
public class TaskDatabase {

    private static final String TASK_FILE = "download_tasks.dat";
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile TaskDatabase instance;

    /**
     * List order is launch order for schedule; copy-on-write lets schedule and dispatch iterate
     * while tasks are added or removed.
     */
    private final List<VideoTaskItem> tasks = new CopyOnWriteArrayList<>();
    /**
     * Maps a URL to its live task; its monitor also serializes task reports, stopTask and
     * schedule.
     */
    private final Map<String, BaseDownloadTask> running = new ConcurrentHashMap<>();
    private final List<TaskEventHandler> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Config config = new Config();
    /**
     * Set only once a context exists, so loads attempted before init(Config) are tried again
     * later.
     */
    private boolean loaded;

    public static TaskDatabase getInstance() {
        if (instance == null) {
            synchronized (TaskDatabase.class) {
                if (instance == null) {
                    instance = new TaskDatabase();
                }
            }
        }
        return instance;
    }

    public static class Config {
        public Context context;
        public String downloadPath;
        public String m3u8Path;
        public int readTimeout = 12000;
        public int connTimeout = 12000;
        public int threadCount = 3;
        public boolean debug;
        public boolean autoRetry;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setDownloadPath(String path) { config.downloadPath = path; return this; }

        public Builder setM3u8Path(String path) { config.m3u8Path = path; return this; }

        public Builder setTimeouts(int readTimeout, int connTimeout) {
            config.readTimeout = readTimeout;
            config.connTimeout = connTimeout;
            return this;
        }

        public Builder setThreadCount(int count) { config.threadCount = count; return this; }

        public Builder setContext(Context context) { config.context = context; return this; }

        public Builder setDebug(boolean debug) { config.debug = debug; return this; }

        public Builder setAutoRetry(boolean autoRetry) { config.autoRetry = autoRetry; return this; }

        /**
         * Returns the builder's own Config rather than a copy, so setters called afterwards still
         * change it.
         */
        public Config build() { return config; }
    }

    public void init(Config config) {
        // The application context is kept in place of the one given, and the timeouts go straight
        // to HttpDownloader.
        this.config = config;
        if (config.context != null) {
            config.context = config.context.getApplicationContext();
            IoUtils.getInstance().application = config.context;
        }
        HttpDownloader.getInstance().setTimeouts(config.readTimeout, config.connTimeout);
    }

    /** Loads the saved list; tasks that were under way when the app stopped come back paused. */
    public void init() {
        ensureLoaded();
        boolean changed = false;
        for (VideoTaskItem item : tasks) {
            int state = item.getTaskState();
            // States -1, 1, 2 and 3 map to pending, prepare, start and progress in dispatch; with
            // no live task they can never move on, so they become 7 (paused), while 5, 6 and 0 are
            // kept.
            if ((state == -1 || state == 1 || state == 2 || state == 3) && !running.containsKey(item.getUrl())) {
                item.setTaskState(7);
                changed = true;
            }
        }
        if (changed) save();
    }

    public void addListener(TaskEventHandler listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Adds a new task and queues it. */
    public void addTask(VideoTaskItem item, Map<?, ?> headers) {
        ensureLoaded();
        // A URL already in the list returns here without touching the stored task or its headers;
        // resumeTask is the way to queue it again.
        if (findTask(item.getUrl(), "", "") != null) return;
        if (headers != null) item.setHeader(toHeaders(headers));
        if (item.getDownloadCreateTime() == 0) item.setDownloadCreateTime(System.currentTimeMillis());
        item.setTaskState(-1);
        tasks.add(item);
        save();
        // The pending dispatch goes out before schedule, but dispatch reads the state only when it
        // runs, so if the task launches at once both posts may report the later state.
        dispatch(item);
        schedule();
    }

    /** Resets a task for another try: stops it, and with deletePartial drops what it fetched so far. */
    public void resetTask(VideoTaskItem item, boolean deletePartial) {
        // stored() switches to the list's own instance for this URL so the changes get saved; an
        // item not in the list is changed in place but never saved.
        VideoTaskItem stored = stored(item);
        BaseDownloadTask task = running.remove(stored.getUrl());
        if (task != null) task.cancel();
        if (deletePartial) deletePartialFiles(stored);
        stored.setPercent(0);
        stored.setDownloadSize(0);
        stored.setSpeed(0);
        // State 0 is not pending, so schedule does not restart this task; it only lets another
        // pending task take the freed slot. No dispatch is posted here.
        stored.setTaskState(0);
        save();
        schedule();
    }

    public void stopTask(VideoTaskItem item) {
        VideoTaskItem stored = stored(item);
        boolean paused;
        synchronized (running) {
            // under the lock a running task's reports take, so none lands after the pause
            BaseDownloadTask task = running.remove(stored.getUrl());
            if (task != null) task.pause();
            // A finished task keeps state 5; anything else, including a pending task that never
            // started, becomes paused.
            paused = stored.getTaskState() != 5;
            if (paused) stored.setTaskState(7);
        }
        if (paused) {
            save();
            dispatch(stored);
        }
        schedule();
    }

    public void resumeTask(VideoTaskItem item, Map<?, ?> headers) {
        ensureLoaded();
        VideoTaskItem stored = findTask(item.getUrl(), "", "");
        if (stored == null) {
            addTask(item, headers);
            return;
        }
        // A URL that is already running is left alone and any new headers are dropped.
        if (running.containsKey(stored.getUrl())) return;
        if (headers != null) stored.setHeader(toHeaders(headers));
        stored.setTaskState(-1);
        save();
        dispatch(stored);
        schedule();
    }

    /** Saves the item's edits (name, save position, length). */
    public void updateTask(VideoTaskItem item) {
        VideoTaskItem stored = stored(item);
        if (stored != item) {
            stored.setMName(item.getMName());
            stored.setSavePosition(item.getSavePosition());
            stored.setVideoLength(item.getVideoLength());
        }
        save();
    }

    /** Deletes the task, and with removeTaskAndFile its file too. */
    public void deleteTask(VideoTaskItem item, boolean removeTaskAndFile) {
        VideoTaskItem stored = stored(item);
        BaseDownloadTask task = running.remove(stored.getUrl());
        if (task != null) task.cancel();
        tasks.remove(stored);
        if (removeTaskAndFile) {
            deletePartialFiles(stored);
            // The final file path is only set by onFinish, so before that only the partial files
            // are removed.
            if (stored.getFilePath() != null) new File(stored.getFilePath()).delete();
        }
        save();
        schedule();
    }

    /**
     * A linear scan by URL equality; the two string parameters are never read, and a null URL
     * matches nothing.
     */
    public VideoTaskItem findTask(String url, String unused1, String unused2) {
        ensureLoaded();
        for (VideoTaskItem item : tasks) {
            if (item.getUrl() != null && item.getUrl().equals(url)) return item;
        }
        return null;
    }

    public boolean isStored(VideoTaskItem item) {
        return findTask(item.getUrl(), "", "") != null;
    }

    /** Downloads the task again from the start (its file is gone). */
    public void restartTask(VideoTaskItem item, Map<?, ?> headers) {
        resetTask(item, true);
        resumeTask(item, headers);
    }

    /** All tasks, newest first. */
    public List<VideoTaskItem> getAllTasks() {
        ensureLoaded();
        List<VideoTaskItem> list = new ArrayList<>(tasks);
        // The copy is sorted by create time descending; the returned list can be changed freely
        // but its items are the stored ones.
        Collections.sort(list, (a, b) -> Long.compare(b.getDownloadCreateTime(), a.getDownloadCreateTime()));
        return list;
    }

    private VideoTaskItem stored(VideoTaskItem item) {
        VideoTaskItem stored = findTask(item.getUrl(), "", "");
        return stored != null ? stored : item;
    }

    private void schedule() {
        // under the lock the running tasks' reports take, which end() holds when it calls this
        synchronized (running) {
            for (VideoTaskItem item : tasks) {
                // Example with threadCount 3: two tasks running and three pending starts only the
                // first pending task in list order, then returns.
                if (running.size() >= Math.max(config.threadCount, 1)) return;
                if (item.getTaskState() == -1 && !running.containsKey(item.getUrl())) {
                    // launch runs under the running lock, so reports from any task wait until this
                    // pass ends.
                    launch(item);
                }
            }
        }
    }

    private void launch(VideoTaskItem item) {
        BaseDownloadTask task = isHls(item)
                ? new HlsDownloadTask(item, item.getHeader(), new File(cachePath()))
                : new VideoDownloadTask(item, item.getHeader());
        // A save folder the task's constructor already set is kept; downloadPath only fills a
        // missing one.
        if (task.saveDir == null && config.downloadPath != null) {
            task.saveDir = new File(config.downloadPath);
        }
        task.setListener(new TaskListener(task));
        // The task enters running before start, so current() already holds for its first report;
        // the state is set to 1 (prepare) before that is posted.
        running.put(item.getUrl(), task);
        item.setTaskState(1);
        dispatch(item);
        task.start();
    }

    private static boolean isHls(VideoTaskItem item) {
        String path = Uri.parse(item.getUrl()).getPath();
        return (path != null && path.toLowerCase().endsWith(".m3u8")) || ".m3u8".equalsIgnoreCase(item.suffix);
    }

    private String cachePath() {
        if (config.m3u8Path != null) return config.m3u8Path;
        return new File(config.context.getCacheDir(), "m3u8").getAbsolutePath();
    }

    private void deletePartialFiles(VideoTaskItem item) {
        // Partial files are found by the name BaseDownloadTask.md5 gives the URL: a .tmp file and
        // thread0 to thread3 .cache files in the save folder, plus a folder of that name under the
        // HLS cache.
        String name = BaseDownloadTask.md5(item.getUrl());
        if (item.getSaveDir() != null) {
            new File(item.getSaveDir(), name + ".tmp").delete();
            for (int i = 0; i < 4; i++) {
                new File(item.getSaveDir(), "thread" + i + "_" + name + ".cache").delete();
            }
        }
        File[] segments = new File(cachePath(), name).listFiles();
        if (segments != null) {
            for (File file : segments) file.delete();
        }
        // Files come out first because File.delete fails on a folder that is not empty; only one
        // level is cleared.
        new File(cachePath(), name).delete();
    }

    private static Map<String, String> toHeaders(Map<?, ?> headers) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : headers.entrySet()) {
            // Entries with a null key or value are dropped; the rest are turned into strings with
            // String.valueOf.
            if (entry.getKey() != null && entry.getValue() != null) {
                map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    /** Tells the listeners the item's current state, on the main thread. */
    private void dispatch(VideoTaskItem item) {
        // The state is read when the post runs on the main thread, not when it was posted: if a
        // task moves from 1 to 2 before its prepare post runs, listeners get onDownloadStart
        // twice.
        mainHandler.post(() -> {
            for (TaskEventHandler listener : listeners) {
                switch (item.getTaskState()) {
                    case -1: listener.onDownloadPending(item); break;
                    case 1: listener.onDownloadPrepare(item); break;
                    case 2: listener.onDownloadStart(item); break;
                    case 3: listener.onDownloadProgress(item); break;
                    case 5: listener.onDownloadSuccess(item); break;
                    case 6: listener.onDownloadError(item); break;
                    case 7: listener.onDownloadPause(item); break;
                    default: listener.onDownloadDefault(item); break;
                }
            }
        });
    }

    private File taskFile() {
        return config.context == null ? null : new File(config.context.getFilesDir(), TASK_FILE);
    }

    @SuppressWarnings("unchecked")
    private synchronized void ensureLoaded() {
        File file = taskFile();
        // loaded is set before reading, so a file that fails to read is not tried again; the
        // failure is only printed.
        if (loaded || file == null) return;
        loaded = true;
        if (!file.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The saved list is appended to whatever the list already holds.
            tasks.addAll((List<VideoTaskItem>) in.readObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void save() {
        File file = taskFile();
        if (file == null) return;
        // Writing to a .tmp file and renaming afterwards means a failed write leaves the previous
        // file as it was.
        File temp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
            out.writeObject(new ArrayList<>(tasks));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        temp.renameTo(file);
    }

    /** One running task's reports; a task no longer running (paused, deleted) is not heard. */
    private class TaskListener implements DownloadProgressListener {
        private final BaseDownloadTask task;
        private final VideoTaskItem item;

        TaskListener(BaseDownloadTask task) {
            this.task = task;
            this.item = task.getTaskItem();
        }

        private boolean current() {
            // An identity check: once this task is paused, reset, deleted or replaced by a new
            // launch of the same URL, its reports are ignored.
            return running.get(item.getUrl()) == task;
        }

        /** The task leaves the running set in its final state, and the next waiting one starts. */
        private void end(int state) {
            // end is only called under the running lock; schedule takes the same monitor again,
            // which Java's reentrant locks allow.
            running.remove(item.getUrl());
            item.setTaskState(state);
            save();
            dispatch(item);
            schedule();
        }

        @Override
        public boolean onStart(String url) {
            synchronized (running) {
                if (!current()) return false;
                item.setTaskState(2);
                dispatch(item);
                return true;
            }
        }

        @Override
        public void onSpeedUpdate(float percent, long downloadedBytes, long totalBytes, float speed) {
            synchronized (running) {
                if (!current()) return;
                item.setTaskState(3);
                item.setPercent(percent);
                item.setDownloadSize(downloadedBytes);
                item.setTotalSize(totalBytes);
                item.setSpeed(speed);
                dispatch(item);
            }
        }

        @Override
        public void onProgress(float percent, long cacheSize, int finishedTs, int totalTs, float speed) {
            synchronized (running) {
                if (!current()) return;
                item.setTaskState(3);
                item.setPercent(percent);
                item.setDownloadSize(cacheSize);
                // The total is estimated from the average segment size: 30,000,000 bytes over 10
                // of 40 segments gives 120,000,000; with no finished segment it is 0.
                item.setTotalSize(finishedTs > 0 ? cacheSize * totalTs / finishedTs : 0);
                item.setSpeed(speed);
                dispatch(item);
            }
        }

        @Override
        public void onFinish(long contentLength) {
            synchronized (running) {
                if (!current()) return;
                // The suffix is appended as it stands, so it must carry its own dot: fileName
                // "abc" with suffix ".mp4" gives "abc.mp4", and no suffix gives "abc.video".
                String name = task.fileName
                        + (item.suffix == null || item.suffix.isEmpty() ? ".video" : item.suffix);
                File file = new File(task.saveDir, name);
                item.setSaveDir(task.saveDir.getAbsolutePath());
                item.setFileName(name);
                item.setFilePath(file.getAbsolutePath());
                item.setTotalSize(contentLength);
                item.setDownloadSize(contentLength);
                item.setPercent(100);
                end(5);
            }
        }

        @Override
        public void onComplete() {
            synchronized (running) {
                if (!current()) return;
                // Completion without onFinish ends in 7 (paused), not 5, and failure in 6 (error);
                // both free the slot.
                end(7);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            synchronized (running) {
                if (!current()) return;
                end(6);
            }
        }
    }
}
