package app.download.controller

import android.text.TextUtils
import app.codec.UrlDecoder
import app.http.Call
import app.http.Response
import app.instagram.parse.IgDownloaderParser
import app.instagram.parse.ProfileMediaParser
import app.instagram.parse.SnapInstaParser
import app.instagram.parse.VideoProfileExtractor
import app.text.StringDecoder
import app.util.DirectHttpManager
import com.cynero.download.AdmApp
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import java.util.regex.Pattern

object DownloadCoordinator {
    val TAG = HeaderParams.getTag()

    private var callback: DownloadListener? = null
    var pageActive = FeedUrlBuilder.buildUrl()
    var scriptPending = false

    private var owner: InsOwner? = null
    var items: List<InsItem>? = null

    var ownerIdle = false
    var ownerParsing = false

    private val htmlHandler by lazy { JsHtmlHandler() }

    fun setCallback(listener: DownloadListener?) {
        this.callback = listener
    }

    fun getCallback(): DownloadListener? {
        return callback
    }

    fun setOwner(owner: InsOwner?) {
        this.owner = owner
    }

    private class ItemListResultCallback(private val url: String) :
        DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call, v: Response, body: String?) {
            var tickets: List<InsItem>? = null
            if (body != null) {
                val m = Pattern.compile(StringDecoder.decode("", ""))
                    .matcher(body)
                if (m.find()) {
                    val json = m.group()
                    val inner = json.substring(38, json.length - 11)
                    tickets =
                        if (!TextUtils.isEmpty(inner) && inner != StringDecoder.decode(
                                "",
                                ""
                            )
                        ) {
                            VideoProfileExtractor.parseEmbedItems(inner, url)
                        } else {
                            VideoProfileExtractor.parseItems(body, url)
                        }
                } else {
                    try {
                        val typeMatcher =
                            Pattern.compile(StringDecoder.decode("", ""))
                                .matcher(body)
                        if (typeMatcher.find()) {
                            val json = typeMatcher.group()
                            val json2 =
                                json.replace(StringDecoder.decode("", ""), "", false)
                            val json3 = json2.substring(1, json2.length - 1)
                            val realJson = UrlDecoder.decode(json3)
                            TAG
                            StringBuilder().append(StringDecoder.decode("", "")).append(realJson)
                            tickets = VideoProfileExtractor.parseContextItems(realJson, url)
                        } else {
                            tickets = VideoProfileExtractor.parseItems(body, url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                setOwner(VideoProfileExtractor.parseOwner(body))
            }
            if (tickets != null && tickets.size > 0) {
                TAG
                StringDecoder.decode("", "")

                AdmApp.instance.isDownloading = false
                getCallback()?.onItemsLoaded(tickets, url, StringDecoder.decode("", ""))
            } else {
                TAG
                StringDecoder.decode("", "")
                dispatchStart(url)
            }
        }

        override fun onFailure(c: Call, e: Exception, v: Response) {
            TAG
            StringDecoder.decode("", "")
            dispatchStart(url)
        }
    }

    private class PageItemsCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call, v: Response, body: String?) {
            val tickets: List<InsItem>? = if (body != null) {
                VideoProfileExtractor.parsePageItems(body, url)
            } else {
                null
            }
            if (tickets != null && tickets.size > 0) {
                TAG
                StringDecoder.decode("", "")
                getCallback()?.onItemsLoaded(tickets, url, StringDecoder.decode("", ""))
                AdmApp.instance.isDownloading = false
            } else {
                TAG
                StringDecoder.decode("", "")
                handleLoadFailure(url)
            }
        }

        override fun onFailure(c: Call, e: Exception, v: Response) {
            TAG
            StringDecoder.decode("", "")
            handleLoadFailure(url)
        }
    }

    private class ListRefreshCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call, v: Response, html: String?) {
            var success = false
            if (html != null) {
                val parsed = SnapInstaParser.parseMedias(html, url)
                if (parsed.size > 0) {
                    TAG
                    StringDecoder.decode("", "")
                    pageActive = FeedUrlBuilder.buildUrl()
                    items = parsed
                    scriptPending = false
                    success = true
                } else {
                    TAG
                    StringDecoder.decode("", "")
                    scriptPending = false
                }
            }
            if (!success) {
                scriptPending = false
                getCallback()?.onError(url, "")
            }
        }

        override fun onFailure(c: Call, e: Exception, v: Response) {
            scriptPending = false
            getCallback()?.onError(url, "")
        }
    }

    private class ListSaveCallback(private val url: String) : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call, v: Response, html: String?) {
            if (html != null) {
                val parsed = IgDownloaderParser.parseDownloaderItems(html, url)
                if (parsed.size > 0) {
                    TAG
                    StringDecoder.decode("", "")
                    pageActive = HeaderParams.getTag()
                    items = parsed
                    ownerIdle = false
                } else {
                    TAG
                    StringDecoder.decode("", "")
                    ownerIdle = false
                }
            } else {
                TAG
                StringDecoder.decode("", "")
                ownerIdle = false
            }
        }

        override fun onFailure(c: Call, e: Exception, v: Response) {
            TAG
            StringDecoder.decode("", "")
            ownerIdle = false
        }
    }

    private class OwnerListCallback(
        o: InsOwner?,
        uid: String?,
        type: String?
    ) : DirectHttpManager.ResultCallback {
        private val owner: InsOwner?
        private val userId: String?
        private val type: String?

        init {
            this.owner = o
            this.userId = uid
            this.type = type
        }

        override fun onSuccess(call: Call, v: Response, body: String?) {
            if (body != null) {
                val parsed =
                    ProfileMediaParser.extractProfileItems(body, owner, userId, type)
                if (parsed.size > 0) {
                    TAG
                    StringDecoder.decode("", "")
                    pageActive =
                        DownloadParams.getSimpleName3()
                    items = parsed
                    ownerParsing = false
                } else {
                    TAG
                    StringDecoder.decode("", "")
                    ownerParsing = false
                }
            } else {
                TAG
                StringDecoder.decode("", "")
                ownerParsing = false
            }
        }

        override fun onFailure(c: Call, e: Exception, v: Response) {
            TAG
            StringDecoder.decode("", "")
            ownerParsing = false
        }
    }

}
