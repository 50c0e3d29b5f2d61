// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (com.shuyu.gsyvideoplayer.builder, not served): hands url, title, headers, seek, speed and callback to the player; touch, rotation and lock options do nothing in the stand-in.
package builder;

import java.io.File;
import java.util.Map;

import callback.SampleVideoCallback;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class VideoOptionBuilder {
    private String url;
    private String title;
    private long seekOnStart = -1;
    private boolean cacheWithPlay;
    private File cachePath;
    private Map<String, String> mapHeadData;
    private float speed = 1;
    private int dismissControlTime = 2500;
    private SampleVideoCallback callBack;

    /**
     * These setters, up to setShowPauseCover, drop their value and only chain; in GSYVideoPlayer
     * they switch swipe gestures for progress, volume and brightness, automatic rotation,
     * landscape locking, the full-screen lock button and animation, and the cover shown while
     * paused.
     */
    public VideoOptionBuilder setIsTouchWiget(boolean value) { return this; }
    public VideoOptionBuilder setIsTouchWigetFull(boolean value) { return this; }
    public VideoOptionBuilder setOnlyRotateLand(boolean value) { return this; }
    public VideoOptionBuilder setRotateWithSystem(boolean value) { return this; }
    public VideoOptionBuilder setRotateViewAuto(boolean value) { return this; }
    public VideoOptionBuilder setLockLand(boolean value) { return this; }
    public VideoOptionBuilder setAutoFullWithSize(boolean value) { return this; }
    public VideoOptionBuilder setShowFullAnimation(boolean value) { return this; }
    public VideoOptionBuilder setNeedLockFull(boolean value) { return this; }
    public VideoOptionBuilder setShowPauseCover(boolean value) { return this; }

    public VideoOptionBuilder setUrl(String url) { this.url = url; return this; }
    public VideoOptionBuilder setVideoTitle(String title) { this.title = title; return this; }
    public VideoOptionBuilder setSeekOnStart(long seekOnStart) { this.seekOnStart = seekOnStart; return this; }
    public VideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) { this.cacheWithPlay = cacheWithPlay; return this; }
    public VideoOptionBuilder setCachePath(File cachePath) { this.cachePath = cachePath; return this; }
    public VideoOptionBuilder setMapHeadData(Map<String, String> mapHeadData) { this.mapHeadData = mapHeadData; return this; }
    public VideoOptionBuilder setSpeed(float speed) { this.speed = speed; return this; }
    public VideoOptionBuilder setDismissControlTime(int time) { this.dismissControlTime = time; return this; }
    public VideoOptionBuilder setVideoAllCallBack(SampleVideoCallback callBack) { this.callBack = callBack; return this; }

    public void build(GSYBaseVideoPlayer player) {
        player.setSeekOnStart(seekOnStart);
        player.setSpeed(speed);
        player.setDismissControlTime(dismissControlTime);
        player.setVideoAllCallBack(callBack);
        player.setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }
}
