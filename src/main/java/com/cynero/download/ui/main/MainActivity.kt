/*
 * Runs the app's main screen: two tab fragments swapped inside one container, an embedded video
 * player and a floating audio window. initView sets things up in a fixed order: task database and
 * its listener, audio focus, notification receiver, kill service, click handlers and bus
 * subscriptions. It then shows the current tab, asks the view model for update info and local
 * rules, and defers handling of the launch intent. Most coordination arrives as RxBus events,
 * which start and stop the two tick handlers, start playback, restyle the system bars and stop or
 * resume tasks. Each tick saves a watch position to the database.
 */
package com.cynero.download.ui.main

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.fragment.app.FragmentTransaction
import animator.DismissCallback
import builder.VideoOptionBuilder
import callback.SampleVideoCallback
import com.cynero.base.base.BaseVMBActivity
import com.cynero.download.AdmApp
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.WatchRecordBean
import com.cynero.download.ui.main.download.DownloadFragment
import com.cynero.download.ui.main.home.tab.HomeTabFragment
import com.cynero.download.ui.pop.GuidePop
import com.cynero.download.ui.pop.LinkPop
import com.cynero.download.ui.pop.setting.AppUpdatePop
import com.cynero.download.wedgit.FloatAudioView
import com.cynero.download.wedgit.notify.KillNotificationsService
import com.cynero.download.wedgit.notify.NotificationHelper
import com.cynero.download.wedgit.notify.NotifyReceiver
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jeffmony.downloader.model.VideoTaskItem
import com.tencent.mmkv.MMKV
import app.binding.layout.FloatPlayerBinding as ActivityMainBinding
import display.DisplayMode
import database.TaskDatabase
import downloader.video.insta.free.videodownload.R
import app.model.Placeholder
import app.model.TaskWrapper
import app.model.TextFlag
import app.image.hide
import app.image.show
import floatwindow.FloatWindow
import app.util.ForegroundAppHelper
import app.util.ToastHelper
import link.LinkParser
import playback.FloatAudioEvent
import playback.HideStatusBarEvent
import playback.PlaybackParams
import playback.PlayerStateEvent
import playback.StatusBarEvent
import rxbus.RxBus
import audio.AudioFocusManager
import task.PlayStateEvent
import events.TaskStopEvent
import events.TaskUpdateEvent
import app.text.StringDecoder
import timer.ProgressTimerEvent
import timer.TimerToggleEvent
import app.cache.CacheUtils

