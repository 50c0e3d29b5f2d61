/*
 * An immutable holder that is filled once through the constructor and read back through getters;
 * it computes nothing, and each getter returns exactly what was passed in.
 */
package playback;

import java.util.HashMap;

/**
 * What the player is asked to play: source, title, start position, request headers and speed.
 */
public class PlaybackParams {
    private final String url;
    private final String title;
    private final long seekPosition;
    private final HashMap<String, String> headers;
    private final float speed;
    private final int videoType;
    private final String sourceTitle;
    private final int sourceId;

    public PlaybackParams(String url, String title, long seekPosition, HashMap<String, String> headers,
                          float speed, int videoType, String sourceTitle, int sourceId) {
        this.url = url;
        this.title = title;
        this.seekPosition = seekPosition;
        // The map is kept by reference and getHeaders returns that same map, so changes a caller
        // makes to it later show in every read.
        this.headers = headers;
        this.speed = speed;
        this.videoType = videoType;
        this.sourceTitle = sourceTitle;
        this.sourceId = sourceId;
    }

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public long getSeekPosition() { return seekPosition; }
    public HashMap<String, String> getHeaders() { return headers; }
    public float getSpeed() { return speed; }
    public int getVideoType() { return videoType; }
    public String getSourceTitle() { return sourceTitle; }
    public int getSourceId() { return sourceId; }
}
