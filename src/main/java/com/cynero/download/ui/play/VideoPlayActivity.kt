/*
 * Full-screen player for the shared video list held by AdmApp. The launch intent picks the
 * starting video, by title or by index, and the speed. play builds the player for one video and
 * seeks to the position saved under its play url. Positions are saved when the user switches
 * video, when a video ends, on pause, and before handing off to the bubble. The player's buttons
 * open play-list and speed popups, each created once and reused, or pass url, position and speed
 * over the bus to the floating audio player and finish.
 */
package com.cynero.download.ui.play

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import app.binding.layout.VideoPlayerBinding
import app.cache.CacheUtils
import app.image.gone
import app.image.loadImage
import builder.VideoOptionBuilder
import callback.SampleVideoCallback
import com.cynero.base.base.BaseVMBActivity
import com.cynero.download.AdmApp
import com.cynero.download.bean.model.VideoBean
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.WatchRecordBean
import com.cynero.download.ui.pop.video.FloatPermissionPop
import com.cynero.download.ui.pop.video.PlayListFullPop
import com.cynero.download.ui.pop.video.PlayListNormalPop
import com.cynero.download.ui.pop.video.SpeedFullPop
import com.cynero.download.ui.pop.video.SpeedNormalPop
import com.cynero.download.wedgit.player.NormalGsyPlayer
import downloader.video.insta.free.videodownload.R
import model.SpeedItem
import playback.FloatAudioEvent
import playback.PlaybackParams
import rxbus.RxBus
import timer.ProgressTimerEvent

/**
 * Plays AdmApp's video list (set by the downloads list) from the chosen index, keeps each video's
 * position in the watch-record table and hands the playing video to the main screen's audio bubble.
 */
class VideoPlayActivity : BaseVMBActivity<VideoPlayViewModel, VideoPlayerBinding>(R.layout.ac) {

    companion object {
        /**
         * Intent extra keys. When a title is present it takes priority over an index.
         */
        private const val EXTRA_INDEX = "index"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SPEED = "speed"

        /** From the downloads list: [view] is the row's icon the screen opens from. */
        fun start(activity: Activity, view: View?, index: Int) {
            // Opens at this index at normal speed, because no speed extra is set.
            launch(activity, view, Intent(activity, VideoPlayActivity::class.java).putExtra(EXTRA_INDEX, index))
        }

        /**
         * With a view, the screen scales up from that view's bounds; without one, it opens with
         * the default transition.
         */
        private fun launch(activity: Activity, view: View?, intent: Intent) {
            if (view != null) {
                activity.startActivity(
                    intent,
                    ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height).toBundle()
                )
            } else {
                activity.startActivity(intent)
            }
        }

        /** Back from the audio bubble: the video of the list with this title, at this speed. */
        fun start(activity: Activity, title: String, speed: Float) {
            // No view is passed, so this launch has no scale-up animation.
            activity.startActivity(
                Intent(activity, VideoPlayActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_SPEED, speed)
            )
        }

