/*
 * Resolves a user-supplied link into an owner record and hands it to a download controller.
 * fetchOwner validates the link with normalizeUrl, raises the app-wide isDownloading flag and
 * dispatches on link kind. Profile links go to fetchRedirect, which falls back to fetchJson when
 * it gets no owner id. Share links go to fetchHtml, which reads owner fields out of JSON embedded
 * in the page. Every request is asynchronous through DirectHttpManager callbacks, so results reach
 * the listener or a controller rather than a return value. In this file the flag is cleared only
 * on paths that also call onError.
 */
package app.download.controller

import android.text.TextUtils
import com.cynero.download.AdmApp
import com.cynero.download.bean.InsOwner
import com.blankj.utilcode.util.RegexUtils
import app.instagram.parse.InsPageParser
import app.text.StringDecoder
import app.util.DirectHttpManager
import java.net.URLDecoder
import java.util.regex.Pattern
import org.json.JSONObject
import okhttp3.Call
import okhttp3.Response

/**
 * The listener is never called for success here; it is passed to whichever loader or controller
 * ends up handling the link.
 */
class OwnerFetcher(
    val listener: DownloadListener
) {

    fun fetchOwner(rawUrl: String) {
        val normalized = normalizeUrl(rawUrl)
        // A rejected link reports onError with an empty string, unlike the later failure paths,
        // which pass the URL.
        if (normalized == null) {
            AdmApp.instance.isDownloading = false
            listener.onError("")
            return
        }

        // The flag is set before any request starts, so it is already true while the callbacks
        // run.
        AdmApp.instance.isDownloading = true
        when {
            // The profile branch passes the raw URL on, not the normalized one, so the user name
            // is extracted from what the user typed.
            UrlStringUtils.isProfileLink(normalized) -> fetchRedirect(rawUrl)
            UrlStringUtils.isShareLink(normalized) -> fetchHtml(normalized)
            else -> InsWebLoader.startLoad(normalized, listener)
        }
    }

    // Returns the supported form of the URL, or null when it cannot be fetched.
    fun normalizeUrl(rawUrl: String): String? {
        // This treats null and empty input the same way, so both return null.
        if (TextUtils.isEmpty(rawUrl)) return null
        // By operator precedence this rejects a link that starts with neither of the first two
        // prefixes, or one that starts with the third prefix even if it also matches an accepted
        // one.
        if (!rawUrl.startsWith(StringDecoder.decode("", "")) && !rawUrl.startsWith(StringDecoder.decode("", "")) || rawUrl.startsWith(StringDecoder.decode("", ""))) return null
        if (!RegexUtils.isMatch(StringDecoder.decode("", ""), rawUrl)) return null
        // The substring swap runs only when the marker is present; otherwise the input is returned
        // unchanged.
        return if (rawUrl.contains(StringDecoder.decode("", ""))) rawUrl.replace(StringDecoder.decode("", ""), StringDecoder.decode("", "")) else rawUrl
    }

    /**
     * A null body, an owner without an id, or a transport failure all continue with fetchJson, so
     * this request never ends the chain by itself.
     */
    private fun fetchRedirect(url: String) {
        val username = UrlStringUtils.extractUserName(url)
        val fallback = BaseUrls.buildFallbackUrl(username)
        val headers = BaseUrls.getUrlMap()
        DirectHttpManager.getInstance().get(fallback, headers, object : DirectHttpManager.ResultCallback {
            override fun onSuccess(call: Call?, response: Response?, body: String?) {
                val owner = if (body != null) InsPageParser.parseOwner(body) else null
                if (owner == null || TextUtils.isEmpty(owner.id)) {
                    fetchJson(url)
                } else {
                    InsDownloadController.startLoad(owner, url, listener)
                }
            }

            override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                fetchJson(url)
            }
        })
    }

    /**
     * This is the last attempt for profile links, so every outcome calls
     * InsDownloadController.startLoad, even with an owner whose fields are all empty.
     */
    private fun fetchJson(url: String) {
        val username = UrlStringUtils.extractUserName(url)
        val apiUrl = WebUrlConfig.buildUrl(username)
        val headers = WebUrlConfig.getBaseCookies()
        DirectHttpManager.getInstance().get(apiUrl, headers, object : DirectHttpManager.ResultCallback {
            override fun onSuccess(call: Call?, response: Response?, body: String?) {
                var owner = InsOwner("", "", "", "", "")
                // This flag makes sure startLoad runs exactly once. It is set before the call, so
                // an exception thrown from inside startLoad is caught below and does not trigger
                // the second call at the bottom.
                var fallbackStarted = false
                if (body != null) {
                    try {
                        val matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(body)
                        if (matcher.find()) {
                            val idPart = matcher.group()
                                .replace(Regex(StringDecoder.decode("", "")), "")
                                .replace(Regex(StringDecoder.decode("", "")), "")
                                .replace(Regex(StringDecoder.decode("", "")), "")
                            owner.id = idPart
                        }
                        val profileMatcher = Pattern.compile(StringDecoder.decode("", "")).matcher(body)
                        if (profileMatcher.find()) {
                            // Only the text before the first separator is kept, and then each
                            // decoded pattern is stripped from it.
                            val rawProfile = profileMatcher.group().split(StringDecoder.decode("", ""))[0]
                            val cleaned = rawProfile.replace(Regex(StringDecoder.decode("", "")), "")
                                .replace(Regex(StringDecoder.decode("", "")), "")
                            owner.profileUrl = cleaned.replace(Regex(StringDecoder.decode("", "")), "")
                                .replace(StringDecoder.decode("", ""), "")
                        }
                        // The user name is assigned only if the matching above did not throw. If
                        // it did, the fallback owner keeps an empty userName.
                        owner.userName = username
                        if (!TextUtils.isEmpty(owner.id)) {
                            fallbackStarted = true
                            InsDownloadController.startLoad(owner, url, listener)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                // This also covers a null body, a missing id, and an exception before the first
                // startLoad; each one passes the partly filled owner.
                if (!fallbackStarted) {
                    InsDownloadController.startLoad(owner, url, listener)
                }
            }

            override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                val owner = InsOwner("", "", "", "", "")
                InsDownloadController.startLoad(owner, url, listener)
            }
        })
    }

    /**
     * The same method is called again with a rebuilt URL when the page has neither embedded block.
     * Whether that recurses further depends on the rebuilt URL containing the marker checked
     * below.
     */
    private fun fetchHtml(url: String) {
        val headers = WebUrlConfig.getBaseHeaders()
        DirectHttpManager.getInstance().get(url, headers, object : DirectHttpManager.ResultCallback {
            override fun onSuccess(call: Call?, response: Response?, body: String?) {
                // This returns without calling the listener or clearing isDownloading.
                if (response == null || body == null) return
                // With OkHttp, response.request() is the request that produced the final response,
                // so this is the URL after any redirects.
                val requestUrl = URLDecoder.decode(response.request().url().toString())
                val target = if (requestUrl.startsWith(StringDecoder.decode("", ""))) {
                    requestUrl.replace(StringDecoder.decode("", ""), "")
                        .replace(StringDecoder.decode("", ""), "")
                } else {
                    UrlStringUtils.stripPrefixes(requestUrl)
                }
                if (TextUtils.isEmpty(target)) return
                val matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(body)
                if (matcher.find()) {
                    // This drops a leading prefix by its length, which assumes the match begins
                    // with that decoded prefix.
                    val slice = matcher.group().substring(StringDecoder.decode("", "").length)
                        .replace(StringDecoder.decode("", ""), "")
                    try {
                        val json = JSONObject(slice)
                        // The path is object, then array, then element 0, then object. A missing
                        // key or an empty array throws, and the catch falls back to loading by
                        // target alone.
                        val data = json
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONArray(StringDecoder.decode("", ""))
                            .getJSONObject(0)
                            .getJSONObject(StringDecoder.decode("", ""))
                        val owner = InsOwner("", "", "", "", "")
                        owner.id = data.getString(StringDecoder.decode("", ""))
                        owner.userName = data.getString(StringDecoder.decode("", ""))
                        owner.fullName = owner.userName
                        owner.profileUrl = data.getString(StringDecoder.decode("", ""))
                        DownloadController.startFetch(owner, target, url, listener)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DownloadController.startLoadWithCallback(target, url, listener)
                    }
                    return
                }
                // This is a second embedded-data format, tried only when the first pattern finds
                // nothing.
                val jsMatcher = Pattern.compile(StringDecoder.decode("", "")).matcher(body)
                if (jsMatcher.find()) {
                    val block = jsMatcher.group()
                        .replace(StringDecoder.decode("", ""), "")
                    try {
                        val obj = JSONObject(block)
                        val owner = InsOwner("", "", "", "", "")
                        owner.id = obj.getString(StringDecoder.decode("", ""))
                        owner.userName = obj.getString(StringDecoder.decode("", ""))
                        owner.fullName = owner.userName
                        owner.profileUrl = obj.getString(StringDecoder.decode("", ""))
                        DownloadController.startFetch(owner, target, url, listener)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DownloadController.startLoadWithCallback(target, url, listener)
                    }
                } else if (!url.contains(StringDecoder.decode("", ""))) {
                    // This builds a new page URL from a decoded base plus the target and a
                    // trailing slash, then retries the HTML fetch.
                    val fallback = StringDecoder.decode("", "") + target + "/"
                    fetchHtml(fallback)
                } else {
                    DownloadController.startLoadWithCallback(target, url, listener)
                }
            }

            // The failed response's request URL is used to recover a target, so an error without a
            // response goes straight to onError.
            override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                val failUrl = response?.request()?.url()?.url()?.toString()
                if (failUrl == null || TextUtils.isEmpty(failUrl)) {
                    AdmApp.instance.isDownloading = false
                    listener.onError(url)
                    return
                }
                // Two accepted prefixes are each cleaned with their own pair of removals. Any
                // other URL ends in onError.
                if (failUrl.startsWith(StringDecoder.decode("", ""))) {
                    val cleaned = failUrl.replace(StringDecoder.decode("", ""), "")
                        .replace(StringDecoder.decode("", ""), "")
                    DownloadController.startLoadWithCallback(cleaned, url, listener)
                } else if (failUrl.startsWith(StringDecoder.decode("", ""))) {
                    val cleaned = failUrl.replace(StringDecoder.decode("", ""), "")
                        .replace(StringDecoder.decode("", ""), "")
                    DownloadController.startLoadWithCallback(cleaned, url, listener)
                } else {
                    AdmApp.instance.isDownloading = false
                    listener.onError(url)
                }
            }
        })
    }
}
