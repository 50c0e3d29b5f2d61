/*
 * Extends the standard GSY video player with its own control layer: back, speed, playlist and
 * bubble buttons pass clicks to a host-supplied ClickCallback, and two buttons seek ten seconds
 * back or forward. Each UI-state override runs the base change first, then shows or hides the
 * bottom bar and the playlist button. showControl decides whether the whole controls container is
 * shown; init applies it once, and touches apply it again. cloneParams copies these flags, the A-B
 * range and the callback when playback moves to another instance, so the new player behaves the
 * same.
 */
package com.cynero.download.wedgit.player

import rxbus.RxBus
import config.PlayerConfig
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.image.hide
import app.image.show
import app.text.StringDecoder
import playback.PlayerStateEvent
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import downloader.video.insta.free.videodownload.R

class NormalGsyPlayer : StandardGSYVideoPlayer {
    /**
     * Playlist and speed each have a fullscreen and a normal event, so the host can react
     * differently in each mode.
     */
    interface ClickCallback {
        fun onCloseClick()
        fun onPlayListClick()
        fun onSpeedClick()

        fun onFullscreenPlayListClick()
        fun onFullscreenSpeedClick()

        fun onToBubbleClick()
    }

    /**
     * When null, clicks still pass the debounce and update its timestamp, but reach no one.
     */
    var onNormalGsyClick: ClickCallback? = null

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * True until the first touch-up after init; that first release hides all widgets instead of
     * leaving them shown.
     */
    var mFirst = true

    private var layoutControls: RelativeLayout? = null
    private var ivBack: ImageView? = null
    private var ivSeekBack: ImageView? = null
    private var ivSeekForward: ImageView? = null
    private var ivSpeed: ImageView? = null
    private var ivPlayList: ImageView? = null
    private var ivToBubble: ImageView? = null
    var ivThumb: ImageView? = null
    private var layoutBottom: LinearLayout? = null
    var showControl = false
    /**
     * Gates the playlist button in every show state; besides its default, it is only assigned in
     * cloneParams.
     */
    private var controlsVisible = true

    /**
     * A-B repeat range, in the same units as seekTimePosition; a position counts as inside when
     * start <= position < end.
     */
    var start = 0L
    var end = 1L

    /**
     * The casts throw if either player is not a NormalGsyPlayer. The callback and controlsVisible
     * are assigned after super.cloneParams, while the other fields are copied before it.
     */
    override fun cloneParams(from: GSYBaseVideoPlayer?, to: GSYBaseVideoPlayer?) {
        val target = to as NormalGsyPlayer
        val source = from as NormalGsyPlayer
        target.showControl = source.showControl
        target.mAbRepeat = source.mAbRepeat
        target.start = source.start
        target.end = source.end
        super.cloneParams(from, to)
        target.onNormalGsyClick = source.onNormalGsyClick
        target.controlsVisible = source.controlsVisible
    }

    /**
     * 布局ID要和land的区分
     */
    override fun getLayoutId() = if (mIfCurrentIsFullscreen) R.layout.c1 else R.layout.bz

