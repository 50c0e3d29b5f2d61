/*
 * Loads the media items for a pasted link by trying strategies in turn, and reports the result
 * through callback. startLoad clears the shared state and then either loads the page in an
 * off-screen WebView, whose script hands the HTML to JsHtmlHandler, or sends HTTP requests. Each
 * request raises one of four volatile flags before it is sent, and its callback either fills items
 * or lowers that flag. PageParseThread and then PageLoadThread poll these flags: they pass items
 * on, or move to the next set of requests once every flag they watch is down. The shortcode mirror
 * request and the fallback list request report to callback directly.
 */
package app.download.controller

import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.instagram.parse.InsPageParser
import app.instagram.parse.PostMediaParser
import app.instagram.parse.ProfileMediaParser
import app.instagram.parse.SuperSaveParser
import okhttp3.Call
import okhttp3.Response
import app.instagram.parse.WebViewParser
import app.text.StringDecoder
import app.util.DirectHttpManager
import app.util.ObjectCopier
import app.util.WebViewHolder
import com.cynero.download.AdmApp
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import com.blankj.utilcode.util.ThreadUtils
import java.util.regex.Pattern
import app.download.controller.DownloadCoordinator.ItemListResultCallback
import app.download.controller.DownloadCoordinator.ListRefreshCallback
import app.download.controller.DownloadCoordinator.ListSaveCallback
import app.download.controller.DownloadCoordinator.OwnerListCallback
import app.download.controller.DownloadCoordinator.PageItemsCallback

object InsWebLoader {

    /**
     * Replaced on each startLoad; the current load's results and errors go to whatever listener is
     * set here.
     */
    var callback: DownloadListener? = null

    // read by the polling threads while the requests' callbacks set them
    @Volatile
    var items: List<InsItem>? = null

    /**
     * Cleared by startLoad. When set, fetchWithOwnerCheck requests the owner's posts instead of
     * the plain post request; the parsers may receive it as null.
     */
    var owner: InsOwner? = null

    /**
     * Label of the source that produced items. Callbacks write it before items, so a polling
     * thread that sees items also sees the matching name.
     */
    @Volatile
    var sourceName = ""

    val TAG = this.javaClass.simpleName

    /**
     * Each call attaches the shared cache handler and fresh clients, so the script-injection flag
     * starts false for every load.
     */
    fun loadHtmlInWebView(url: String) {
        val webView = WebViewHolder.getInstance().getConfiguredWebView()
        webView.addJavascriptInterface(cache, StringDecoder.decode("", ""))
        webView.webViewClient = PageWebViewClient()
        webView.webChromeClient = PageChromeClient(url)
        webView.loadUrl(url)
    }

    /**
     * True while the user-feed request or the shortcode mirror request is outstanding; only
     * PageParseThread checks it.
     */
    @Volatile
    var running = false

    /**
     * True while the owner-check chain (owner page, then post request) is outstanding; its
     * callbacks lower it on failure or on an empty result.
     */
    @Volatile
    var parsing = false

    /**
     * True while the media list request is outstanding; PageLoadThread waits on it.
     */
    @Volatile
    var webLoading = false

    /**
     * True while the stories request is outstanding; PageLoadThread waits on it.
     */
    @Volatile
    var scriptPending = false

    /**
     * Last step of the WebView route when the page HTML gave no items. PageItemsCallback takes
     * over, using the session cookies without the referer.
     */
    private fun fetchRemoteHtml(url: String) {
        DirectHttpManager.getInstance().get(
            url,
            WebUrlConfig.collectSessionCookies(includeReferer = false),
            PageItemsCallback(url)
        )
    }

    var loadTimestamp = 0L

    /**
     * One lazily built handler shared by all WebView loads; its interface is removed again as soon
     * as processHTML runs.
     */
    val cache by lazy { JsHtmlHandler() }

    fun fetchStoriesPage(url: String) {
        // Raised before sending, so PageLoadThread, which starts afterwards, cannot see an idle
        // state.
        scriptPending = true
        DirectHttpManager.getInstance().post(
            FeedUrlBuilder.baseUrl,
            FeedUrlBuilder.buildQuery(url),
            FeedUrlBuilder.buildHeaders(),
            ListRefreshCallback(url)
        )
    }

