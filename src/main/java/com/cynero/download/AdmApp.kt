package com.cynero.download

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import app.cache.CacheUtils
import database.TaskDatabase
import locale.LocaleUtils
import app.model.SnifferTask
import parse.ParseQueue
import player.PlayerConfig
import rules.RuleProvider
import app.sniffer.ParseCallback
import app.sniffer.SnifferManager
import app.download3.TaskEventHandler
import app.text.StringDecoder
import com.cynero.base.BaseApp
import com.cynero.download.bean.api.AdConfig
import com.cynero.download.bean.api.AllRuleBean
import com.cynero.download.bean.api.HomeRecommendBean
import com.cynero.download.bean.model.VideoBean
import com.cynero.download.sniffer.SnifferListener
import com.cynero.download.sniffer.SnifferMode
import com.cynero.download.sniffer.WaitParseBean
import com.cynero.download.wedgit.FloatAudioView
import com.cynero.download.wedgit.player.FloatGsyPlayer
import com.blankj.utilcode.util.ResourceUtils
import com.jeffmony.downloader.model.VideoTaskItem
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

/**
 * Process-wide application object that holds settings, session values and download state shared
 * across screens; onCreate wires storage, rule loading, player and sniffer in a fixed order.
 */
class AdmApp : BaseApp() {

    companion object {
        /**
         * Assigned only in onCreate, so any read before the application has been created throws,
         * because the property is lateinit.
         */
        lateinit var instance: AdmApp
            private set

        // The Downloads tab's task list and listener (AdmApp.getManager() in DownloadFragment)
        fun getManager(): TaskHolder = instance.taskHolder

        private const val KEY_SEARCH_ENGINE = "search_engine"
    }

    var playerType = 0
    var videoBeans: List<VideoBean>? = null
    var taskItems: List<VideoTaskItem>? = null
    var isDownloading = false
    var taskEventHandler: TaskEventHandler? = null
    var completedTasks: MutableList<VideoTaskItem>? = null
    var recommendList: List<HomeRecommendBean>? = null
    var floatPlayer: FloatGsyPlayer? = null
    var floatAudioView: FloatAudioView? = null
    var adRules: AllRuleBean? = null

    /**
     * These defaults hold only until onCreate; playerCount and sniffEnabled are then replaced by
     * stored values.
     */
    var playerCount = 2
    var sniffCount = 2
    var sniffEnabled = true
    var vpnMode = true

    /**
     * Evaluated once when the application object is constructed, before onCreate runs.
     */
    val keyPrefix: String = StringDecoder.decode("", "")
    val keySuffix: String = StringDecoder.decode("", "")

    var sniffPosition: Int = -1

    /**
     * Lazy, so the asset file is read on first access; its whole text becomes the folder name.
     */
    val appDirName: String by lazy { ResourceUtils.readAssets2String(StringDecoder.decode("", "")) }
    val downloadDirName: String by lazy { ResourceUtils.readAssets2String(StringDecoder.decode("", "")) }

    /**
     * Starts at 1 MiB; onCreate replaces it with the stored multiplier times 1024 * 1024, so the
     * default 2 gives 2097152.
     */
    var bufferSize = 1048576
    var snifferMode = SnifferMode.SnifferAndAllJs

    /**
     * Filled by loadRules from a coroutine launched in onCreate, so it can still be empty just
     * after start.
     */
    val ruleList: MutableList<String> by lazy { ArrayList() }
    var sniffTag = StringDecoder.decode("", "")

    var currentUrl = ""
    var pageTitle = ""
    var autoSniff = true
    var fullScreenEnabled = true
    var ignoreAds = true
    var keepAlive = true
    var wifiOnly = true
    var dlNotify = true
    var mediaCache = true
    var showFloat = true

    var playAudio = true
    var debugMode = true
    var fastForward = true
    var sniffAll = true
    var pipEnabled = true
    var shareEnabled = true
    var loopPlay = true
    var useIjk = true
    var autoNext = true
    var downloadOnlyWifi = true

    // Instagram session the loaders read and fill: cookie and token come from the loaders' own
    // requests; session, login user and key stay null while no sign-in exists.
    var cookie: String? = null
    var token: String? = null
    var session: String? = null
    var loginUser: String? = null
    var apiKey: String? = null
    var needsRefresh = true
    // Which Instagram loaders run (DownloadController, InsWebLoader, InsDownloadController).
    var storyEnabled = true
    var tagEnabled = true
    var locationEnabled = true
    var hashtagEnabled = true
    var storiesEnabled = true
    var mediaEnabled = true
    var userFeedEnabled = true
    var ownerCheckEnabled = true
    var shortcodeEnabled = true
    var htmlMode = false
    var isReelFeedEnabled = true
    var isUserInfoEnabled = true
    var isTagFeedEnabled = true
    var isHighlightFeedEnabled = true
    var isUserProfileEnabled = true
    var isOwnerStoriesEnabled = true

