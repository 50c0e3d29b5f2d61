/*
 * Holds a playlist's source url, which is fixed at construction, and a bandwidth set later. Its
 * segment list is live and is filled by callers through getSegments.
 */
package com.jeffmony.downloader.m3u8;

import app.hls.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed media playlist: its segments and, when a master playlist led to it, the chosen
 * variant's bandwidth.
 */
public class M3U8 {

    private final String url;
    private final List<PlaylistItem> segments = new ArrayList<>();
    private long bandwidth;

    public M3U8(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The segment list. */
    public List<PlaylistItem> getSegments() {
        // Returns the list itself, so adding to it changes this playlist.
        return segments;
    }

    /** The bandwidth in bits per second (0 when the playlist named none). */
    public long getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(long bandwidth) {
        this.bandwidth = bandwidth;
    }
}
