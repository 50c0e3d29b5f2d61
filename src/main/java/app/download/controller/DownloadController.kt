/*
 * Searches several remote sources for one url at once and passes the first stored item list to a
 * DownloadListener. startFetch or startLoadWithCallback resets the shared state. When a session
 * exists, a single POST is tried first; otherwise, or if that POST fails or finds nothing,
 * dispatchLoad fires the enabled requests and starts a LoadThread that polls the shared loading
 * flags and items. Each request's callback either stores its parsed items with a source name or
 * clears its own flag. If all four flags clear without items, startLoad falls back to a profile
 * request, watched by ProfileLoadThread, which reports an error if that also yields nothing.
 */
package app.download.controller

import android.text.TextUtils
import app.text.StringDecoder
import app.instagram.parse.InstagramParser
import app.instagram.parse.IgDownloaderParser
import app.instagram.parse.ProfileMediaParser
import app.instagram.parse.StoryParser
import app.instagram.parse.SuperSaveParser
import app.instagram.parse.WatchStoriesParser
import app.util.DirectHttpManager
import app.util.ObjectCopier
import com.cynero.download.AdmApp
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import okhttp3.Call
import okhttp3.Response

object DownloadController {

    private val TAG = DownloadController::class.java.simpleName
    // read by the polling threads while the requests' callbacks set them
    @Volatile
    private var items: List<InsItem>? = null
    /**
     * Set by startFetch and replaced by startLoadWithCallback; every request started by
     * dispatchLoad, and the profile request started by startLoad, uses this owner.
     */
    private var currentOwner: InsOwner = InsOwner("", "", "", "", "")
    /**
     * Set just before setItems, so the polling thread reports the items together with the source
     * that produced them.
     */
    @Volatile
    private var sourceName: String = ""

    /**
     * Watched only by ProfileLoadThread; LoadThread checks the other four flags.
     */
    @Volatile
    private var profileLoading = false
    @Volatile
    private var storyLoading = false
    @Volatile
    private var locationLoading = false
    @Volatile
    private var tagLoading = false
    @Volatile
    private var hashtagLoading = false

    /**
     * Replaced on each start; every delivery goes through it with a safe call, so nothing is
     * delivered while it is null.
     */
    var resultCallback: DownloadListener? = null
        private set

