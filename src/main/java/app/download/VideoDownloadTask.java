/*
 * Downloads one video URL into a temporary file and renames it into a save directory once every
 * expected byte has been counted. startDownload sends a HEAD request, and its callback records the
 * content length and picks a suffix from the content type. It then chooses one of three paths: a
 * plain whole-body GET (downloadToFile), four ranged requests (startRangeDownloads, then
 * downloadRange), or one streamed GET (downloadSingleThread). Each path writes byte counts into
 * threadProgress slots and calls updateProgress, which sums them and calls finishDownload when the
 * sum reaches totalSize. Read loops run on network callback threads and poll isPaused, isCanceled
 * and isFailed, and one retryCount budget is shared by every path.
 */
package app.download;

import app.cache.CachePathProvider;
import app.cache.HttpDownloader;
import app.cache.IoUtils;
import app.cache.MimeTypes;
import app.cache.VideoUrlChecker;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Extends BaseDownloadTask, from which the listener, taskItem, headers, saveDir, fileName,
 * downloadSize, progress, speed, lastTime and lastLength used below are inherited.
 */
public class VideoDownloadTask extends BaseDownloadTask {
    public HttpDownloader httpDownloader;
    /**
     * One retry budget for all paths: a failure with this below 1 increments it and retries,
     * otherwise onError is called. It returns to 0 in start and after a HEAD response that is
     * accepted.
     */
    public int retryCount;
    public File tempFile;
    /**
     * Starts from the task item and is replaced by the HEAD content length. The single-thread and
     * whole-body paths overwrite it with the bytes actually read, so the completion check in
     * updateProgress matches what arrived.
     */
    public long totalSize;
    /**
     * HEAD content length. It sizes the temp file and the four ranges, and a value of zero or less
     * sends the task to downloadToFile.
     */
    public long fileLength;
    /**
     * Volatile because these flags are set by the caller's thread and read inside read loops
     * running on callback threads.
     */
    public volatile boolean isPaused;
    public volatile boolean isCanceled;
    /**
     * True only when the Accept-Ranges header equals "bytes", ignoring case.
     */
    public boolean supportRange;
    /**
     * Makes startDownload refuse a second concurrent start; reset clears it so a retry can call
     * startDownload again.
     */
    public volatile boolean isRunning = false;
    public volatile boolean isFailed = false;

    /**
     * Gate that lets at most one range callback fall back to a single-thread download; the same
     * object is used as the lock around that check.
     */
    public final AtomicBoolean canStart = new AtomicBoolean(true);
    /**
     * Set by finishDownload and never cleared by reset, so every callback that checks it drops
     * late responses after completion.
     */
    public final AtomicBoolean isFinished = new AtomicBoolean(false);
    /**
     * Bytes done per slot, one slot per range. The single-thread paths use slot 0 only, and
     * updateProgress compares the sum with totalSize.
     */
    public long[] threadProgress;
    /**
     * Resume files of the four ranges, kept so cancel can delete them.
     */
    public File[] threadFiles;

    /**
     * Restores downloadSize and totalSize from the item so progress carries over, and guarantees
     * non-null headers because later code calls headers.get without checking.
     */
    public VideoDownloadTask(VideoTaskItem videoTaskItem, Map<String, String> headers) {
        super(videoTaskItem, headers);
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.downloadSize = videoTaskItem.getDownloadSize();
        this.totalSize = videoTaskItem.getTotalSize();
        retryCount = 0;
        canStart.set(true);
        // Four slots, matching the four-way split in startRangeDownloads.
        threadProgress = new long[4];
        threadFiles = new File[4];
        httpDownloader = HttpDownloader.getInstance();
    }

    @Override
    public void start() {
        // Clearing isRunning here lets the guard in startDownload pass on a fresh start.
        retryCount = 0;
        isPaused = false;
        isCanceled = false;
        isRunning = false;
        listener.onStart(taskItem.getUrl());
        startDownload();
    }

    @Override
    public void reset() {
        isPaused = false;
        isCanceled = false;
        isRunning = false;
        isFailed = false;
        canStart.set(true);
    }