    // Search engine of the address bar (1-4), kept across starts.
    var searchEngine: Int
        get() = MMKV.defaultMMKV().getInt(KEY_SEARCH_ENGINE, 1)
        set(value) {
            // Written straight to MMKV, so the value survives restarts.
            MMKV.defaultMMKV().putInt(KEY_SEARCH_ENGINE, value)
        }

    var floatPlayType = -1

    /**
     * Lazy, so the object is built when onCreate hands it to the sniffer. Each parse result is
     * paired with its listener in a SnifferTask and queued on ParseQueue's shared instance.
     */
    val parseCallback: ParseCallback by lazy {
        object : ParseCallback {
            override fun onParsed(
                bean: WaitParseBean,
                listener: SnifferListener,
            ) {
                ParseQueue.instance.enqueue(SnifferTask(bean, listener))
            }
        }
    }

    override fun attachBaseContext(base: Context?) {
        // The locale wrapper is applied before any resource lookup the app makes.
        super.attachBaseContext(LocaleUtils.wrapContext(base))
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so that anything run later in onCreate can reach instance and getManager.
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())

        // Runs before the rules and the sniffer start, so the folders and TaskDatabase exist for
        // them.
        initStorage()

        // Not awaited; onCreate continues while the rules load on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            loadRules()
        }

        playerCount = MMKV.defaultMMKV().getInt(StringDecoder.decode("", ""), 2)
        sniffEnabled = MMKV.defaultMMKV().getBoolean(StringDecoder.decode("", ""), true)
        // The stored value counts megabytes; with nothing stored, 2 gives 2 * 1024 * 1024 =
        // 2097152.
        bufferSize = MMKV.defaultMMKV().getInt(StringDecoder.decode("", ""), 2) * 1024 * 1024
        // The stored default is 3, unlike the field's initial 0.
        playerType = MMKV.defaultMMKV().getInt(StringDecoder.decode("", ""), 3)
        LocaleUtils.init(this)
        PlayerConfig.setPlayerManager(Exo2PlayerManager::class.java)
        // Last step, so the parse callback's queue and the player manager are set before sniffing
        // begins.
        SnifferManager.getInstance().startSniffer(parseCallback)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    // Drops the enclosing brackets of the raw rule text, strips a marker and splits it into entries.
    fun loadRules() {
        val rules = RuleProvider.instance.rawRules()
        // Drops the first and last character, for example "[x]" becomes "x". The text must be at
        // least two characters long, or substring throws.
        var cleaned = rules.substring(1, rules.length - 1)
        cleaned = cleaned.replace(StringDecoder.decode("", ""), "")
        // Appends without clearing, so a second call adds every entry again.
        ruleList.addAll(cleaned.split(StringDecoder.decode("", "")))
    }

    fun applyAdConfig(config: AdConfig) {
    }

    // Creates the download and cache folders and sets up the download manager.
    fun initStorage() {
        val rootDir = CacheUtils.getDownloadDir()
        // Creates the folder and any missing parents only when it is absent.
        if (!rootDir.exists()) rootDir.mkdirs()

        val cacheDir = CacheUtils.getCacheDir(this)
        if (!cacheDir.exists()) cacheDir.mkdirs()

        // Downloads go to rootDir and m3u8 data to cacheDir, with two timeouts of 12000, three
        // threads, and debug and auto-retry on.
        val config = TaskDatabase.Builder(this)
            .setDownloadPath(rootDir.absolutePath)
            .setM3u8Path(cacheDir.absolutePath)
            .setTimeouts(12000, 12000)
            .setThreadCount(3)
            .setContext(this)
            .setDebug(true)
            .setAutoRetry(true)
            .build()
        // The shared TaskDatabase must be initialised here before any download task uses it.
        TaskDatabase.getInstance().init(config)
    }

    /**
     * One holder per application. As an inner class it reads and writes this object's taskItems
     * and taskEventHandler directly.
     */
    val taskHolder = TaskHolder()

    // Holds the task list the Downloads tab loaded and the listener its rows follow
    inner class TaskHolder {
        // On the JVM the safe cast checks only for java.util.List, so it yields null only when no
        // list is saved. It returns the same object that saveTaskList stored.
        fun getTaskList(): MutableList<VideoTaskItem>? = taskItems as? MutableList<VideoTaskItem>

        fun saveTaskList(list: List<VideoTaskItem>) {
            taskItems = list
        }

        fun setOnTaskListener(listener: TaskEventHandler?) {
            // Passing null clears the listener.
            taskEventHandler = listener
        }
    }

    /**
     * Reads the same field TaskHolder writes, so it returns whatever setOnTaskListener last set.
     */
    fun getDownloadListener(): TaskEventHandler? = taskEventHandler

    fun getDownloadTasks(): List<VideoTaskItem>? = taskItems
}