    /**
     * Every Clear variant hides the bottom bar and the playlist button after the base call, so the
     * base class cannot leave them showing.
     */
    override fun changeUiToClear() {
        super.changeUiToClear()
        setViewShowState(layoutBottom, View.GONE)
        setViewShowState(ivPlayList, View.GONE)
    }

    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        setViewShowState(layoutBottom, View.GONE)
        setViewShowState(ivPlayList, View.GONE)
    }

    /**
     * Every Show variant brings back the bottom bar and then lets updateControlVisibility decide
     * the playlist button.
     */
    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        setViewShowState(layoutBottom, View.VISIBLE)
        updateControlVisibility()
    }

    override fun changeUiToError() {
        super.changeUiToError()
        setViewShowState(layoutBottom, View.VISIBLE)
        updateControlVisibility()
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        setViewShowState(layoutBottom, View.VISIBLE)
        updateControlVisibility()
    }

    override fun changeUiToPauseClear() {
        super.changeUiToPauseClear()
        setViewShowState(layoutBottom, View.GONE)
        setViewShowState(ivPlayList, View.GONE)
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        setViewShowState(layoutBottom, View.VISIBLE)
        updateControlVisibility()
    }

    override fun changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear()
        setViewShowState(layoutBottom, View.GONE)
        setViewShowState(ivPlayList, View.GONE)
    }

    override fun changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow()
        setViewShowState(layoutBottom, View.VISIBLE)
        updateControlVisibility()
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        setViewShowState(layoutBottom, View.VISIBLE)
        updateControlVisibility()
    }

    override fun changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear()
        setViewShowState(layoutBottom, View.GONE)
        setViewShowState(ivPlayList, View.GONE)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        setViewShowState(layoutBottom, View.VISIBLE)
        updateControlVisibility()
    }

    private fun updateControlVisibility() {
        if (controlsVisible) {
            setViewShowState(ivPlayList, View.VISIBLE)
        } else {
            setViewShowState(ivPlayList, View.GONE)
        }
    }

    /**
     * Hiding the container also calls hideAllWidget, so the bottom bar and playlist button go with
     * it; showing leaves them to the next UI-state change.
     */
    private fun refreshControlsVisibility() {
        StringDecoder.decode("", "")
        StringBuilder().append(StringDecoder.decode("", "")).append(showControl)
        if (showControl) {
            layoutControls?.show()
        } else {
            layoutControls?.hide()
            hideAllWidget()
        }
    }

    /**
     * Extends the base hide to the two extra views this layout adds.
     */
    override fun hideAllWidget() {
        super.hideAllWidget()
        setViewShowState(layoutBottom, View.GONE)
        setViewShowState(ivPlayList, View.GONE)
    }

    /**
     * The view lookups must follow super.init, which builds the layout from getLayoutId; an id
     * missing from the current layout leaves its field null, and the ?. calls then skip that
     * button.
     */
    override fun init(context: Context?) {
        super.init(context)

        mFirst = true
        layoutControls = findViewById(R.id.pw)
        ivBack = findViewById(R.id.k3)
        ivSpeed = findViewById(R.id.ko)
        ivPlayList = findViewById(R.id.ki)
        layoutBottom = findViewById(R.id.li)

        ivSeekBack = findViewById(R.id.jl)
        ivSeekForward = findViewById(R.id.kk)

        ivToBubble = findViewById(R.id.jm)

        ivThumb = findViewById(R.id.kr)

        // each listener ignores clicks that come within its interval of the last handled one
        ivBack?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                // The timestamp is local to each let block, and a starting value of 0 lets the
                // first click through. Example: a handled click at 700 ms and another at 1000 ms
                // differ by 300, which is not over 500, so the second is dropped and lastClickTime
                // stays 700.
                if (now - lastClickTime > 500L) {
                    onNormalGsyClick?.onCloseClick()
                    lastClickTime = now
                }
            }
        }

        ivSpeed?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    // In fullscreen this same view lives in the cloned player, so the mode flag
                    // picks which callback the host receives.
                    if (mIfCurrentIsFullscreen) {
                        onNormalGsyClick?.onFullscreenSpeedClick()
                    } else {
                        onNormalGsyClick?.onSpeedClick()
                    }
                    lastClickTime = now
                }
            }
        }

        ivPlayList?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    if (mIfCurrentIsFullscreen) {
                        onNormalGsyClick?.onFullscreenPlayListClick()
                    } else {
                        onNormalGsyClick?.onPlayListClick()
                    }
                    lastClickTime = now
                }
            }
        }

        ivSeekBack?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                // A 10 ms window only drops near-simultaneous duplicates, so quick taps add up to
                // several seeks.
                if (now - lastClickTime > 10L) {
                    // Restarting the dismiss timer keeps the controls on screen while the user
                    // seeks.
                    startDismissControlViewTimer()
                    // getCurrentPlayer() is used rather than this, so the seek reaches the
                    // fullscreen instance when one is active; from 25000 it targets 15000.
                    getCurrentPlayer().seekTo(getCurrentPlayer().currentPositionWhenPlaying - 10000)
                    // For paused or completed playback, onVideoPause is called again after the
                    // seek.
                    if (currentState == CURRENT_STATE_PAUSE || currentState == CURRENT_STATE_AUTO_COMPLETE) {
                        getCurrentPlayer().onVideoPause()
                    }
                    lastClickTime = now
                }
            }
        }

        ivSeekForward?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 10L) {
                    startDismissControlViewTimer()
                    // Mirrors the back button with +10000, so a position of 25000 targets 35000.
                    getCurrentPlayer().seekTo(getCurrentPlayer().currentPositionWhenPlaying + 10000)
                    if (currentState == CURRENT_STATE_PAUSE || currentState == CURRENT_STATE_AUTO_COMPLETE) {
                        getCurrentPlayer().onVideoPause()
                    }
                    lastClickTime = now
                }
            }
        }

        ivToBubble?.let { view ->
            var lastClickTime = 0L
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500L) {
                    onNormalGsyClick?.onToBubbleClick()
                    lastClickTime = now
                }
            }
        }

        //refresh visibility
        refreshControlsVisibility()
    }

    override fun touchDoubleUp(e: MotionEvent?) {
        //不需要双击播放暂停
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Every touch sets the shared config's dismissTime to 0, and down and up copy it into
        // mDismissControlTime, so anything else reading PlayerConfig sees 0 as well.
        PlayerConfig.get().dismissTime = 0
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mDismissControlTime = PlayerConfig.get().dismissTime
                // Touching a completed video posts PlayerStateEvent(false) on RxBus to any
                // subscribers.
                if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                    RxBus.post(PlayerStateEvent(false))
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchSurfaceUp()
                mDismissControlTime = PlayerConfig.get().dismissTime
                setControlVisible(true)
                // The first release after init shows the controls and then hides all widgets;
                // mFirst is cleared afterwards, so later touches leave them visible.
                if (mFirst) {
                    hideAllWidget()
                }
                mFirst = false
            }
        }
        // The base handling still runs for every event, after these side effects.
        return super.onTouch(v, event)
    }

    /**
     * Lets the host show or hide the controls container, applied at once.
     */
    fun setControlVisible(show: Boolean) {
        showControl = show
        refreshControlsVisibility()
    }

    //dragging
    var mAbRepeat = false
    /**
     * Result of the last drag check; cloneParams does not copy it.
     */
    var mAbLoop = false
    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Long,
        totalTime: String?,
        totalTimeDuration: Long
    ) {
        StringDecoder.decode("", "")
        StringBuilder().append(StringDecoder.decode("", ""))
            .append(seekTimePosition).append(StringDecoder.decode("", ""))
            .append(start).append(StringDecoder.decode("", ""))
            .append(end)
        // True only when repeat is on and the drag target falls outside the range. With start 2000
        // and end 8000, targets of 8000 or 1500 give true and 5000 gives false; with the defaults
        // 0 and 1, only position 0 counts as inside.
        mAbLoop = mAbRepeat && !(seekTimePosition < end && start <= seekTimePosition)
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration)
    }

}