    /**
     * Called after every chunk by every path. It sums the slots and finishes the download when the
     * sum reaches totalSize; otherwise it reports a percentage at most once per second. Example:
     * 25,000,000 of 100,000,000 bytes gives 25.0. Once isFailed or isFinished is set, it does
     * nothing.
     */
    public final void updateProgress() {
        if (isFailed || isFinished.get()) {
            return;
        }
        long currentSize = 0;
        for (long i : threadProgress) {
            currentSize += i;
        }
        // With totalSize zero or negative, any sum passes this check, which is why the streaming
        // path only calls this method mid-stream when totalSize is positive.
        if (currentSize >= totalSize) {
                listener.onSpeedUpdate(100.0f, totalSize, totalSize, speed);
                progress = 100;
                finishDownload();
            return;
        }
        long currentTime = System.currentTimeMillis();
        // This local shadows the field; the previous report is read through this.progress.
        float progress = 100f * 1.0f * currentSize / totalSize;
        if (IoUtils.isSameProgress(progress, this.progress)) {
            return;
        }

        // Throttles reports so the listener sees at most one update per second.
        if (currentTime - lastTime < 1000) {
            return;
        }
        if (currentSize > lastLength && currentTime > currentSize) {
            // Speed is in bytes per second: for example, 2,000,000 new bytes over 1000 ms gives
            // 1000 * 2,000,000 / 1000 = 2,000,000.
            speed = 1000 * (currentSize - lastLength) * 1.0f / (currentTime - lastTime);
        }
        listener.onSpeedUpdate(progress, currentSize, totalSize, speed);
        // Stores the reported values so the next call measures its delta from this point.
        this.progress = progress;
        lastTime = currentTime;
        lastLength = currentSize;

    }


    /**
     * Sets isFinished first, so callbacks still in flight ignore further data. It then clears the
     * flags and renames the .tmp file to fileName plus the item's suffix, or ".video" when no
     * suffix is known, before notifying the listener with totalSize.
     */
    public final void finishDownload() {
        isFinished.set(true);
        reset();
        String name;
        if (TextUtils.isEmpty(taskItem.suffix)) {
            name = fileName + ".video";
        } else {
            name = fileName + taskItem.suffix;
        }
        this.tempFile.renameTo(new File(saveDir, name));
        listener.onFinish(totalSize);
        new StringBuilder().append("notifyDownloadFinish:").append(saveDir);
    }

    /**
     * Synchronized, and guarded by isRunning, so only one HEAD request is in flight. Each retry
     * path calls reset first, because otherwise this guard would return immediately.
     */
    public synchronized void startDownload() {
        try {
            // makes the IOException handler below reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            if (isRunning) {
                return;
            }
            isRunning = true;
            httpDownloader.head(taskItem.getUrl(), headers, new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    new StringBuilder().append("start: ").append(response.code()).append("\t")
                            .append(taskItem.getUrl());
                    // Only a non-200 status that VideoUrlChecker reports as blocked is treated as
                    // a failure and retried once; any other status continues as if accepted.
                    if (response.code() != 200 && VideoUrlChecker.isBlockedUrl(taskItem.getUrl(), response.code())) {
                        if (retryCount < 1) {
                            retryCount++;
                            closeQuietly(response.body());
                            reset();
                            // 可以进行重试了
                            startDownload();
                        } else {
                            // 不能进行重试，已经重试等于了MaxRetryCount
                            closeQuietly(response.body());
                            reset();
                            onError(new Exception());
                        }
                        return;
                    }

                    retryCount = 0;
                    // OkHttp reports -1 when the length is unknown, which sends the task down the
                    // fileLength <= 0 branch below.
                    totalSize = fileLength = response.body().contentLength();
                    new StringBuilder().append("get content length:").append(totalSize);
                    // Without a save directory, one is derived from the current suffix through
                    // CachePathProvider.
                    if (saveDir == null) {
                        updateSaveDir();
                    }
                    // The data lands in fileName.tmp inside saveDir and is renamed only by
                    // finishDownload.
                    tempFile = new File(saveDir, fileName + ".tmp");
                    File file = tempFile.getParentFile();
                    // When the parent directory is missing and cannot be created, Android Q and
                    // later get a placeholder entry in MediaStore Downloads.
                    if (file == null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            createMediaStoreFile();
                        }
                    } else if (!file.exists() && !tempFile.getParentFile().mkdirs()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            createMediaStoreFile();
                        }
                    }