    /**
     * Second stage. resetState clears the first stage's running and parsing flags, then the
     * enabled requests raise their own flags before the thread starts. With neither stories nor
     * media enabled, the thread finds every flag down at once and goes straight to the shortcode
     * lookup or the error.
     */
    private fun loadPageInBackground(url: String) {
        val thread = PageLoadThread()
        thread.url = url
        resetState()
        val app = AdmApp.instance
        if (app.storiesEnabled) {
            fetchStoriesPage(url)
        }
        if (app.mediaEnabled) {
            fetchMediaPage(url)
        }
        thread.start()
    }

    /**
     * Used when there is no token. parsing is raised first; the owner page is then fetched so
     * OwnerUrlCallback can store the cookie and token and re-enter fetchWithOwnerCheck.
     */
    fun loadOwnerPage(url: String) {
        parsing = true
        DirectHttpManager.getInstance().get(
            DownloadParams.basePath,
            DownloadParams.buildParams("", 0),
            OwnerUrlCallback(url)
        )
    }

    /**
     * Post request used when no owner is known; StoryCallback either fills items or lowers
     * parsing.
     */
    fun fetchStoryViaWeb(url: String) {
        val postUrl = DownloadParams.postUrl
        val app = AdmApp.instance
        DirectHttpManager.getInstance().post(
            postUrl,
            DownloadParams.buildExtraParams(url, app.token, 2),
            DownloadParams.buildParams(app.cookie, 2),
            StoryCallback(url)
        )
    }

    fun fetchMediaPage(url: String) {
        // Raised before sending; MediaListCallback either fills items or lowers it.
        webLoading = true
        DirectHttpManager.getInstance().post(
            RegionKeys.requestUrl,
            RegionKeys.buildHeaders(url),
            RegionKeys.buildForm(checkAuth = true),
            MediaListCallback(url)
        )
    }

    /**
     * OwnerListCallback receives the owner and shortcode along with the link.
     */
    fun fetchOwnerPosts(url: String, owner: InsOwner, shortCode: String) {
        val postUrl = DownloadParams.postUrl
        val app = AdmApp.instance
        DirectHttpManager.getInstance().post(
            postUrl,
            DownloadParams.buildExtraParams(url, app.token, 2),
            DownloadParams.buildParams(app.cookie, 2),
            OwnerListCallback(owner, url, shortCode)
        )
    }

    /**
     * With an empty token this defers to loadOwnerPage. That call returns here only once cookie
     * and token are both set, so the second pass takes the token branch. parsing is raised on both
     * paths before any request is sent.
     */
    private fun fetchWithOwnerCheck(url: String) {
        val app = AdmApp.instance
        val token = app.token
        if (TextUtils.isEmpty(token)) {
            loadOwnerPage(url)
        } else {
            parsing = true
            if (owner != null) {
                val shortCodeMarker =
                    StringDecoder.decode("", "")
                // Keeps the text before the first marker; if the link starts with the marker, the
                // result is empty.
                val cleanedUrl = if (url.contains(shortCodeMarker)) {
                    url.split(shortCodeMarker)[0]
                } else {
                    url
                }
                val shortCodeMarker2 =
                    StringDecoder.decode("", "")
                // Drops the trailing marker by cutting at its last occurrence.
                val finalUrl = if (cleanedUrl.endsWith(shortCodeMarker2)) {
                    cleanedUrl.substring(
                        0,
                        cleanedUrl.lastIndexOf(shortCodeMarker2)
                    )
                } else {
                    cleanedUrl
                }
                val slashMarker =
                    StringDecoder.decode("", "")
                val lastSlashIndex = finalUrl.lastIndexOf(slashMarker)
                // Takes the text after the last slash marker. With no marker, lastIndexOf gives -1
                // and -1 + 1 = 0, so the whole string becomes the shortcode.
                val shortCode = finalUrl.substring(lastSlashIndex + 1)
                fetchOwnerPosts(url, owner!!, shortCode)
            } else {
                fetchStoryViaWeb(url)
            }
        }
    }

    fun fetchUserFeed(url: String) {
        // Raised before sending, so PageParseThread waits for ListSaveCallback.
        running = true
        DirectHttpManager.getInstance().post(
            HeaderParams.basePath,
            HeaderParams.buildQuery(url),
            HeaderParams.buildHeaders(),
            ListSaveCallback(url)
        )
    }

    /**
     * Reports straight to callback through FallbackListCallback rather than through items, so no
     * polling thread takes part.
     */
    private fun fetchWithReferer(referer: String, url: String) {
        DirectHttpManager.getInstance().get(
            WebUrlConfig.buildApiUrl(referer),
            WebUrlConfig.collectSessionCookies(includeReferer = true),
            FallbackListCallback(url)
        )
    }

