/*
 * Holds one HLS media segment with its key, init-segment and sequence details in public fields and
 * matching accessors. Setters fill segment, key and init-segment data, and the file-name helpers
 * turn the segment index and URI extension into local names. Items sort by name.
 */
package app.hls;

import app.cache.IoUtils;

import android.net.Uri;
import android.text.TextUtils;

public class PlaylistItem implements Comparable<PlaylistItem> {
    public float duration;
    public boolean encrypted;
    public String keyFormat;
    public String keyIv;
    public String keyMethod;
    public String keyUri;
    public String name;
    public long startOffset;
    public String uri;
    public int index;
    public int mediaSequence;
    public boolean hasInitSegment;
    public String initUri;
    public String initData;
    public boolean independent;
    public boolean discontinuity;
    public boolean hasKeyInfo;
    public boolean selected;

    public String getInitUri() {
        return initUri;
    }

    /**
     * Copies filepath into both uri and name, which ties sorting to the path, and resets
     * startOffset to 0 whatever offset was set before.
     */
    public void setSegment(String filepath, float segmentDuration, int segmentIndex, int startoffsetUs, boolean isIndependent) {
        uri = filepath;
        // TS file name
        name = filepath;
        // duration
        duration = segmentDuration;
        // TS sequence
        index = segmentIndex;
        independent = isIndependent;
        startOffset = 0;
    }

    /**
     * Builds "video_" plus the index plus an extension taken from the last URI path segment. An
     * empty or missing uri adds no extension, so index 7 gives "video_7". An empty extension
     * becomes ".ts", so a path segment with no extension at index 3 gives "video_3.ts".
     */
    public String getVideoFileName() {
        String filename = "";
        String extension = "";

        if (!TextUtils.isEmpty(uri))  {
            String lastSegment = Uri.parse(uri).getLastPathSegment();
            if (!TextUtils.isEmpty(lastSegment)) {
                extension = IoUtils.getExtension(lastSegment.toLowerCase());
                // These are substring checks, so any extension that contains one of these image
                // names is replaced with ".ts".
                if (TextUtils.isEmpty(extension) || extension.contains("gif") || extension.contains("png")
                    || extension.contains("jpg") || extension.contains("bmp") || extension.contains("jpeg")){
                    extension = ".ts";
                }
            }
        }

        filename = "video_" + index + extension;
        return filename;
    }

    public String getKeyUri() {
        return keyUri;
    }

    public void setKeyMethod(String keyMethod) {
        this.keyMethod = keyMethod;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getKeyIv() {
        return keyIv;
    }

    public void setPlaybackPosition(long position) {

    }

    public long getStartOffset() {
        return startOffset;
    }

    public boolean hasInitSegment() {
        return hasInitSegment;
    }

    public float getDuration() {
        return duration;
    }

    public String getLocalKeyFileName() {
        // The key file name depends only on the index, so index 5 gives "local_5.key".
        return "local_" + index + ".key";
    }

    public String getUri() {
        return uri;
    }

    /**
     * The range string is kept as initData and is returned by getInitData, and setting an init
     * segment also raises the hasInitSegment flag.
     */
    public void setInitSegment(String uri, String sourceRange) {
        hasInitSegment = true;
        initUri = uri;
        initData = sourceRange;
    }

    public String getKeyMethod() {
        return keyMethod;
    }


    public int getMediaSequence() {
        return mediaSequence;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setMediaSequence(int mediaSequenceNumber) {
        mediaSequence = mediaSequenceNumber;
    }

    /**
     * Works like getVideoFileName with the "init_video_" prefix, but it keeps whatever extension
     * the init URI has and never substitutes ".ts". An empty initUri at index 2 gives
     * "init_video_2".
     */
    public String getInitFileName() {
        String filename = "";
        String extension = "";

        if (!TextUtils.isEmpty(initUri))  {
            String lastSegment = Uri.parse(initUri).getLastPathSegment();
            if (!TextUtils.isEmpty(lastSegment)) {
                extension = IoUtils.getExtension(lastSegment.toLowerCase());
            }
        }

        filename = "init_video_" + index + extension;
        return filename;
    }

    /**
     * Setting key details also sets hasKeyInfo, even when the values passed are null.
     */
    public void setKeyInfo(String keyUrl, String iv, String keyformat) {
        hasKeyInfo = true;
        keyUri = keyUrl;
        keyIv = iv;
        keyFormat = keyformat;
    }

    @Override
    public int compareTo(PlaylistItem playlistItem) {
        // name must be set, for example by setSegment, before items are sorted, because a null
        // name throws a NullPointerException here.
        return name.compareTo(playlistItem.name);
    }

    public String getInitData() {
        return initData;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public boolean isIndependent() {
        return independent;
    }

    public String getKeyFormat() {
        return keyFormat;
    }

    public boolean hasKeyInfo() {
        return hasKeyInfo;
    }

    @Override
    public String toString() {
        // Only duration, index and name are included in this text.
        StringBuilder sb = new StringBuilder();

        sb.append("duration=" + duration);
        sb.append(", index=" + index);
        sb.append(", name=" + name);

        return sb.toString();
    }

}
