/*
 * Turns HTTP response bodies into lists of InsItem and routes the result through state kept on
 * InsWebLoader. Each nested class is a DirectHttpManager.ResultCallback for one kind of fetch and
 * uses its own parser. The delegated properties below read and write InsWebLoader directly, so a
 * callback that sets items or clears a flag changes that shared object. ItemListResultCallback and
 * PageItemsCallback hand items to the listener and clear AdmApp.instance.isDownloading, or pass
 * the url on to InsWebLoader's failure handling. The other three store items and clear one busy
 * flag.
 */
package app.download.controller

import android.text.TextUtils
import app.codec.UrlDecoder
import app.instagram.parse.IgDownloaderParser
import app.instagram.parse.InsPageParser
import app.instagram.parse.InstagramParser
import app.instagram.parse.ProfileMediaParser
import app.instagram.parse.SnapInstaParser
import app.text.StringDecoder
import app.util.DirectHttpManager
import app.download.controller.InsWebLoader.dispatchStart
import app.download.controller.InsWebLoader.handleLoadFailure
import com.cynero.download.AdmApp
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.Response

object DownloadCoordinator {
    val TAG = HeaderParams.simpleName

    private var callback: DownloadListener? = null
    /**
     * Delegating to InsWebLoader::sourceName means no separate copy is held here; the same holds
     * for the four properties below.
     */
    var sourceName by InsWebLoader::sourceName
    var scriptPending by InsWebLoader::scriptPending

    private var owner: InsOwner? = null
    var items by InsWebLoader::items

    var running by InsWebLoader::running
    var parsing by InsWebLoader::parsing

    private val htmlHandler by lazy { InsWebLoader.JsHtmlHandler() }

    /**
     * The listener lives on InsWebLoader, and getCallback reads it from there, so every callback
     * class below reports to the same listener.
     */
    fun setCallback(listener: DownloadListener?) {
        InsWebLoader.callback = listener
    }

    fun getCallback(): DownloadListener? {
        return InsWebLoader.callback
    }

    fun setOwner(owner: InsOwner?) {
        InsWebLoader.owner = owner
    }