    /**
     * First HTTP stage. Both requests, when enabled, raise their flags synchronously before
     * thread.start, so the thread's first check cannot miss them. With neither enabled, the thread
     * moves straight to loadPageInBackground.
     */
    private fun startParseThread(url: String) {
        val thread = PageParseThread()
        thread.url = url
        val app = AdmApp.instance
        if (app.userFeedEnabled) {
            fetchUserFeed(url)
        }
        if (app.ownerCheckEnabled) {
            fetchWithOwnerCheck(url)
        }
        thread.start()
    }

    fun openWebView(url: String) {
        loadHtmlInWebView(url)
    }

    /**
     * HTML route. It trims the link as the shortcode path does but keeps the full path, appends
     * WebUrlConfig's suffix, and passes the original link to ItemListResultCallback.
     */
    fun fetchHtmlFromUrl(url: String) {
        val shortCodeMarker2 =
            StringDecoder.decode("", "")
        val cleanUrl =
            if (url.contains(shortCodeMarker2)) {
                url.split(shortCodeMarker2)[0]
            } else {
                url
            }
        val shortCodeMarker3 =
            StringDecoder.decode("", "")
        val prepareUrl =
            if (cleanUrl.endsWith(shortCodeMarker3)) {
                cleanUrl.substring(0, cleanUrl.lastIndexOf(shortCodeMarker3))
            } else {
                cleanUrl
            }
        val finalUrl = WebUrlConfig.withSuffix(prepareUrl)
        DirectHttpManager.getInstance().get(
            finalUrl,
            WebUrlConfig.getBaseHeaders(),
            ItemListResultCallback(url)
        )
    }

    /**
     * Last strategy of PageLoadThread. It trims the link the same way and takes the shortcode
     * after the last slash marker to build the mirror URL; running is raised here and
     * BaseUrlCallback lowers it.
     */
    private fun parseShortcodeAndFetch(url: String) {
        running = true
        val shortCodeMarker2 =
            StringDecoder.decode("", "")
        val cleanUrl =
            if (url.contains(shortCodeMarker2)) {
                url.split(shortCodeMarker2)[0]
            } else {
                url
            }
        var prepareUrl = cleanUrl
        val shortCodeMarker3 =
            StringDecoder.decode("", "")
        prepareUrl =
            if (prepareUrl.endsWith(shortCodeMarker3)) {
                prepareUrl.substring(
                    0,
                    prepareUrl.lastIndexOf(shortCodeMarker3)
                )
            } else {
                prepareUrl
            }
        val lastSlashIndex = prepareUrl.lastIndexOf(
            StringDecoder.decode(
                "",
                ""
            )
        )
        val shortCode = prepareUrl.substring(lastSlashIndex + 1)
        val finalUrl = BaseUrls.buildMirrorUrl(shortCode)
        DirectHttpManager.getInstance().get(
            finalUrl,
            BaseUrls.getUrlMap(),
            BaseUrlCallback(url)
        )
    }

    private fun fetchWithFallback(url: String) {
        // htmlMode selects the single HTML request; otherwise the two-stage request threads run.
        if (AdmApp.instance.htmlMode) {
            fetchHtmlFromUrl(url)
        } else {
            startParseThread(url)
        }
    }

    /**
     * Clears only the four in-flight flags; items, owner and sourceName stay as they are.
     */
    fun resetState() {
        scriptPending = false
        parsing = false
        running = false
        webLoading = false
    }

    /**
     * Clears the previous load's result first, so the new threads cannot report a stale items
     * value. A null apiKey selects the HTTP strategies, and any other value the WebView.
     */
    fun startLoad(url: String, callback: DownloadListener) {
        this.callback = callback
        sourceName = ""
        this.items = null
        this.owner = null
        resetState()
        if (AdmApp.instance.apiKey == null) {
            fetchWithFallback(url)
        } else {
            openWebView(url)
        }
    }

    // Intentionally does nothing.
    fun updateFlag(flag: Boolean) {}

    // Waits for the parse requests; falls back to the background page load when none is running.
    class PageParseThread : Thread() {
        var url = ""

        var finished = false