        /** Back from the audio bubble: the list's video at [index], at this speed. */
        fun startWithSource(activity: Activity, view: View?, index: Int, speed: Float) {
            launch(
                activity, view,
                Intent(activity, VideoPlayActivity::class.java).putExtra(EXTRA_INDEX, index).putExtra(EXTRA_SPEED, speed)
            )
        }
    }

    /**
     * Position in AdmApp's list of the video now playing.
     */
    var index = 0
    /**
     * Playback rate given to every new video. applySpeed changes it, and the speed popups
     * preselect the entry equal to it.
     */
    var speed = 1f
    var video: VideoBean? = null
    /**
     * The url the view model resolved for the current video. It is also the key of that video's
     * saved position; while it is empty there is nothing to save.
     */
    var playUrl = ""

    /**
     * Each popup is created on first use and reused after that.
     */
    var playListNormalPop: PlayListNormalPop? = null
    var playListFullPop: PlayListFullPop? = null
    var speedNormalPop: SpeedNormalPop? = null
    var speedFullPop: SpeedFullPop? = null

    override fun fullScreen(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        val videos = AdmApp.instance.videoBeans
        // Without a list there is nothing to play, so the screen closes at once.
        if (videos.isNullOrEmpty()) {
            finish()
            return
        }
        val title = intent.getStringExtra(EXTRA_TITLE)
        // A title not in the list makes indexOfFirst return -1, which is raised to 0, so the first
        // video plays.
        index = if (title != null) {
            videos.indexOfFirst { it.name == title }.coerceAtLeast(0)
        } else {
            // An out-of-range index is clamped, e.g. 7 in a list of 5 becomes 4, and -1 becomes 0.
            intent.getIntExtra(EXTRA_INDEX, 0).coerceIn(0, videos.size - 1)
        }
        speed = intent.getFloatExtra(EXTRA_SPEED, 1f)
        mBinding.videoPlayer.onNormalGsyClick = PlayerClicks()
        mBinding.videoPlayer.fullscreenButton.setOnClickListener {
            mBinding.videoPlayer.startWindowFullscreen(this, true, true)
        }
        play(index)
    }

    /**
     * Uses currentPlayer rather than the layout's own player, so calls reach whichever player is
     * on screen, including in full screen.
     */
    private fun player(): NormalGsyPlayer = mBinding.videoPlayer.currentPlayer as NormalGsyPlayer

    /**
     * The list is indexed directly, so position must be a valid index.
     */
    fun play(position: Int) {
        val videos = AdmApp.instance.videoBeans ?: return
        val bean = videos[position]
        index = position
        video = bean
        playUrl = mViewModel.resolvePlayUrl(bean)
        // Without a thumbnail, the file path itself is passed to the image loader as the cover.
        val cover = if (TextUtils.isEmpty(bean.thumb)) bean.filePath else bean.thumb
        // The cover stays visible until onPrepared hides it.
        mBinding.coverImage.visibility = View.VISIBLE
        mBinding.coverImage.loadImage(cover, R.drawable.ih)

        // Starts at 0 and is replaced by the saved position when the watch-record lookup emits.
        // The lookup's error path sets 0.
        var seek = 0L
        compositeDisposable.add(
            AppDatabase.getDatabase().homeRecommendDao.findByKey(playUrl)
                .subscribe({ record -> seek = record.position }, { seek = 0L })
        )
        // build applies these options to the current player; 4000 is the delay in milliseconds
        // before the controls hide.
        VideoOptionBuilder()
            .setIsTouchWiget(true)
            .setIsTouchWigetFull(true)
            .setRotateViewAuto(false)
            .setUrl(playUrl)
            .setSeekOnStart(seek)
            .setShowPauseCover(true)
            .setCacheWithPlay(false)
            .setCachePath(CacheUtils.getCacheDir(this))
            .setVideoTitle(bean.name)
            .setSpeed(speed)
            .setDismissControlTime(4000)
            .setVideoAllCallBack(object : SampleVideoCallback() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    mBinding.coverImage.gone()
                    // Applies the current speed again, this time to the prepared player.
                    player().setSpeed(speed)
                }

                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    // Saves the finished video's position first; the view model then chooses the
                    // next index to play.
                    savePlaybackRecord()
                    play(mViewModel.getNextIndex(index))
                }
            })
            .build(player())
        // Starts loading and playing the url set by the builder.
        player().startPlayLogic()
    }

    /** The current video's position, under its play url, in the watch-record table. */
    fun savePlaybackRecord() {
        // Skipped before the first play sets a url, and whenever the resolved url is empty.
        if (TextUtils.isEmpty(playUrl)) return
        val record = WatchRecordBean()
        record.filePath = playUrl
        // Stored under filePath, which holds the play url, so play finds the record again with the
        // same key.
        record.position = player().currentPositionWhenPlaying
        AppDatabase.getDatabase().homeRecommendDao.insert(record)
    }

    private fun selectVideo(position: Int) {
        // Picking the video that is already playing does nothing, so it doesn't restart.
        if (position == index) return
        savePlaybackRecord()
        play(position)
    }

    /**
     * Keeps the new speed for later videos and changes the rate of the video now playing.
     */
    private fun applySpeed(value: Float) {
        speed = value
        player().setSpeed(value)
    }

    /**
     * Index of the entry whose speed exactly equals the current one, or -1 when none does.
     */
    private fun speedIndex(list: List<SpeedItem>): Int = list.indexOfFirst { it.speed == speed }

    private fun showPlayList(full: Boolean) {
        // The popups get a mutable copy of the list, or null when there is no list.
        val videos = AdmApp.instance.videoBeans?.toMutableList()
        if (full) {
            val pop = playListFullPop ?: PlayListFullPop(this).also { playListFullPop = it }
            // The popup marks the current index. Any other pick saves the current position and
            // plays the chosen video.
            pop.show(videos, index, object : PlayListFullPop.OnItemSelectedListener {
                override fun onItemSelected(video: VideoBean?, position: Int) = selectVideo(position)
            })
            pop.showPopupWindow()
        } else {
            val pop = playListNormalPop ?: PlayListNormalPop(this).also { playListNormalPop = it }
            pop.show(videos, index, object : PlayListNormalPop.OnItemSelectedListener {
                override fun onItemSelected(video: VideoBean?, position: Int) = selectVideo(position)
            })
            pop.showPopupWindow()
        }
    }

    private fun showSpeed(full: Boolean) {
        if (full) {
            val pop = speedFullPop ?: SpeedFullPop(this).also { speedFullPop = it }
            // The listener is set again on every show, so a reused popup keeps only the latest
            // one.
            pop.setOnSpeedSelectedListener(object : SpeedFullPop.OnSpeedSelectedListener {
                override fun onSpeedSelected(speed: Float, name: String) = applySpeed(speed)
            })
            pop.selectPosition(speedIndex(pop.createSpeedList()))
            pop.showPopupWindow()
        } else {
            val pop = speedNormalPop ?: SpeedNormalPop(this).also { speedNormalPop = it }
            pop.setOnSpeedSelectedListener(object : SpeedNormalPop.OnSpeedSelectedListener {
                override fun onSpeedSelected(speed: Float, name: String) = applySpeed(speed)
            })
            pop.selectSpeed(speedIndex(pop.createSpeedList()))
            pop.showPopupWindow()
        }
    }

    /** Keeps playing the video as audio under the main screen's floating bubble. */
    private fun playInBubble() {
        // From API level M, drawing over other apps needs the user's grant. Without it, only the
        // permission popup is shown and playback goes on here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            val pop = FloatPermissionPop(this)
            pop.callback = object : FloatPermissionPop.Callback {
                override fun onConfirm() {
                    // Opens the system screen where the user grants overlay permission to this
                    // package. The bubble button must be tapped again afterwards.
                    startActivity(
                        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
                    )
                }

                override fun onCancel() {}
            }
            pop.showPopupWindow()
            return
        }
        // With no current video there is nothing to hand over.
        val bean = video ?: return
        savePlaybackRecord()
        // Carries the url, the name twice, the position now playing, an empty header map, the
        // speed and the list index.
        RxBus.post(
            PlaybackParams(playUrl, bean.name, player().currentPositionWhenPlaying, HashMap(), speed, 1, bean.name, index)
        )
        AdmApp.instance.floatPlayType = 1
        RxBus.post(FloatAudioEvent(true))
        RxBus.post(ProgressTimerEvent(true))
        // The screen closes once the bubble has been asked to take over.
        finish()
    }

    /**
     * Routes the player's buttons; the normal and full-screen variants open the matching popup.
     */
    private inner class PlayerClicks : NormalGsyPlayer.ClickCallback {
        override fun onCloseClick() = finish()
        override fun onPlayListClick() = showPlayList(false)
        override fun onSpeedClick() = showSpeed(false)
        override fun onFullscreenPlayListClick() = showPlayList(true)
        override fun onFullscreenSpeedClick() = showSpeed(true)
        override fun onToBubbleClick() = playInBubble()
    }

    override fun onBackPressed() {
        // Back leaves full screen first; only in normal view does it close the screen.
        if (player().isIfCurrentIsFullscreen) {
            mBinding.videoPlayer.onBackFullscreen()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // The position is saved on every pause, so leaving the screen keeps the spot where
        // playback stopped.
        savePlaybackRecord()
        player().onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        player().onVideoResume()
    }

    override fun onDestroy() {
        // The player is released before the base class tears the screen down.
        mBinding.videoPlayer.release()
        super.onDestroy()
    }
}