    /**
     * Tries two regex extractions in turn, then whole-page HTML parsing. A null body, an empty
     * result or a network failure all end in dispatchStart(url).
     */
    class ItemListResultCallback(private val url: String) :
        DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call, v: Response, body: String?) {
            var parsed: List<InsItem>? = null
            if (body != null) {
                val m = Pattern.compile(StringDecoder.decode("", ""))
                    .matcher(body)
                if (m.find()) {
                    val json = m.group()
                    // Cuts a fixed 38-character prefix and 11-character suffix from the match, so
                    // the match must be at least 49 characters. For example, a 100-character match
                    // keeps indices 38 through 88.
                    val inner = json.substring(38, json.length - 11)
                    // An empty or sentinel inner string means no embed data, so the full body is
                    // parsed as HTML instead.
                    parsed =
                        if (!TextUtils.isEmpty(inner) && inner != StringDecoder.decode(
                                "",
                                ""
                            )
                        ) {
                            InstagramParser.parseEmbedItems(inner, url)
                        } else {
                            InstagramParser.parseHtmlItems(body, url)
                        }
                } else {
                    // Any exception in this branch is printed and leaves parsed null, which sends
                    // control to dispatchStart below.
                    try {
                        val typeMatcher =
                            Pattern.compile(StringDecoder.decode("", ""))
                                .matcher(body)
                        if (typeMatcher.find()) {
                            val json = typeMatcher.group()
                            val json2 =
                                json.replace(StringDecoder.decode("", ""), "", false)
                            // Removes all occurrences of the decoded token, then drops the first
                            // and last character. A json2 shorter than 2 characters throws here
                            // and is caught below.
                            val json3 = json2.substring(1, json2.length - 1)
                            val realJson = UrlDecoder.decode(json3)
                            parsed = InstagramParser.parseContextItems(realJson, url)
                        } else {
                            parsed = InstagramParser.parseHtmlItems(body, url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The owner is parsed from the whole body whenever a body exists, whichever path
                // ran and even if no items were found.
                setOwner(InstagramParser.parseOwner(body))
            }
            if (parsed != null && parsed.size > 0) {
                // isDownloading is cleared before the listener is told, so listener code sees the
                // flag already false.
                AdmApp.instance.isDownloading = false
                getCallback()?.onItemsLoaded(parsed, url, StringDecoder.decode("", ""))
            } else {
                dispatchStart(url)
            }
        }

        override fun onFailure(c: Call?, e: Exception, v: Response?) {
            dispatchStart(url)
        }
    }

    /**
     * Uses a single parser. A null body, an empty list or a failure all go to
     * handleLoadFailure(url).
     */
    class PageItemsCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call, v: Response, body: String?) {
            val parsed: List<InsItem>? = if (body != null) {
                InsPageParser.parseItems(body, url)
            } else {
                null
            }
            if (parsed != null && parsed.size > 0) {
                getCallback()?.onItemsLoaded(parsed, url, StringDecoder.decode("", ""))
                // Unlike ItemListResultCallback, the flag is cleared only after onItemsLoaded
                // returns.
                AdmApp.instance.isDownloading = false
            } else {
                handleLoadFailure(url)
            }
        }

        override fun onFailure(c: Call?, e: Exception, v: Response?) {
            handleLoadFailure(url)
        }
    }

    /**
     * Stores parsed items on InsWebLoader instead of notifying success. scriptPending is cleared
     * on every path, and onError with an empty message fires only when nothing was parsed.
     */
    class ListRefreshCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call, v: Response, html: String?) {
            var success = false
            if (html != null) {
                val parsed = SnapInstaParser.parseMedias(html, url)
                if (parsed.size > 0) {
                    // sourceName is set together with items to record which parser produced them.
                    sourceName = FeedUrlBuilder.className
                    items = parsed
                    scriptPending = false
                    success = true
                } else {
                    scriptPending = false
                }
            }
            if (!success) {
                scriptPending = false
                getCallback()?.onError(url, "")
            }
        }

        override fun onFailure(c: Call?, e: Exception, v: Response?) {
            scriptPending = false
            getCallback()?.onError(url, "")
        }
    }

    /**
     * Same storage pattern, but clears running, and failures reach no listener.
     */
    class ListSaveCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call, v: Response, html: String?) {
            if (html != null) {
                val parsed = IgDownloaderParser.parseDownloaderItems(html, url)
                if (parsed.size > 0) {
                    sourceName = HeaderParams.simpleName
                    items = parsed
                    running = false
                } else {
                    running = false
                }
            } else {
                running = false
            }
        }

        override fun onFailure(c: Call?, e: Exception, v: Response?) {
            running = false
        }
    }

    /**
     * All three arguments are nullable, yet onSuccess applies !! to each when a body arrives, so
     * they must be non-null or a NullPointerException is thrown.
     */
    class OwnerListCallback(
        owner: InsOwner?,
        url: String?,
        shortCode: String?
    ) : DirectHttpManager.ResultCallback {
        private val owner: InsOwner?
        private val url: String?
        private val shortCode: String?

        init {
            this.owner = owner
            this.url = url
            this.shortCode = shortCode
        }

        override fun onSuccess(call: Call, v: Response, body: String?) {
            if (body != null) {
                val parsed =
                    ProfileMediaParser.extractProfileItems(body, owner!!, url!!, shortCode!!)
                if (parsed.size > 0) {
                    sourceName =
                        DownloadParams.simpleName
                    items = parsed
                    // parsing is cleared on every path, so a stored or empty result both end the
                    // busy state.
                    parsing = false
                } else {
                    parsing = false
                }
            } else {
                parsing = false
            }
        }

        override fun onFailure(c: Call?, e: Exception, v: Response?) {
            parsing = false
        }
    }

}
