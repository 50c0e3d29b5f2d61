/*
 * Data for one download task, passed between components as a Serializable, e.g. as an intent
 * extra, and shown in a multi-type list whose view type comes from itemViewType. Setters fill in
 * sizes, percent, speed and state as the task runs, and the string helpers format these for
 * display in the US locale. Equality and hash use only url, so two items for the same url match in
 * sets and lookups whatever their progress.
 */
package com.jeffmony.downloader.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * One download task: what to fetch, where it went and how far it got. Equal by url. Task states:
 * -1 pending, 0 default, 1 prepare, 2 start, 3 downloading, 5 success, 6 error, 7 pause, 9 finished.
 */
public class VideoTaskItem implements Serializable, MultiItemEntity {

    /**
     * Fixed serialization id, so serialized items stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Final, and the only field that equals and hashCode read.
     */
    private final String url;
    private String coverUrl;
    private String mName;
    private String sourceUrl;
    private String quality;
    private Map<String, String> header;
    /**
     * Public and read directly; contentType is also the fallback used by getMimeType.
     */
    public String suffix;
    public String contentType;
    private String mimeType;
    private String saveDir;
    private String filePath;
    private String fileName;
    private long downloadCreateTime;
    private long estimateSize;
    private long totalSize;
    private long downloadSize;
    private long videoLength;
    /**
     * Shown with two decimals by getPercentString and truncated by getPercentInt.
     */
    private float percent;
    /**
     * getSpeedString formats this as bytes per second.
     */
    private float speed;
    private int savePosition;
    /**
     * Holds one of the states listed in the class comment; isCompleted reads it.
     */
    private int taskState;
    /**
     * Returned by getItemType to the list adapter.
     */
    private int itemViewType;
    private int state;
    private boolean privateFile;
    private boolean select;
    private boolean downloadSuc;

    public VideoTaskItem(String url) {
        this.url = url;
    }

    /**
     * Full constructor; every other field keeps its default until its setter runs.
     */
    public VideoTaskItem(String url, String coverUrl, String title, String sourceUrl, String quality,
                         Map<String, String> header) {
        this(url);
        this.coverUrl = coverUrl;
        this.mName = title;
        this.sourceUrl = sourceUrl;
        this.quality = quality;
        this.header = header;
    }

    public String getUrl() { return url; }

    public String getCoverUrl() { return coverUrl; }

    public String getMName() { return mName; }

    public void setMName(String mName) { this.mName = mName; }

    public String getSourceUrl() { return sourceUrl; }

    public void setSourceUrl(String sourceUrl) { this.sourceUrl = sourceUrl; }

    public String getQuality() { return quality; }

    public Map<String, String> getHeader() { return header; }

    public void setHeader(Map<String, String> header) { this.header = header; }

    /**
     * A mime type that was set explicitly wins; otherwise the public contentType is returned,
     * which may also be null.
     */
    public String getMimeType() { return mimeType != null ? mimeType : contentType; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public String getSaveDir() { return saveDir; }

    public void setSaveDir(String saveDir) { this.saveDir = saveDir; }

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public long getDownloadCreateTime() { return downloadCreateTime; }

    public void setDownloadCreateTime(long downloadCreateTime) { this.downloadCreateTime = downloadCreateTime; }

    public long getEstimateSize() { return estimateSize; }

    public void setEstimateSize(long estimateSize) { this.estimateSize = estimateSize; }

    public long getTotalSize() { return totalSize; }

    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }

    public long getDownloadSize() { return downloadSize; }

    public void setDownloadSize(long downloadSize) { this.downloadSize = downloadSize; }

    public long getVideoLength() { return videoLength; }

    public void setVideoLength(long videoLength) { this.videoLength = videoLength; }

    public float getPercent() { return percent; }

    public void setPercent(float percent) { this.percent = percent; }

    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }

    public int getSavePosition() { return savePosition; }

    public void setSavePosition(int savePosition) { this.savePosition = savePosition; }

    public int getTaskState() { return taskState; }

    public void setTaskState(int taskState) { this.taskState = taskState; }

    public int getItemViewType() { return itemViewType; }

    public void setItemViewType(int itemViewType) { this.itemViewType = itemViewType; }

    /**
     * The multi-type adapter chooses the row layout from this value, which is the same one
     * getItemViewType returns.
     */
    @Override
    public int getItemType() { return itemViewType; }

    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    public boolean getPrivateFile() { return privateFile; }

    public void setPrivateFile(boolean privateFile) { this.privateFile = privateFile; }

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }

    public boolean isDownloadSuc() { return downloadSuc; }

    public void setDownloadSuc(boolean downloadSuc) { this.downloadSuc = downloadSuc; }

    /**
     * True only for success (5) and finished (9); error, pause and every other state count as not
     * done.
     */
    public boolean isCompleted() { return taskState == 5 || taskState == 9; }

    /**
     * Truncates, e.g. 99.9 gives 99.
     */
    public int getPercentInt() { return (int) percent; }

    /**
     * E.g. 12.5 gives 12.50%; Locale.US keeps the decimal separator a dot.
     */
    public String getPercentString() { return String.format(Locale.US, "%.2f%%", percent); }

    /**
     * Speed is truncated to whole bytes first, e.g. 1536.7 gives 1.50KB/s.
     */
    public String getSpeedString() { return sizeString((long) speed) + "/s"; }

    public String getDownloadSizeString() { return sizeString(downloadSize); }

    /** The length in seconds as m:ss, or h:mm:ss from an hour on. */
    public String getVideoLengthStr() {
        // E.g. 3725 seconds gives h 1, m 2, s 5, shown as 1:02:05, and 65 seconds is shown as
        // 01:05.
        long h = videoLength / 3600, m = videoLength % 3600 / 60, s = videoLength % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Binary units with two decimals: 512 gives 512B, 1536 gives 1.50KB and 5242880 gives 5.00MB.
     */
    private static String sizeString(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both urls are non-null and match, so an item whose url is null is never
        // equal to any item.
        return o instanceof VideoTaskItem && url != null && url.equals(((VideoTaskItem) o).url);
    }

    @Override
    public int hashCode() {
        // Matches equals: items with the same url share its hash, and a null url hashes to 0.
        return url == null ? 0 : url.hashCode();
    }
}