class MainActivity :
    BaseVMBActivity<MainViewModel, ActivityMainBinding>(R.layout.a7) {
    var updatePop: AppUpdatePop? = null
    var audioFocusManager: AudioFocusManager? = null
    var downloadFragment: DownloadFragment? = null
    /**
     * Index of the fragment currently shown. It starts at -1, so hideShownFragment hides nothing
     * on the first switch.
     */
    var shownTab: Int = -1
    var currentTab: Int = 0
    /**
     * Speed from the latest PlaybackParams. The player's onPrepared callback applies it again.
     */
    var playSpeed: Float = 1.0f
    /**
     * This class never changes it itself; it is only read and written through the Launcher
     * accessors.
     */
    var lastProgressRefreshTime: Long = 0
    private var linkPop: LinkPop? = null
    private val downloadTaskListener by lazy { DownloadTaskListener(this) }
    /**
     * videoType, sourceTitle and sourceId are copied from each PlaybackParams event, so the
     * Launcher getters report the item started last.
     */
    var videoType = 0
    var sourceTitle = ""
    var sourceId = 0
    /**
     * Starting at 0 makes the first back press always show the toast, because the elapsed time is
     * far above 2000 ms.
     */
    private var lastBackPressTime = 0L
    private var notifyReceiver: NotifyReceiver? = null
    private var guidePop: GuidePop? = null
    private var homeTabFragment: HomeTabFragment? = null
    /**
     * The last clipboard URL already offered. The same clipboard content is not offered again.
     */
    var lastClipText = ""
    /**
     * Both handlers are lazy and run on the main looper. TimerToggleEvent drives this one and
     * ProgressTimerEvent drives timerHandler.
     */
    private val mainHandler: TickHandler by lazy {
        TickHandler(
            this,
            Looper.getMainLooper()
        )
    }

    private val timerHandler: RefreshHandler by lazy {
        RefreshHandler(
            this,
            Looper.getMainLooper()
        )
    }

    override fun createObserve() {
        super.createObserve()
        // A null result means no update is pending, so the guide popup is shown unless a stored
        // flag says otherwise. Otherwise a single AppUpdatePop is reused, refreshed with the new
        // info, and shown only if it is not already showing, so popups don't stack.
        mViewModel.updateData.observe(this) { info ->
            if (info == null) {
                val shown = MMKV.defaultMMKV()
                    .getBoolean(StringDecoder.decode("", ""), false)
                if (!shown) showGuidePopup()
                return@observe
            }
            if (updatePop == null) updatePop = AppUpdatePop(this)
            updatePop?.showUpdateInfo(info)
            if (updatePop?.isShowing == false) updatePop?.showPopupWindow()
        }

        // A null ad config is ignored; a non-null one is passed to the application object.
        mViewModel.adConfigData.observe(this) { ad ->
            ad?.let { AdmApp.instance.applyAdConfig(it) }
        }
    }

    /**
     * Styles the bars here and returns false to the base class.
     */
    override fun fullScreen(): Boolean {
        ImmersionBar.with(this, false)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.pu)
            .navigationBarDarkIcon(true)
            .init()
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The database is initialised before the listener is added, and both happen before any bus
        // event can stop or resume a task.
        TaskDatabase.getInstance().init()
        TaskDatabase.getInstance().addListener(downloadTaskListener)
        bindAudioFocus()
        registerNotifyReceiver()
        bindKillService()
        bindClickListeners()
        bindRxEvents()
        mViewModel.clearExpiredFlags()

        // The download fragment is added hidden at startup. switchTab(2) then only has to show it,
        // and hideShownFragment can rely on it being present.
        if (downloadFragment == null) {
            downloadFragment = DownloadFragment()
            val fm1 = supportFragmentManager.beginTransaction()
            fm1.add(R.id.i2, downloadFragment!!)
            fm1.hide(downloadFragment!!)
            fm1.commit()
        }
        // On a fresh create currentTab is 0, so the home tab is created and shown.
        switchTab(currentTab)
        mViewModel.fetchUpdateInfo()
        mViewModel.loadLocalRules()
        // Posting to the root view runs intent handling on a later main-thread pass, after
        // initView has finished setting up.
        mBinding.root.post { handleIntentData(intent) }
    }

    // TickHandler's tick (TimerToggleEvent): records where the floating player is
    fun onTimerTick() {
        saveCurrentPlayerRecord()
    }

    // RefreshHandler's tick (ProgressTimerEvent): records where the in-screen player is
    fun onRefreshTick() {
        savePlaybackRecord()
    }

    /**
     * On the home tab the fragment may consume the press. Otherwise two presses within 2000 ms are
     * needed to exit: a press at 10000 ms shows the toast, and one at 11500 ms exits. A second
     * press at 12500 ms would show the toast again and restart the window.
     */
    override fun onBackPressed() {
        val fragment = homeTabFragment
        if (currentTab == 0 && fragment != null && fragment.isBackHandled() == true) return
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            val msg = getString(R.string.dk)
            ToastHelper.showToast(msg)
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Rotating only restyles the bars on the home tab: landscape hides them and portrait shows
     * them again. Other tabs keep their style.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (currentTab == 0) applyHiddenStatusBar()
        } else {
            if (currentTab == 0) applyStatusBarStyle()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in initView.
        unregisterNotifyReceiver()
    }


    override fun initStatusBar(): Boolean = false

    /**
     * Intents that reach the existing instance go through the same parsing as the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) handleIntentData(intent)
    }

    /**
     * Every subscription is added to compositeDisposable, so all of them share its lifetime.
     */
    private fun bindRxEvents() {
        val bus = RxBus
        compositeDisposable.add(bus.toObservable(Placeholder::class.java).subscribe {
            showGuidePopup()
        })
        // Enabling posts the first message after 1000 ms. Disabling drops every pending message
        // and callback on the handler.
        compositeDisposable.add(bus.toObservable(TimerToggleEvent::class.java).subscribe { event ->
            if (event.enabled) {
                getProgressHandler().sendEmptyMessageDelayed(0, 1000L)
            } else {
                getProgressHandler().removeCallbacksAndMessages(null)
            }
        })
        compositeDisposable.add(bus.toObservable(ProgressTimerEvent::class.java).subscribe { event ->
            if (event.enabled) {
                getTimerHandler().sendEmptyMessageDelayed(0, 1000L)
            } else {
                getTimerHandler().removeCallbacksAndMessages(null)
            }
        })
        compositeDisposable.add(bus.toObservable(FloatAudioEvent::class.java).subscribe { event ->
            showFloatAudio(event.shown)
        })
        // The fields are copied before playback starts so that onPrepared and the Launcher getters
        // see this item's values.
        compositeDisposable.add(bus.toObservable(PlaybackParams::class.java).subscribe { arg ->
            videoType = arg.getVideoType()
            sourceTitle = arg.getSourceTitle()
            sourceId = arg.getSourceId()
            playSpeed = arg.getSpeed()
            playVideo(arg.getUrl(), arg.getTitle(), arg.getSeekPosition(), arg.getHeaders(), arg.getSpeed())
        })
        // Toggles the notification icon and resumes or pauses the embedded player. If there is no
        // current player, only the icon changes.
        compositeDisposable.add(bus.toObservable(PlayStateEvent::class.java).subscribe { event ->
            if (event.playing) {
                NotificationHelper.getInstance().showNotificationIcon(this, true)
                mBinding.player.currentPlayer?.onVideoResume()
            } else {
                NotificationHelper.getInstance().showNotificationIcon(this, false)
                mBinding.player.currentPlayer?.onVideoPause()
            }
        })
        // Only events that carry a task act. They refresh the play icon through PlayerStateEvent
        // and store a flag. On API 23 and later they also open the battery settings when the app
        // is not exempt from battery optimisation.
        compositeDisposable.add(bus.toObservable(TaskWrapper::class.java).subscribe { event ->
            if (event.task != null) {
                bus.post(PlayerStateEvent())
                MMKV.defaultMMKV()
                    .putBoolean(StringDecoder.decode("", ""), true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isBatteryOptimizationIgnored()) openBatterySettings()
            }
        })
        compositeDisposable.add(bus.toObservable(PlayerStateEvent::class.java).subscribe {
            refreshPlayIcon()
        })
        compositeDisposable.add(bus.toObservable(TaskStopEvent::class.java).subscribe { event ->
            event.task?.let { TaskDatabase.getInstance().stopTask(it) }
        })
        // The task resumes with its own stored header.
        compositeDisposable.add(bus.toObservable(TaskUpdateEvent::class.java).subscribe { event ->
            event.task?.let {
                TaskDatabase.getInstance().resumeTask(it, it.header)
            }
        })
        compositeDisposable.add(bus.toObservable(HideStatusBarEvent::class.java).subscribe {
            applyHiddenStatusBar()
        })
        compositeDisposable.add(bus.toObservable(StatusBarEvent::class.java).subscribe {
            applyStatusBarStyle()
        })
    }

    /**
     * Applies options to the embedded player and then starts it. Touch gestures and
     * lock-in-fullscreen are on, automatic rotation is off, and nothing is cached while playing.
     * Playback seeks to the given position, sends the given headers and hides the controls after
     * 4000 ms.
     */
    private fun playVideo(url: String, title: String, seek: Long, headers: HashMap<String, String>, speed: Float) {
        VideoOptionBuilder()
            .setIsTouchWiget(true)
            .setIsTouchWigetFull(true)
            .setOnlyRotateLand(false)
            .setRotateWithSystem(false)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setUrl(url)
            .setSeekOnStart(seek)
            .setShowPauseCover(true)
            .setCacheWithPlay(false)
            .setCachePath(CacheUtils.getCacheDir(AdmApp.instance.baseContext))
            .setMapHeadData(headers)
            .setVideoTitle(title)
            .setSpeed(speed)
            .setDismissControlTime(4000)
            .setVideoAllCallBack(object : SampleVideoCallback() {
                // Sets the speed again once the media is prepared, using the playSpeed field.
                override fun onPrepared(url: String?, vararg arg: Any?) {
                    super.onPrepared(url, *arg)
                    mBinding.player.currentPlayer.setSpeed(playSpeed)
                }
            })
            .build(mBinding.player.currentPlayer)
        mBinding.player.startPlayLogic()
    }

    /**
     * Acts like tapping the home tab, running its listener, which switches to tab 0.
     */
    fun triggerTabClick() {
        mBinding.container.performClick()
    }

    private fun bindClickListeners() {
        mBinding.container.setOnClickListener {
            switchTab(0)
        }

        // Switching to the download tab also clears a stored flag and updates the close icon from
        // storage.
        mBinding.overlay.setOnClickListener {
            switchTab(2)
            MMKV.defaultMMKV().putBoolean(StringDecoder.decode("", ""), false)
            refreshPlayIcon()
        }
    }

    /**
     * Returns false when the power service lookup yields null.
     */
    private fun isBatteryOptimizationIgnored(): Boolean {
        val pm = Utils.getApp()
            .getSystemService(StringDecoder.decode("", "")) as PowerManager?

        return pm?.isIgnoringBatteryOptimizations(
            AppUtils.getAppPackageName()
        ) ?: false
    }

    private fun getProgressHandler(): TickHandler = mainHandler

    internal fun getTimerHandler(): RefreshHandler = timerHandler

    private fun unregisterNotifyReceiver() {
        unregisterReceiver(notifyReceiver)
        notifyReceiver = null
    }

    /**
     * Binds only while the app is in the foreground. When connected, it starts the service through
     * the binder so the service runs as a started service, not only a bound one. Pending
     * notifications are cancelled whether or not the bind happens.
     */
    private fun bindKillService() {
        if (ForegroundAppHelper.isAppInForeground(AdmApp.instance)) {
            val conn = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    val binder = service as KillNotificationsService.Binder
                    binder.service
                        .startService(Intent(this@MainActivity, KillNotificationsService::class.java))
                }

                override fun onServiceDisconnected(name: ComponentName?) = Unit
            }
            bindService(
                Intent(this@MainActivity, KillNotificationsService::class.java),
                conn,
                Context.BIND_AUTO_CREATE
            )
        }

        NotificationHelper.getInstance().cancelAll()
    }

    /**
     * The intent action and data prefix are decoded at runtime, and the app's package name is
     * appended to the data. Any failure to start the activity is printed and ignored.
     */
    private fun openBatterySettings() {
        try {
            val intent =
                Intent(StringDecoder.decode("", ""))
            intent.data = Uri.parse(StringDecoder.decode("", "") + AppUtils.getAppPackageName())
            Utils.getApp()
                .startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * false dismisses the window by its owner tag. true reuses one FloatAudioView kept on the
     * application object and detaches it from any earlier parent first, because a view can have
     * only one parent.
     */
    private fun showFloatAudio(show: Boolean) {
        if (!show) {
            FloatWindow.dismiss(AdmApp.instance.sniffTag)
        } else {
            val app = AdmApp.instance
            if (app.floatAudioView == null) app.floatAudioView =
                FloatAudioView(this)
            (app.floatAudioView?.parent as FrameLayout?)?.removeView(app.floatAudioView)
            // The position is measured from the top-left. On a 1080x2340 screen at density 3, with
            // a 72 px status bar and a 126 px nav bar: x = 1080 − 246 = 834 and y = 2340 − (72 +
            // 720 + 126) = 1422. The window cannot be dragged but may use the whole screen as
            // bounds.
            FloatWindow
                .create(app.applicationContext)
                .setOwner(app.sniffTag)
                .setMode(DisplayMode.FOREGROUND)
                // Bottom-right corner, above the navigation bar
                .setPosition(
                    ScreenUtils.getScreenWidth() - SizeUtils.dp2px(82f),
                    ScreenUtils.getScreenHeight() - (BarUtils.getStatusBarHeight()
                        + SizeUtils.dp2px(240f)
                            + BarUtils.getNavBarHeight())
                )
                .setTouchable(true)
                .setDraggable(false, false)
                .setBounds(
                    0, 0,
                    ScreenUtils.getScreenWidth(),
                    ScreenUtils.getScreenHeight()
                )
                .setLayout(app.floatAudioView!!)
                .setCancelListener(DismissCallback())
                .setCheckListener { info ->
                    info.setResultListener(AudioOverlayCallback(this@MainActivity))
                }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks the clipboard on every resume, delayed 500 ms. This gives the window time to gain
        // focus, which Android 10 and later require before reading the clipboard.
        scheduleClipboardCheck()
    }

    private fun scheduleClipboardCheck() {
        ThreadUtils.runOnUiThreadDelayed({ restoreClipboardLink() }, 500L)
    }

    /**
     * One popup is reused. Its listener is replaced each time, and the link is set after showing.
     */
    private fun showLinkPop(link: String) {
        if (linkPop == null) linkPop = LinkPop(this)
        linkPop?.listener = LinkPopCallback()
        linkPop?.showPopupWindow()
        linkPop?.link = link
    }

    private fun bindAudioFocus() {
        audioFocusManager = AudioFocusManager.getInstance(this)
        audioFocusManager?.setListener(PlayerStateListener())
    }

    /**
     * Picks a fallback text from the first non-empty of: a string extra, the data URI, then
     * another extras string. For the one decoded action, a text extra is run through LinkParser: a
     * non-empty parsed link is posted, otherwise the fallback is. If that extra is null, nothing
     * is posted. Other actions post the fallback when it is non-empty.
     */
    private fun handleIntentData(intent: Intent) {
        var line = intent.getStringExtra(StringDecoder.decode("", ""))
        if (TextUtils.isEmpty(line)) line = intent.dataString
        if (TextUtils.isEmpty(line)) line = intent.extras?.getString(StringDecoder.decode("", ""))
        when (intent.action) {
            StringDecoder.decode("", "") -> {
                val text = intent.getStringExtra(StringDecoder.decode("", ""))
                if (text != null) {
                    val parsedLink = LinkParser
                        .getInstance()
                        .parse(text)
                    if (!TextUtils.isEmpty(parsedLink)) {
                        StringDecoder.decode("", "")
                        StringBuilder().append(StringDecoder.decode("", "")).append(parsedLink)
                        RxBus.post(TextFlag(parsedLink))
                    } else if (line != null && !TextUtils.isEmpty(line)) RxBus.post(
                        TextFlag(line)
                    )
                }
            }

            else -> if (line != null && !TextUtils.isEmpty(line)) RxBus.post(
                TextFlag(line)
            )
        }
    }

    /**
     * Hides the previous fragment, records the new index and sets the tab icons. It then adds the
     * target fragment on first use and shows it. Going from 0 to 2 hides home and shows download.
     * Indexes other than 0 and 2 hide the current fragment and show nothing, but still commit.
     */
    private fun switchTab(index: Int) {
        currentTab = index
        val fmt = supportFragmentManager.beginTransaction()
        hideShownFragment(fmt)
        shownTab = index
        updateTabIcons(index)

        when (index) {
            0 -> {
                if (homeTabFragment == null) {
                    homeTabFragment = HomeTabFragment()
                    fmt.add(R.id.i2, homeTabFragment!!)
                }
                fmt.show(homeTabFragment!!)
            }

            2 -> {
                if (downloadFragment == null) {
                    downloadFragment = DownloadFragment()
                    fmt.add(R.id.i2, downloadFragment!!)
                }
                fmt.show(downloadFragment!!)
            }

            else -> Unit
        }
        fmt.commit()
    }

    /**
     * Saves the floating player's position under its original URL, whatever the player's state. It
     * does nothing when no floating player, current player or URL exists. It runs from a
     * main-looper tick, so the insert runs on the main thread.
     */
    fun saveCurrentPlayerRecord() {
        val player = AdmApp.instance.floatPlayer ?: return
        val current = player.currentPlayer
        if (current == null || TextUtils.isEmpty(player.originUrl)) return
        val wrapper = WatchRecordBean()
        val url = player.originUrl
        wrapper.filePath = url
        wrapper.position = current.currentPositionWhenPlaying
        AppDatabase.getDatabase().homeRecommendDao.insert(wrapper)
    }

    /**
     * Unlike saveCurrentPlayerRecord, this saves only when getCurrentState() returns 2, and it
     * reads the embedded player.
     */
    fun savePlaybackRecord() {
        val current = mBinding.player.currentPlayer
        if (current != null && !TextUtils.isEmpty(mBinding.player.originUrl) && current.getCurrentState() == 2) {
            val wrapper = WatchRecordBean()
            val url = mBinding.player.originUrl
            wrapper.filePath = url
            wrapper.position = current.currentPositionWhenPlaying
            AppDatabase.getDatabase().homeRecommendDao.insert(wrapper)
        }
    }

    fun isHomeTab(): Boolean = currentTab == 0


    /**
     * One filter covers four decoded actions. RECEIVER_NOT_EXPORTED keeps other apps from
     * delivering broadcasts to this receiver.
     */
    private fun registerNotifyReceiver() {
        notifyReceiver = NotifyReceiver()
        val filter = IntentFilter(StringDecoder.decode("", ""))
        filter.addAction(StringDecoder.decode("", ""))
        filter.addAction(StringDecoder.decode("", ""))
        filter.addAction(StringDecoder.decode("", ""))
        androidx.core.content.ContextCompat.registerReceiver(this, notifyReceiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
    }


    /**
     * Indexes other than 0 and 2 leave the icons as they are.
     */
    private fun updateTabIcons(index: Int) {
        when (index) {
            0 -> {
                mBinding.playIcon.setImageResource(R.drawable.hb)
                mBinding.pauseIcon.setImageResource(R.drawable.hc)
            }
            2 -> {
                mBinding.playIcon.setImageResource(R.drawable.ha)
                mBinding.pauseIcon.setImageResource(R.drawable.hd)
            }
        }
    }

    /**
     * A single GuidePop is created lazily and reused.
     */
    private fun showGuidePopup() {
        if (guidePop == null) guidePop = GuidePop(this)
        guidePop?.showPopupWindow()
    }

    /**
     * Uses the old shownTab before switchTab overwrites it. When it is -1, nothing is hidden.
     */
    private fun hideShownFragment(fmt: FragmentTransaction) {
        when (shownTab) {
            0 -> fmt.hide(homeTabFragment!!)


            2 -> fmt.hide(downloadFragment!!)
        }
    }

    /**
     * Same as applyHiddenStatusBar except that it shows the bars instead of hiding them.
     */
    private fun applyStatusBarStyle() {
        ImmersionBar.with(this, false)
            .statusBarColor(R.color.l2)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.l2)
            .navigationBarDarkIcon(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
    }

    private fun applyHiddenStatusBar() {
        ImmersionBar.with(this, false)
            .statusBarColor(R.color.l2)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.l2)
            .navigationBarDarkIcon(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    /**
     * The close icon's visibility follows a stored flag, which is false when unset.
     */
    private fun refreshPlayIcon() {
        val shouldShow = MMKV.defaultMMKV()
            .getBoolean(StringDecoder.decode("", ""), false)
        if (shouldShow) mBinding.closeIcon.show() else mBinding.closeIcon.hide()
    }

    /**
     * Offers a link only when the clipboard text is non-empty, looks like a URL and differs from
     * the last one offered. Exceptions while reading are printed and ignored.
     */
    private fun restoreClipboardLink() {
        try {
            val clip = ClipboardUtils.getText()
                .toString()
            // Offer a copied link only once per distinct clipboard content
            if (!TextUtils.isEmpty(clip) && RegexUtils.isURL(clip) && clip != lastClipText) {
                showLinkPop(clip)
                lastClipText = clip
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Skipped when notifications are disabled. The update is posted to the UI thread, so callers
     * may be on any thread.
     */
    fun showTaskItemOnMain(videoTaskItem: VideoTaskItem) {
        if (NotificationUtils.areNotificationsEnabled()) {
            ThreadUtils.runOnUiThread { NotificationHelper.getInstance().updateProgressNotification(this, videoTaskItem) }
        }
    }

    companion object Launcher {
        // The forms MainActivity's helpers (DownloadTaskListener, TickHandler, RefreshHandler,
        // PlayDebounceClickListener) reach its members by
        fun refreshTaskItem(activity: MainActivity, task: VideoTaskItem) = activity.showTaskItemOnMain(task)
        fun getLastProgressRefreshTime(activity: MainActivity): Long = activity.lastProgressRefreshTime
        fun setLastProgressRefreshTime(activity: MainActivity, time: Long) { activity.lastProgressRefreshTime = time }
        internal fun peekTimerHandler(activity: MainActivity): RefreshHandler = activity.getTimerHandler()
        fun getVideoType(activity: MainActivity): Int = activity.videoType
        fun getSourceTitle(activity: MainActivity): String = activity.sourceTitle
        fun getSourceId(activity: MainActivity): Int = activity.sourceId
        fun getPlaySpeed(activity: MainActivity): Float = activity.playSpeed
        internal fun onTimerTick(activity: MainActivity) = activity.onTimerTick()
        internal fun onRefreshTick(activity: MainActivity) = activity.onRefreshTick()

        /**
         * NEW_TASK plus CLEAR_TASK clears the existing task, so this screen becomes its only
         * activity. A custom enter and exit animation is then applied.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.m, R.anim.n)
        }
    }
}
