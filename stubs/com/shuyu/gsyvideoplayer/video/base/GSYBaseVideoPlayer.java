// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer, not served): keeps url, title, speed, seek, play and full-screen state and the layout's views, plays with android.media.MediaPlayer; renders no video; a tap on the video toggles the controls.
// startWindowFullscreen puts a copy of the same class (its (Context, Boolean) constructor, full screen) over the activity's
// content with the params cloned and the MediaPlayer handed over; onBackFullscreen (GSY's way back, also the copy's
// fullscreen button) removes it and clones its params and MediaPlayer back. Hides no action or status bar.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import callback.SampleVideoCallback;
import downloader.video.insta.free.videodownload.R;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnTouchListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;
    protected float mSpeed = 1;
    protected boolean mCache;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mHadPrepared;
    private boolean mDragged;
    protected int mDismissControlTime = 2500;
    protected int mThreshold = 80;
    protected float mDownX;
    protected float mDownY;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected SampleVideoCallback mVideoAllCallBack;
    protected Context mContext;
    protected MediaPlayer mMediaPlayer;

    protected ViewGroup mTextureViewContainer;
    protected View mStartButton;
    protected View mThumbImageViewLayout;
    protected View mLoadingProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected TextView mTitleTextView;
    protected ImageView mFullscreenButton;
    protected GSYBaseVideoPlayer mFullPlayer;

    /**
     * Hides the controls in any state; GSY's dismiss task leaves them up while the player is
     * normal, in error or complete.
     */
    private final Runnable dismissControlTask = this::hideAllWidget;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mStartButton = findViewById(R.id.start);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mLoadingProgressBar = findViewById(R.id.loading);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mTitleTextView = findViewById(R.id.title);
        mFullscreenButton = findViewById(R.id.fullscreen);
        if (mStartButton != null) mStartButton.setOnClickListener(v -> clickStartIcon());
        if (mTextureViewContainer != null) {
            // clickable as GSY makes it (its click listener), so a tap's later events reach onTouch
            mTextureViewContainer.setClickable(true);
            mTextureViewContainer.setOnTouchListener(this);
        }
    }

    // the full-screen copy while it is shown, else the player itself
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        try {
            mFullPlayer = getClass().getConstructor(Context.class, Boolean.class).newInstance(mContext, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cloneParams(this, mFullPlayer);
        mFullPlayer.takeMediaPlayer(this);
        mFullPlayer.getFullscreenButton().setOnClickListener(v -> onBackFullscreen());
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(mFullPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return mFullPlayer;
    }

    public void onBackFullscreen() {
        ((ViewGroup) mFullPlayer.getParent()).removeView(mFullPlayer);
        cloneParams(mFullPlayer, this);
        takeMediaPlayer(mFullPlayer);
        mFullPlayer = null;
    }

    // the one playing MediaPlayer (GSYVideoManager's in GSY) goes on playing for the player taking it
    private void takeMediaPlayer(GSYBaseVideoPlayer from) {
        mMediaPlayer = from.mMediaPlayer;
        mHadPrepared = from.mHadPrepared;
        from.mMediaPlayer = null;
        if (mMediaPlayer != null) listen();
        setStateAndUi(mCurrentState);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        mMapHeadData.clear();
        if (mapHeadData != null) mMapHeadData.putAll(mapHeadData);
        if (mTitleTextView != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        releaseMediaPlayer();
        mHadPrepared = false;
        mMediaPlayer = new MediaPlayer();
        listen();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            // The url is always played straight, even with mCache set; with cacheWithPlay, GSY
            // plays it through its cache proxy and stores it under mCachePath.
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mMapHeadData);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    /**
     * No info listener is set, so this class itself never enters
     * CURRENT_STATE_PLAYING_BUFFERING_START; GSY moves into that state on the player's
     * buffering-start info and back on buffering-end.
     */
    private void listen() {
        mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> onAutoCompletion());
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setStateAndUi(CURRENT_STATE_ERROR);
            return true;
        });
    }

    protected void onPrepared() {
        mHadPrepared = true;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        mMediaPlayer.start();
        applySpeed();
        if (mSeekOnStart > 0) {
            mMediaPlayer.seekTo((int) mSeekOnStart);
            mSeekOnStart = 0;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    protected void onAutoCompletion() {
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mCurrentPosition = getCurrentPositionWhenPlaying();
            if (mMediaPlayer != null) mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && mMediaPlayer != null && mHadPrepared) {
            mMediaPlayer.seekTo((int) mCurrentPosition);
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        if (mFullPlayer != null) mFullPlayer.release();
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void seekTo(long position) {
        if (position < 0) return;
        mCurrentPosition = position;
        if (mMediaPlayer != null && mHadPrepared) mMediaPlayer.seekTo((int) position);
    }

    public long getCurrentPositionWhenPlaying() {
        if (mMediaPlayer != null && mHadPrepared && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return mMediaPlayer.getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        applySpeed();
    }

    private void applySpeed() {
        if (mMediaPlayer != null && mHadPrepared) {
            try {
                mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setVideoAllCallBack(SampleVideoCallback callBack) {
        mVideoAllCallBack = callBack;
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mSpeed = from.mSpeed;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mCurrentState = from.mCurrentState;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mDismissControlTime = from.mDismissControlTime;
        if (to.mTitleTextView != null) to.mTitleTextView.setText(from.mTitle);
    }

    /**
     * Only CURRENT_STATE_PLAYING starts the hide timer and no state cancels it, so a hide posted
     * before a pause or completion still fires; GSY cancels it on normal, pause and complete and
     * also runs its progress timer while playing.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL: changeUiToNormal(); break;
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: changeUiToPlayingShow(); startDismissControlViewTimer(); break;
            case CURRENT_STATE_PLAYING_BUFFERING_START: changeUiToPlayingBufferingShow(); break;
            case CURRENT_STATE_PAUSE: changeUiToPauseShow(); break;
            case CURRENT_STATE_AUTO_COMPLETE: changeUiToCompleteShow(); break;
            case CURRENT_STATE_ERROR: changeUiToError(); break;
        }
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStartButton != null) mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    private void showControls(int start, int loading, int thumb) {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
    }

    protected void changeUiToNormal() {
        showControls(VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showControls(INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showControls(VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        showControls(INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        showControls(VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showControls(VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToError() {
        showControls(VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToClear() {
        hideAllWidget();
    }

    protected void changeUiToPrepareingClear() {
        hideAllWidget();
    }

    protected void changeUiToPlayingBufferingClear() {
        hideAllWidget();
    }

    protected void changeUiToPauseClear() {
        hideAllWidget();
    }

    protected void changeUiToCompleteClear() {
        hideAllWidget();
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void startDismissControlViewTimer() {
        removeCallbacks(dismissControlTask);
        if (mDismissControlTime > 0) postDelayed(dismissControlTask, mDismissControlTime);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(event.getX() - mDownX), Math.abs(event.getY() - mDownY));
                }
                mDragged |= mChangePosition || mChangeVolume || mBrightness;
                break;
            case MotionEvent.ACTION_UP:
                touchSurfaceUp();
                // Every release that was not a drag toggles the controls at once, so a double tap
                // toggles them twice; GSY waits for a confirmed single tap through a
                // GestureDetector and sends a double tap to touchDoubleUp instead.
                if (!mDragged) onClickUiToggle(event);
                break;
        }
        return false;
    }

    /**
     * Only raises the flags, which here just stop the gesture from counting as a tap, and it runs
     * even when the builder's touch options are off; GSY checks those options first, then seeks or
     * changes volume or brightness as the finger moves and shows its dialogs.
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= mThreshold) {
            mChangePosition = true;
        } else if (absDeltaY >= mThreshold) {
            if (mDownX < getWidth() / 2f) mBrightness = true;
            else mChangeVolume = true;
        }
    }

    protected void touchSurfaceUp() {
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
        startDismissControlViewTimer();
    }

    // GSY's single tap on the video: shows the current state's controls when the bottom bar is hidden, else clears them
    protected void onClickUiToggle(MotionEvent e) {
        if (mBottomContainer == null) return;
        boolean shown = mBottomContainer.getVisibility() == VISIBLE;
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                if (shown) changeUiToPrepareingClear(); else changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                if (shown) changeUiToClear(); else changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (shown) changeUiToPlayingBufferingClear(); else changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                if (shown) changeUiToPauseClear(); else changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (shown) changeUiToCompleteClear(); else changeUiToCompleteShow();
                break;
            default:
                return;
        }
        if (!shown) startDismissControlViewTimer();
    }

    protected void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    // the stand-in draws no seek dialog
    protected void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }
}