    /**
     * Fetches a cookie and token when none is held, then re-enters startLoadOwner, which now takes
     * its POST branch. tagLoading is set here and left set through that chain, so LoadThread keeps
     * waiting for this source.
     */
    private fun loadOwner(owner: InsOwner, target: String, url: String) {
        tagLoading = true
        val manager = DirectHttpManager.getInstance()
        manager.get(DownloadParams.basePath, DownloadParams.buildParams("", 0), object : DirectHttpManager.ResultCallback {
            override fun onSuccess(call: Call?, response: Response?, body: String?) {
                if (response != null) {
                    // Joins the leading part of every value of the returned header
                    val headers = response.headers(StringDecoder.decode("", ""))
                    val builder = StringBuilder()
                    for (i in 0 until headers.size) {
                        // Each header value is split and only its first piece is kept, followed by
                        // a separator, so the cookie is these pieces in header order.
                        val parts = headers[i].split(StringDecoder.decode("", "")).toTypedArray()
                        builder.append(parts[0])
                        builder.append(StringDecoder.decode("", ""))
                    }
                    val app = AdmApp.instance
                    app.cookie = builder.toString()
                    if (body != null) {
                        AdmApp.instance.token = ProfileMediaParser.extractToken(body)
                    }
                    // Both values must be non-empty to continue; otherwise the flag is cleared so
                    // LoadThread stops waiting on this source.
                    if (!TextUtils.isEmpty(AdmApp.instance.cookie) && !TextUtils.isEmpty(AdmApp.instance.token)) {
                        startLoadOwner(owner, target, url)
                    } else {
                        tagLoading = false
                    }
                }
            }

            override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
                tagLoading = false
            }

        })
    }

    /**
     * On a non-empty result the flag is left set and the items are stored, so LoadThread delivers
     * them from its waiting branch; an empty result, null body or failure clears the flag instead.
     */
    private fun loadHashtag(owner: InsOwner, target: String, url: String) {
        hashtagLoading = true
        val manager = DirectHttpManager.getInstance()
        manager.get(WebUrlConfig.buildApiUrl(target), WebUrlConfig.buildParams(owner.userName), object : DirectHttpManager.ResultCallback {
            override fun onSuccess(call: Call?, response: Response?, body: String?) {
                if (body != null) {
                    val itemList = SuperSaveParser.parseSuperSaveItems(body, owner, url)
                    if (itemList.size > 0) {
                        sourceName = WebUrlConfig.className
                        setItems(itemList)
                    } else {
                        hashtagLoading = false
                    }
                } else {
                    hashtagLoading = false
                }
            }

            override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
                hashtagLoading = false
            }

        })
    }

    fun isHashtagLoading(): Boolean {
        return hashtagLoading
    }

    fun setTagLoading(loading: Boolean) {
        this.tagLoading = loading
    }

    fun isTagLoading(): Boolean {
        return tagLoading
    }

    fun setHashtagLoading(loading: Boolean) {
        this.hashtagLoading = loading
    }

    fun setStoryLoading(loading: Boolean) {
        this.storyLoading = loading
    }

    /**
     * Follows the same pattern as loadHashtag, with storyLoading as its flag and StoryParser as
     * its parser.
     */
    private fun loadStory(owner: InsOwner, target: String, url: String) {
        storyLoading = true
        val manager = DirectHttpManager.getInstance()
        manager.get(RegionHeaders.buildUrl(target), RegionHeaders.buildHeaders(), object : DirectHttpManager.ResultCallback {
            override fun onSuccess(call: Call?, response: Response?, body: String?) {
                if (body != null) {
                    val itemList = StoryParser.parseStories(body, owner, url)
                    if (itemList.size > 0) {
                        sourceName = RegionHeaders.getClassName()
                        setItems(itemList)
                    } else {
                        storyLoading = false
                    }
                } else {
                    storyLoading = false
                }
            }

            override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
                storyLoading = false
            }

        })
    }

    fun isStoryLoading(): Boolean {
        return storyLoading
    }


    fun setLocationLoading(loading: Boolean) {
        locationLoading = loading
    }

    fun isLocationLoading(): Boolean {
        return locationLoading
    }

    /**
     * Follows the same pattern as loadHashtag with locationLoading; the owner is not passed to
     * this parser, only the body and url.
     */
    private fun loadLocation(owner: InsOwner, target: String, url: String) {
        locationLoading = true
        val manager = DirectHttpManager.getInstance()
        manager.get(LocationParams.buildUrl(target), LocationParams.buildParams(), object : DirectHttpManager.ResultCallback {
            override fun onSuccess(call: Call?, response: Response?, body: String?) {
                if (body != null) {
                    val itemList = InstagramParser.parseInfoItems(body, url)
                    if (itemList.size > 0) {
                        sourceName = LocationParams.className
                        setItems(itemList)
                    } else {
                        locationLoading = false
                    }
                } else {
                    locationLoading = false
                }
            }

            override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
                locationLoading = false
            }

        })
    }

    /**
     * Delivers a non-empty result straight to the callback and clears isDownloading, without
     * touching items or any flag. An empty result, null body or failure falls back to dispatchLoad
     * with the same target and url.
     */
    private fun loadOwnerFeed(owner: InsOwner, target: String, url: String) {
        val manager = DirectHttpManager.getInstance()
        manager.post(HeaderParams.basePath, HeaderParams.buildQuery(url), HeaderParams.buildHeaders(), object : DirectHttpManager.ResultCallback {
            override fun onSuccess(call: Call?, response: Response?, body: String?) {
                val itemList = if (body != null) {
                    IgDownloaderParser.parseDownloaderItems(body, url)
                } else {
                    null
                }
                if (itemList != null && itemList.size > 0) {
                    resultCallback?.onItemsLoaded(itemList, url, HeaderParams.simpleName)
                    AdmApp.instance.isDownloading = false
                } else {
                    dispatchLoad(target, url)
                }
            }

            override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
                dispatchLoad(target, url)
            }

        })
    }

    /**
     * Clears items, source name and flags before any request starts, so the new run's polling
     * thread starts with no items stored and no flag set.
     */
    fun startFetch(owner: InsOwner, target: String, url: String, callback: DownloadListener) {
        this.resultCallback = callback
        this.items = null
        this.sourceName = ""
        this.currentOwner = owner
        resetFlags()
        // A non-null session chooses the single POST of loadOwnerFeed first; dispatchLoad then
        // runs only if that finds nothing.
        if (AdmApp.instance.session != null) {
            startLoadFromCache(target, url)
        } else {
            dispatchLoad(target, url)
        }

    }

    /**
     * Clears all five flags, including profileLoading, which LoadThread does not watch.
     */
    fun resetFlags() {
        storyLoading = false
        tagLoading = false
        locationLoading = false
        hashtagLoading = false
        profileLoading = false
    }

    fun setProfileLoading(loading: Boolean) {
        this.profileLoading = loading
    }

    fun isProfileLoading(): Boolean {
        return profileLoading
    }

    fun setSourceName(name: String) {
        this.sourceName = name
    }

    fun getSourceName(): String {
        return sourceName
    }

    /**
     * A non-null list is what ends the polling of both threads with onItemsLoaded.
     */
    fun setItems(list: List<InsItem>?) {
        this.items = list
    }

    fun getItems(): List<InsItem>? {
        return items
    }

    /**
     * Does the same as startFetch, but with an InsOwner built from empty strings in place of a
     * caller's owner.
     */
    fun startLoadWithCallback(target: String, url: String, callback: DownloadListener) {
        this.resultCallback = callback
        this.items = null
        this.sourceName = ""
        this.currentOwner = InsOwner("", "", "", "", "")
        resetFlags()
        if (AdmApp.instance.session != null) {
            startLoadFromCache(target, url)
        } else {
            dispatchLoad(target, url)
        }
    }

    /**
     * Called by LoadThread once all four source flags are clear. loadAllItems runs before the
     * thread starts and sets profileLoading at once, so the thread's first check sees it set.
     * Without needsRefresh the flag stays false, and ProfileLoadThread reports onError on its
     * first pass.
     */
    fun startLoad(url: String) {
        val loadThread = ProfileLoadThread()
        loadThread.url = url
        resetFlags()
        if (AdmApp.instance.needsRefresh) {
            loadAllItems(currentOwner, url)
        }
        loadThread.start()
    }

    /**
     * With no token held, the request goes through loadOwner first; with a token, it posts using
     * the stored token and cookie.
     */
    fun startLoadOwner(owner: InsOwner, target: String, url: String) {
        if (TextUtils.isEmpty(AdmApp.instance.token)) {
            loadOwner(owner, target, url)
        } else {
            // Set before the request starts so LoadThread, started later by dispatchLoad, counts
            // this source as pending.
            tagLoading = true
            val manager = DirectHttpManager.getInstance()
            manager.post(
                    DownloadParams.postUrl,
                    DownloadParams.buildExtraParams(url, AdmApp.instance.token, 1),
                    DownloadParams.buildParams(AdmApp.instance.cookie, 1),
                    object : DirectHttpManager.ResultCallback {
                        override fun onSuccess(call: Call?, response: Response?, body: String?) {
                            if (body != null) {
                                val itemList = WatchStoriesParser.parseStories(body, owner, url)
                                if (itemList.size > 0) {
                                    sourceName = DownloadParams.simpleName
                                    setItems(itemList)
                                } else {
                                    tagLoading = false
                                }
                            } else {
                                tagLoading = false
                            }
                        }

                        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
                            tagLoading = false
                        }

                    })
        }
    }

    fun startLoadFromCache(target: String, url: String) {
        loadOwnerFeed(currentOwner, target, url)
    }

    /**
     * Posts for the url's media and stores a non-empty result under PathParams.className; an empty
     * result, null body or failure clears profileLoading, which ProfileLoadThread turns into
     * onError.
     */
    fun loadAllItems(owner: InsOwner, url: String) {
        profileLoading = true
        val manager = DirectHttpManager.getInstance()
        manager.post(PathParams.joinBasePath(url), PathParams.buildPathParams(url), HashMap(), object : DirectHttpManager.ResultCallback {
            override fun onSuccess(call: Call?, response: Response?, body: String?) {
                if (body != null) {
                    val itemList = ProfileMediaParser.extractPostItems(body, url, owner)
                    if (itemList.size > 0) {
                        sourceName = PathParams.className
                        // Items of a known profile carry that profile's url and user name
                        if (!TextUtils.isEmpty(owner.profileUrl)) {
                            itemList.forEach { item ->
                                item.profileUrl = owner.profileUrl
                                item.userName = owner.userName
                            }
                        }
                        setItems(itemList)
                    } else {
                        profileLoading = false
                    }
                } else {
                    profileLoading = false
                }
            }

            override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
                profileLoading = false
            }

        })
    }

    /**
     * Each enabled load sets its flag synchronously before the thread starts, so the thread never
     * sees all four clear too early. With no source enabled, all flags stay false and the thread
     * calls startLoad on its first pass.
     */
    fun dispatchLoad(target: String, url: String) {
        val loadThread = LoadThread()
        loadThread.url = url
        if (AdmApp.instance.storyEnabled) loadStory(currentOwner, target, url)
        if (AdmApp.instance.tagEnabled) startLoadOwner(currentOwner, target, url)
        if (AdmApp.instance.locationEnabled) loadLocation(currentOwner, target, url)
        if (AdmApp.instance.hashtagEnabled) loadHashtag(currentOwner, target, url)
        loadThread.start()
    }


    /**
     * Loops until finished. While any source flag is set, it delivers a copy of the stored items
     * as soon as they appear. Once all four flags are clear, it hands over to startLoad. A
     * successful source leaves its flag set, so stored items are always picked up in the waiting
     * branch.
     */
    class LoadThread : Thread() {
        var finished = false
        var url: String = ""
        override fun run() {
            super.run()
            while (!finished) {
                if (!hashtagLoading && !tagLoading && !storyLoading && !locationLoading) {
                    startLoad(url)
                    finished = true
                } else {
                    try {
                        if (items != null) {
                            AdmApp.instance.isDownloading = false
                            resultCallback?.onItemsLoaded(
                                    ObjectCopier.copyList(items),
                                    url, sourceName
                            )
                            finished = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        startLoad(url)
                        finished = true
                    }

                }
            }
        }
    }

    /**
     * Watches only profileLoading. A cleared flag means the profile request failed, found nothing
     * or never started, and this is reported as onError. Stored items are delivered as a copy. An
     * exception during delivery is reported as onError too, and every exit clears isDownloading
     * first.
     */
    class ProfileLoadThread : Thread() {
        var finished = false
        var url: String = ""
        override fun run() {
            super.run()
            while (!finished) {
                if (!profileLoading) {
                    AdmApp.instance.isDownloading = false
                    resultCallback?.onError(url)
                    finished = true
                } else {
                    try {
                        if (items != null) {
                            AdmApp.instance.isDownloading = false
                            resultCallback?.onItemsLoaded(
                                    ObjectCopier.copyList(items),
                                    url, sourceName
                            )
                            finished = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AdmApp.instance.isDownloading = false
                        resultCallback?.onError(url)
                        finished = true
                    }
                }
            }
        }
    }
}