        /**
         * Polls without pausing until it has either handed items over or started the second stage.
         */
        override fun run() {
            super.run()
            while (!finished) {
                // Every first-stage request finished without items, so the second stage is started
                // exactly once.
                if (!running && !parsing && items == null) {
                    finished = true
                    AdmApp.instance.isDownloading = false
                    loadPageInBackground(url)
                } else {
                    try {
                        // Reads the volatile field once into a local, so the null check and the
                        // hand-over see the same list.
                        val items = items
                        if (items != null) {
                            AdmApp.instance.isDownloading = false
                            callback?.onItemsLoaded(ObjectCopier.copyList(items), url, sourceName)
                            finished = true
                        }
                    } catch (e: Exception) {
                        // An exception while handing items over moves on to the second stage
                        // instead of ending the load.
                        e.printStackTrace()
                        finished = true
                        AdmApp.instance.isDownloading = false
                        loadPageInBackground(url)
                    }
                }
            }
        }
    }

    class JsHtmlHandler {

        /**
         * The injected script calls this on a WebView thread. The work moves to the UI thread
         * because the WebView may only be touched there.
         */
        @JavascriptInterface
        fun processHTML(html: String?, url: String) {
            ThreadUtils.runOnUiThread {
                // From here on, the page cannot call processHTML until loadHtmlInWebView adds the
                // interface again.
                WebViewHolder.getInstance().getConfiguredWebView().removeJavascriptInterface(
                    StringDecoder.decode("", "")
                )
                if (html != null && !TextUtils.isEmpty(html)) {
                    val pattern = Pattern.compile(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                    val matcher = pattern.matcher(html)
                    // First pattern: the match has two substrings removed and its first and last
                    // characters cut, then it is parsed as a post.
                    if (matcher.find()) {
                        val result = matcher.group()
                        val cleaned = result
                            .replace(
                                StringDecoder.decode(
                                    "",
                                    ""
                                ), ""
                            )
                            .replace(StringDecoder.decode("", ""), "")
                        // Needs the cleaned match to be at least two characters long, otherwise
                        // substring throws.
                        val json = cleaned.substring(1, cleaned.length - 1)
                        val parsed = WebViewParser.parseWebViewPost(json, url)
                        // A null or empty parse result falls back to the plain HTTP request, and
                        // so does every other miss below.
                        if (parsed != null && parsed.size > 0) {
                            callback?.onItemsLoaded(
                                parsed,
                                url,
                                StringDecoder.decode("", "")
                            )
                            AdmApp.instance.isDownloading = false
                        } else {
                            fetchRemoteHtml(url)
                        }
                    } else {
                        val pattern2 = Pattern.compile(
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                        val matcher2 = pattern2.matcher(html)
                        // Second pattern: the cleaned match is parsed without trimming its ends.
                        if (matcher2.find()) {
                            val result2 = matcher2.group()
                            val cleaned2 = result2
                                .replace(
                                    StringDecoder.decode(
                                        "",
                                        ""
                                    ), ""
                                )
                                .replace(
                                    StringDecoder.decode(
                                        "",
                                        ""
                                    ), ""
                                )
                            val parsed2 = WebViewParser.parseWebViewNoItems(cleaned2, url)
                            if (parsed2 != null && parsed2.size > 0) {
                                callback?.onItemsLoaded(
                                    parsed2,
                                    url,
                                    StringDecoder.decode("", "")
                                )
                                AdmApp.instance.isDownloading = false
                            } else {
                                fetchRemoteHtml(url)
                            }
                        } else {
                            fetchRemoteHtml(url)
                        }
                    }
                } else {
                    fetchRemoteHtml(url)
                }
            }
        }
    }

    // Waits for the page requests; falls back to the shortcode lookup or reports an error when none is running.
    class PageLoadThread : Thread() {
        var url = ""

        var finished = false

        override fun run() {
            super.run()
            while (!finished) {
                // An outstanding stories or media request, or items already present, keeps the
                // thread waiting.
                if (scriptPending || webLoading || items != null) {
                    try {
                        val items = items
                        if (items != null) {
                            AdmApp.instance.isDownloading = false
                            callback?.onItemsLoaded(ObjectCopier.copyList(items), url, sourceName)
                            finished = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AdmApp.instance.isDownloading = false
                        // Unlike the first stage, an exception here ends the load with an error.
                        callback?.onError(url)
                        finished = true
                    }
                } else {
                    // Nothing is outstanding and there are no items. The thread sends one
                    // shortcode request if that is enabled, otherwise reports the error, and stops
                    // either way.
                    val app = AdmApp.instance
                    if (app.shortcodeEnabled) {
                        parseShortcodeAndFetch(url)
                    } else {
                        app.isDownloading = false
                        callback?.onError(url)
                    }
                    finished = true
                }
            }
        }
    }

    // After the HTML request: hand the items on, else the next strategy (the request threads).
    fun dispatchStart(url: String) {
        startParseThread(url)
    }

    // The last strategy failed: the load ends with an error.
    fun handleLoadFailure(url: String) {
        AdmApp.instance.isDownloading = false
        callback?.onError(url)
    }

    // The owner page's cookies and token; with both, the owner request goes on, else it ends.
    class OwnerUrlCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, v: Response?, body: String?) {
            if (v != null) {
                // A null response leaves the stored cookie as it was. Otherwise the cookie is
                // rebuilt from the first part of each header value, each followed by the
                // delimiter.
                val cookies = v.headers(StringDecoder.decode("", ""))
                val builder = StringBuilder()
                for (cookie in cookies) {
                    builder.append(cookie.split(StringDecoder.decode("", ""))[0]).append(StringDecoder.decode("", ""))
                }
                AdmApp.instance.cookie = builder.toString()
            }
            if (body != null) {
                // The token is overwritten by whatever the parser extracts from this body.
                AdmApp.instance.token = ProfileMediaParser.extractToken(body)
            }
            val app = AdmApp.instance
            // The chain continues only when both values are set; otherwise parsing is lowered so
            // PageParseThread can move on.
            if (!TextUtils.isEmpty(app.cookie) && !TextUtils.isEmpty(app.token)) {
                fetchWithOwnerCheck(url)
            } else {
                parsing = false
            }
        }

        override fun onFailure(c: Call?, e: Exception?, v: Response?) {
            parsing = false
        }
    }