                    new StringBuilder().append("header:").append(headers.get("from"));
                    // && binds tighter than ||, so an unknown length, or a "from" header equal to
                    // one specific value, takes the plain GET with no mid-stream progress.
                    if (fileLength <= 0 || headers != null && "instagram".equals(headers.get("from"))) {
                        try {
                            downloadToFile(tempFile, taskItem.getUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        closeQuietly(response.body());
                        return;
                    }
                    String ranges = response.header("Accept-Ranges");
                    supportRange = "bytes".equalsIgnoreCase(ranges);
                    MediaType mediaType = response.body().contentType();
                    new StringBuilder().append("content-type:").append(mediaType);
                    // The suffix comes from the first MIME_TYPES entry whose value contains the
                    // content type, so the map's iteration order decides ties; updateSaveDir then
                    // moves saveDir to that suffix's cache path.
                    if (mediaType != null && !TextUtils.isEmpty(mediaType.toString())) {
                        for (Map.Entry<String, String> entry : MimeTypes.MIME_TYPES.entrySet()) {
                            if (entry.getValue().contains(mediaType.toString())) {
                                taskItem.suffix = entry.getKey();
                                updateSaveDir();
                                break;
                            }
                        }
                        taskItem.contentType = mediaType.toString();
                    }
                    // Only headers were needed, so the body is closed before the data requests
                    // start.
                    closeQuietly(response.body());
                    if (supportRange) {
                        startRangeDownloads(taskItem.contentType);
                    } else {
                        downloadSingleThread(0);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    new StringBuilder().append("start:Exception ").append(e.getMessage()).append("\n")
                            .append(taskItem.getUrl());
                    // A network failure of the HEAD request uses the same single retry as a
                    // blocked status.
                    if (retryCount < 1) {
                        retryCount++;
                        // 可以进行重试了
                        reset();
                        startDownload();
                    } else {
                        // 不能进行重试，已经重试等于了MaxRetryCount
                        reset();
                        onError(e);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            reset();
        }
    }


    @Override
    public void pause() {
        isPaused = true;
        stopDownload();
    }




    /**
     * Setting isFailed makes updateProgress ignore later calls and makes the other read loops
     * abort at their next chunk.
     */
    public final void onError(Exception e) {
        new StringBuilder().append("notifyDownloadError:").append(e.getMessage()).append(" url:")
                .append(taskItem.getUrl());
        this.isFailed = true;
        e.printStackTrace();
        notifyError(e);
    }

    @Override
    public VideoTaskItem getTaskItem() {
        return this.taskItem;
    }

    /**
     * Inserts a Downloads entry under the MovieBrowser folder, named from the current time, and
     * writes a short text payload into it. It returns quietly when the insert yields no URI, and
     * it is called only on Android Q and later, where RELATIVE_PATH and MediaStore.Downloads
     * exist.
     */
    public void createMediaStoreFile() {
        OutputStream os = null;
        try {
            String displayName = "" + System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/MovieBrowser");

            Uri uri = IoUtils.getInstance().application.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            os = IoUtils.getInstance().application.getContentResolver().openOutputStream(uri);
            os.write("data".getBytes());
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Preallocates the temp file to fileLength, then splits it into four inclusive ranges that
     * each download asynchronously. Example: fileLength 10 gives partSize 2 and the ranges 0-1,
     * 2-3, 4-5 and 6-9, because the last range takes the remainder.
     */
    public final void startRangeDownloads(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            for (Map.Entry<String, String> entry : MimeTypes.MIME_TYPES.entrySet()) {
                if (entry.getValue().contains(contentType)) {
                    taskItem.suffix = entry.getKey();
                    updateSaveDir();
                    break;
                }
            }
        }
        taskItem.setTotalSize(totalSize);
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(tempFile, "rw");
            // Preallocation lets each range write at its own offset, independently of the others.
            randomAccessFile.setLength(fileLength);

            long partSize = fileLength / 4;
            for (int i = 0; i < 4; i++) {
                long start = i * partSize;
                long end = (i + 1) * partSize - 1;
                if (i == 3) {
                    end = fileLength - 1; // 最后一块结束位置需要调整为文件末尾
                }
                downloadRange(start, end, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            reset();
            onError(e);
        }
    }

    /**
     * Deletes the temp file. Resume files are deleted here only when nothing is running, because
     * running range loops delete their own resume file when they see isCanceled.
     */
    @Override
    public void cancel() {
        isCanceled = true;
        deleteFiles(tempFile);
        if (!isRunning) {
            deleteFiles(threadFiles);
            reset();
        }
    }

    /**
     * Streams the whole body from offset 0 into the temp file, batching writes through a large
     * buffer, and records the running count in slot threadId. When the stream ends, totalSize
     * becomes the bytes read, so the final updateProgress sum equals it and the download finishes.
     */
    public final void downloadSingleThread(int threadId) {
        httpDownloader.get(taskItem.getUrl(), headers, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (isFinished.get()) {
                    return;
                }
                InputStream inputStream = response.body().byteStream();
                RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
                raf.seek(0);
                byte[] buf = new byte[8192];
                int len;
                int threadAllLen = 0;
                long downloadLen = 0;
                // 4M
                byte[] totalBuf = new byte[1024 * 2048 * 2];
                int curPosition = 0;
                int allSize = 0;
                try {
                    while ((len = inputStream.read(buf)) > 0) {
                        if (isCanceled) {
                            reset();
                            // Cancel discards every slot count, so a later run starts its progress
                            // at zero.
                            threadProgress = new long[4];
                            return;
                        }
                        if (isPaused) {
                            reset();
                            pause();
                            return;
                        }
                        if (isFailed) {
                            reset();
                            onError(new Exception("下载失败"));
                            return;
                        }
                        allSize += len;
                        System.arraycopy(buf, 0, totalBuf, curPosition, 8192);
                        curPosition += len;
                        // Example: after 256 reads of 8192 bytes, allSize is 2,097,152, and the
                        // batch is written and the buffer restarted.
                        if (allSize >= 2048 * 1024) {
                            raf.write(totalBuf, 0, allSize);
                            totalBuf = new byte[1024 * 2048 * 2];
                            allSize = 0;
                            curPosition = 0;
                        }
                        threadAllLen += len;
                        downloadLen += len;
                        threadProgress[threadId] = downloadLen;
                        // Flushes as soon as the count reaches the expected total, so the bytes
                        // are on disk before updateProgress can rename the file.
                        if (downloadLen >= totalSize && allSize > 0) {
                            raf.write(totalBuf, 0, allSize);
                            totalBuf = new byte[1024 * 2048 * 2];
                            allSize = 0;
                            curPosition = 0;
                        }
                        // With unknown length, mid-stream updates are skipped, because any sum
                        // would count as complete.
                        if (totalSize > 0) {
                            updateProgress();
                        }
                    }
                    if (allSize > 0) {
                        raf.write(totalBuf, 0, allSize);
                    }
                    raf.close();
                    // Making the slot and totalSize equal to the bytes read guarantees that the
                    // updateProgress call below completes the task.
                    threadProgress[threadId] = threadAllLen;
                    totalSize = threadAllLen;
                    updateProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A retry requests the whole body again and rewrites the file from offset 0.
                    if (retryCount < 1) {
                        retryCount++;
                        // 可以进行重试了
                        try {
                            // makes the IOException handler below reachable for the compiler
                            if (false) {
                                throw (IOException) null;
                            }
                            downloadSingleThread(threadId);
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    } else {
                        // 不能进行重试，已经重试等于了MaxRetryCount
                        onError(e);
                        isRunning = false;
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A late failure after completion is ignored rather than counted against the retry
                // budget.
                if (isFinished.get()) {
                    return;
                }
                if (retryCount < 1) {
                    retryCount++;
                    // 可以进行重试了
                    try {
                        // makes the IOException handler below reachable for the compiler
                        if (false) {
                            throw (IOException) null;
                        }
                        downloadSingleThread(threadId);
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                } else {
                    // 不能进行重试，已经重试等于了MaxRetryCount
                    onError(e);
                    isRunning = false;
                }
            }
        });
    }

    /**
     * Closes each non-null argument and stops at the first IOException, so later arguments stay
     * open. Nulling the slots affects only the varargs array, not the caller's variables.
     */
    public final void closeQuietly(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < closeables.length; i++) {
                closeables[i] = null;
            }
        }
    }

    /**
     * Streams the body straight into the file through a FileOutputStream, which truncates it,
     * without progress while reading. It then sets totalSize and slot 0 to the bytes read, so
     * updateProgress finishes the task; a non-200 status or a network failure is retried once.
     */
    public void downloadToFile(final File file, final String url) {
        httpDownloader.get(url, headers, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (isFinished.get()) {
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                if (response.code() != 200) {
                    if (retryCount < 1) {
                        retryCount++;
                        // 可以进行重试了
                        try {
                            downloadToFile(file, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 不能进行重试，已经重试等于了MaxRetryCount
                        onError(new Exception());
                        isRunning = false;
                    }
                    return;
                }
                is = response.body().byteStream();
                try {
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    //记录总的读取大小
                    long total = 0;
                    while ((len = is.read(buffer)) != -1) {
                        total += len;
                        fos.write(buffer, 0, len);
                    }
                    totalSize = total;
                    threadProgress[0] = totalSize;
                    updateProgress();
                } catch (IOException exception) {
                    onError(exception);
                } finally {
                    IoUtils.close(is);
                    IoUtils.close(fos);
                    IoUtils.close(response.body());
                    IoUtils.close(response);
                }
            }


            @Override
            public void onFailure(Call call, IOException e) {
                if (isFinished.get()) {
                    return;
                }
                if (retryCount < 1) {
                    retryCount++;
                    // 可以进行重试了
                    try {
                        downloadToFile(file, url);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // 不能进行重试，已经重试等于了MaxRetryCount
                    onError(new Exception());
                    isRunning = false;
                }
            }
        });

    }

    /**
     * Points saveDir at the cache path for the current suffix, or at the path for an empty suffix
     * if the lookup throws. It creates only the last directory level and records the absolute path
     * in the task item.
     */
    public void updateSaveDir() {
        try {
            this.saveDir = new File(CachePathProvider.getCachePath(taskItem.suffix));
        } catch (Exception e) {
            e.printStackTrace();
            this.saveDir = new File(CachePathProvider.getCachePath(""));
        }

        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
        taskItem.setSaveDir(saveDir.getAbsolutePath());
    }

    /**
     * Skips null entries, so unused threadFiles slots are harmless.
     */
    public final void deleteFiles(File... files) {
        for (File file : files) {
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * Downloads bytes start through end into the temp file, resuming from the position saved as
     * text in a per-range cache file. The file is opened in "rwd" mode so each saved position is
     * written synchronously, and a retry re-enters this method to resume from the last saved
     * position.
     */
    public final void downloadRange(final long start, final long end, final int index) throws IOException {
        //断点记录文件
        File cache = new File(saveDir, "thread" + index + "_" + fileName + ".cache");
        threadFiles[index] = cache;
        final RandomAccessFile cacheAccessFile = new RandomAccessFile(cache, "rwd");
        long startPos = start;
        // The RandomAccessFile above creates the file, so a new file reads null here and startPos
        // stays at start.
        if (cache.exists()) {
            String startIndex = cacheAccessFile.readLine();
            if (!TextUtils.isEmpty(startIndex)) {
                try {
                    startPos = Long.parseLong(startIndex);
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                    startPos = start;
                }
            }
        }
        final long finalStartPos = startPos;
        httpDownloader.requestRange(taskItem.getUrl(), headers, startPos, end, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                new StringBuilder().append("download: ").append(response.code()).append("\t sup:")
                        .append(supportRange).append(" responseCode:")
                        .append(canStart.get()).append("\t")
                        .append(taskItem.getUrl());
                if (isFinished.get()) {
                    return;
                }
                // 206 means the range was honoured. A 200 means the server sent the whole body:
                // under the canStart lock, only the first such callback clears the counts and
                // restarts as one single-thread download, and the rest drop their responses. Other
                // codes take the same fallback after reset.
                switch (response.code()) {
                    case 206:
                        break;
                    case 200:
                        if (supportRange) {
                            synchronized (canStart) {
                                if (canStart.get() && !isFinished.get()) {
                                    canStart.set(false);
                                    threadProgress = new long[4];
                                    downloadSingleThread(0);
                                }
                                return;
                            }
                        }
                        break;
                    default:
                        synchronized (canStart) {
                            if (canStart.get() && !isFinished.get()) {
                                reset();
                                canStart.set(false);
                                downloadSingleThread(0);
                            }
                            return;
                        }
                }
                InputStream inputStream = response.body().byteStream();
                RandomAccessFile raf = new RandomAccessFile(tempFile, "rw");
                // Writes begin at the resume point, not at the range start.
                raf.seek(finalStartPos);
                byte[] buf = new byte[8192];
                int len;
                int threadAllLen = 0;
                // 4M
                byte[] totalBuf = new byte[1024 * 2048 * 2];
                int curPosition = 0;
                int allSize = 0;
                try {
                    while ((len = inputStream.read(buf)) > 0) {
                        // A canceled range deletes its resume file, so no later run resumes from
                        // it.
                        if (isCanceled) {
                            closeQuietly(cacheAccessFile, inputStream, response.body());
                            deleteFiles(cache);
                            reset();
                            threadProgress = new long[4];
                            return;
                        }
                        if (isPaused) {
                            // Buffered bytes are flushed before pausing, because the resume file
                            // already records them as done.
                            if (allSize > 0) {
                                raf.write(totalBuf, 0, allSize);
                            }
                            closeQuietly(cacheAccessFile, inputStream, response.body());
                            reset();
                            pause();
                            new StringBuilder().append("download pause").append(index);
                            return;
                        }
                        if (isFailed) {
                            closeQuietly(cacheAccessFile, inputStream, response.body());
                            reset();
                            onError(new Exception("下载失败"));
                            return;
                        }
                        allSize += len;
                        System.arraycopy(buf, 0, totalBuf, curPosition, 8192);
                        curPosition += len;
                        if (allSize >= 2048 * 1024) {
                            raf.write(totalBuf, 0, allSize);
                            totalBuf = new byte[1024 * 2048 * 2];
                            allSize = 0;
                            curPosition = 0;
                        }
                        threadAllLen += len;
                        // Absolute offset of the next byte. Example: with finalStartPos 2,000,000,
                        // after 16,384 bytes it is 2,016,384. Positions only grow, so rewriting
                        // from offset 0 never leaves stale trailing digits.
                        long curPos = finalStartPos + threadAllLen;
                        cacheAccessFile.seek(0);
                        cacheAccessFile.write((curPos + "").getBytes("UTF-8"));
                        // Once the position passes end, pending bytes are flushed so the range is
                        // complete on disk.
                        if (curPos > end && allSize > 0) {
                            raf.write(totalBuf, 0, allSize);
                            allSize = 0;
                            curPosition = 0;
                        }
                        // Measured from the range start, so bytes fetched in an earlier run count
                        // toward progress.
                        threadProgress[index] = curPos - start;
                        updateProgress();
                    }
                    if (allSize > 0) {
                        raf.write(totalBuf, 0, allSize);
                    }
                    closeQuietly(cacheAccessFile, inputStream, response.body());
                    // A finished range removes its resume file, so a later run starts that range
                    // fresh.
                    deleteFiles(cache);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // the cache file already counts the bytes still in the buffer
                        raf.write(totalBuf, 0, allSize);
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                    // The retry calls downloadRange again, which reads the resume file and
                    // continues from the saved position.
                    if (retryCount < 1) {
                        retryCount++;
                        // 可以进行重试了
                        try {
                            downloadRange(start, end, index);
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    } else {
                        // 不能进行重试，已经重试等于了MaxRetryCount
                        onError(e);
                        isRunning = false;
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A late failure after completion is ignored.
                if (isFinished.get()) {
                    return;
                }
                if (retryCount < 1) {
                    retryCount++;
                    // 可以进行重试了
                    try {
                        downloadRange(start, end, index);
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                } else {
                    // 不能进行重试，已经重试等于了MaxRetryCount
                    onError(e);
                    isRunning = false;
                }
            }
        });
    }
}