    // The post request without a known owner.
    class StoryCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, v: Response?, body: String?) {
            // owner was null when this request was sent; the parser receives its current value.
            val parsed = if (body != null) ProfileMediaParser.extractPostItems(body, url, owner) else null
            if (parsed != null && parsed.size > 0) {
                // sourceName is written before items, because the polling thread acts as soon as
                // items is non-null.
                sourceName = DownloadParams.simpleName
                items = parsed
            } else {
                parsing = false
            }
        }

        override fun onFailure(c: Call?, e: Exception?, v: Response?) {
            parsing = false
        }
    }

    class MediaListCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, v: Response?, body: String?) {
            // Passes the current owner, which may be null.
            val parsed = if (body != null) PostMediaParser.extractItems(body, owner, url) else null
            if (parsed != null && parsed.size > 0) {
                // Written before items for the same reason as in StoryCallback.
                sourceName = RegionKeys.getClassName()
                items = parsed
            } else {
                webLoading = false
            }
        }

        override fun onFailure(c: Call?, e: Exception?, v: Response?) {
            webLoading = false
        }
    }

    class FallbackListCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, v: Response?, body: String?) {
            val parsed = if (body != null) {
                // A missing owner is replaced by one built from five empty strings, so the parser
                // always gets a non-null owner.
                SuperSaveParser.parseSuperSaveItems(body, owner ?: InsOwner("", "", "", "", ""), url)
            } else null
            if (parsed != null && parsed.size > 0) {
                AdmApp.instance.isDownloading = false
                callback?.onItemsLoaded(parsed, url, WebUrlConfig.className)
            } else {
                handleLoadFailure(url)
            }
        }

        override fun onFailure(c: Call?, e: Exception?, v: Response?) {
            handleLoadFailure(url)
        }
    }

    // The shortcode mirror page, the last strategy: its items or the error.
    class BaseUrlCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, v: Response?, body: String?) {
            // running is lowered first on both paths. The result goes straight to callback because
            // PageLoadThread has already stopped.
            running = false
            val parsed = if (body != null) InsPageParser.parseItems(body, url) else null
            if (parsed != null && parsed.size > 0) {
                AdmApp.instance.isDownloading = false
                callback?.onItemsLoaded(parsed, url, BaseUrls.className)
            } else {
                handleLoadFailure(url)
            }
        }

        override fun onFailure(c: Call?, e: Exception?, v: Response?) {
            running = false
            handleLoadFailure(url)
        }
    }

    // Keeps the page's navigation in the off-screen WebView.
    class PageWebViewClient : WebViewClient()

    // When the page is loaded, runs the script that hands its HTML to processHTML (once).
    class PageChromeClient(private val url: String) : WebChromeClient() {
        private var injected = false

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress can reach 100 more than once. injected limits the script to one run per
            // client, and each load builds a new client.
            if (newProgress == 100 && !injected) {
                injected = true
                view.evaluateJavascript(StringDecoder.decode("", ""), null)
            }
        }
    }
}
