/*
 * Shows a bottom popup with four actions for a long-pressed web link: open, share, copy and
 * download. A caller first passes the URLs through setUrls or setPageUrl. These set the page URL,
 * the media URL and a validity flag, and hide the download button when that flag is false. Each
 * button ignores clicks that come within 500 ms of its own last accepted click, does its work,
 * then dismisses the popup. Download may pass through a permission request and a network prompt,
 * then reaches downloadVideo, which stores a new VideoTaskItem in TaskDatabase and posts it on
 * RxBus inside a TaskWrapper.
 */
package com.cynero.download.ui.pop.web

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import rxbus.RxBus
import com.cynero.download.AdmApp
import com.cynero.download.base.BasePopWithAnim
import com.cynero.download.bean.DownloadEntity
import com.cynero.download.ui.pop.home.NetworkPop
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.PermissionUtils
import com.jeffmony.downloader.model.VideoTaskItem
import com.tencent.mmkv.MMKV
import database.TaskDatabase
import downloader.video.insta.free.videodownload.R
import app.model.TaskWrapper
import app.model.TextFlag
import app.image.hide
import net.NetworkHelper
import net.UrlHelper
import app.cache.CacheUtils
import app.text.StringDecoder
import app.util.ShareIntents
import app.util.ToastHelper

class WebLongClickPop(context: Context) : BasePopWithAnim(context) {
    /**
     * Both URLs start as empty strings, not null, and both setters take only non-null strings.
     */
    private var pageUrl: String? = ""
    private var mediaUrl: String? = ""
    /**
     * True when mediaUrl may be downloaded; setUrls sets it from a URL regex check, while
     * setPageUrl takes it as given.
     */
    private var validUrl = false
    private var openButton: TextView? = null
    private var shareButton: TextView? = null
    private var copyButton: TextView? = null
    private var downloadButton: TextView? = null
    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        // findViewById can return null, so each listener below is attached only when its view
        // exists.
        openButton = findViewById(R.id.uh)
        shareButton = findViewById(R.id.us)
        copyButton = findViewById(R.id.tu)
        downloadButton = findViewById(R.id.uo)
        if (openButton != null) {
            openButton!!.setOnClickListener(object : View.OnClickListener {
                // Each listener keeps its own debounce state, and the start value of 0 lets the
                // first click through. Example: an accepted click at 1000 ms blocks one at 1400 ms
                // (a gap of 400, not over 500) but allows one at 1501 ms.
                var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 500) {
                        // Nothing is navigated here; the URL only goes out as a TextFlag on RxBus.
                        // The page URL wins whenever it is non-null, and the media URL is sent
                        // only if pageUrl is null and validUrl holds.
                        if (pageUrl != null) {
                            RxBus.post(TextFlag(pageUrl.toString()))
                        } else if (validUrl) {
                            RxBus.post(TextFlag(mediaUrl.toString()))
                        }
                        dismiss()
                        // The timestamp moves only on an accepted click, so ignored clicks do not
                        // extend the 500 ms window.
                        lastClickTime = currentTime
                    }
                }
            })
        }
        if (shareButton != null) {
            shareButton!!.setOnClickListener(object : View.OnClickListener {
                var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 500) {
                        // Shares the page URL, never the media URL; toString turns a null field
                        // into the text "null".
                        ShareIntents.shareText(baseContext, pageUrl.toString())
                        dismiss()
                        lastClickTime = currentTime
                    }
                }
            })
        }
        if (copyButton != null) {
            copyButton!!.setOnClickListener(object : View.OnClickListener {
                var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 500) {
                        // Copying and the confirmation toast share one try block, so a failure in
                        // either is only logged and the popup still closes.
                        try {
                            ClipboardUtils.copyText(
                                pageUrl.toString()
                            )
                            ToastHelper
                                .showToast(
                                    context.getString(
                                        R.string.cc
                                    )
                                )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        dismiss()
                        lastClickTime = currentTime
                    }
                }
            })
        }
        if (downloadButton != null) {
            downloadButton!!.setOnClickListener(object : View.OnClickListener {
                var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 500) {
                        // the permission request is only made up to API level 29
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            // When permission is granted, the download directory is created if it
                            // is missing, before the download starts; a denial only shows a toast.
                            PermissionUtils.permission(StringDecoder.decode("", ""))
                                .callback(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        val downloadDir = CacheUtils.getDownloadDir()
                                        if (!downloadDir.exists()) downloadDir.mkdirs()
                                        checkAndDownload()
                                    }

                                    override fun onDenied() {
                                        ToastHelper
                                            .showToast(
                                                getContext().getString(
                                                    R.string.uq
                                                )
                                            )
                                    }
                                }).request()
                        } else {
                            checkAndDownload()
                        }
                        // dismiss runs straight after request() without waiting for the permission
                        // result, so the callbacks above may fire after the popup has closed.
                        dismiss()
                        lastClickTime = currentTime
                    }
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.ep

    fun setUrls(pageUrl: String, mediaUrl: String) {
        this.pageUrl = pageUrl
        this.mediaUrl = mediaUrl
        // Needs a non-empty string that passes the URL regex; for example, an empty media URL
        // gives false and hides the download button.
        validUrl = !TextUtils.isEmpty(mediaUrl) && RegexUtils.isURL(mediaUrl)
        // The button is only ever hidden, never shown again. If initViews has not yet found the
        // button, nothing is hidden.
        if (!validUrl && downloadButton != null) {
            hide(downloadButton!!)
        }
    }

    /**
     * Uses one URL as both the page and the media URL and takes the caller's valid flag without
     * checking it.
     */
    fun setPageUrl(pageUrl: String, valid: Boolean) {
        this.pageUrl = pageUrl
        this.mediaUrl = pageUrl
        validUrl = valid
        if (!valid && downloadButton != null) {
            hide(downloadButton!!)
        }
    }

    private fun checkAndDownload() {
        // A stored MMKV boolean, true by default, decides whether network availability is checked
        // before downloading.
        val isAutoResume = MMKV.defaultMMKV().getBoolean(
            StringDecoder.decode(
                "",
                ""
            ), true
        )
        if (isAutoResume) {
            val isNetworkAvailable =
                NetworkHelper.isNetworkAvailable(AdmApp.instance.getApplicationContext())
            // With no network, NetworkPop asks the user, and downloadVideo runs only from its
            // onConfirm callback.
            if (!isNetworkAvailable) {
                NetworkPop(context).withListener(object : NetworkPop.Listener {
                    override fun onConfirm() {
                        downloadVideo()
                    }
                }).showPopupWindow()
            } else {
                downloadVideo()
            }
        } else {
            // With the setting off, the download starts with no network check.
            downloadVideo()
        }
    }

    private fun downloadVideo() {
        val entity = DownloadEntity()
        entity.isOther = true
        entity.otherUrl = mediaUrl.toString()
        // This lookup by media URL decides below whether the URL already has a task.
        val item = TaskDatabase.getInstance()
            .findTask(mediaUrl, "", "")
        // setPageUrl can mark a URL valid without a regex check, so this check is what keeps a
        // non-URL out of the database; such input only gets a toast.
        if (RegexUtils.isURL(mediaUrl)) {
            if (item != null) {
                // an existing task for this url gets a unique, time-stamped copy
                val currentTime = System.currentTimeMillis()
                val newTask = VideoTaskItem(
                    mediaUrl + "#" + currentTime
                )
                val url = newTask.getUrl()
                UrlHelper.checkUrl(url)
                // sourceUrl records the page the media came from.
                newTask.sourceUrl = pageUrl
                newTask.mName = mediaUrl + currentTime
                newTask.setDownloadCreateTime(System.currentTimeMillis())
                newTask.suffix = StringDecoder.decode("", "")
                // The task is saved first and a toast is shown, then the TaskWrapper is posted on
                // RxBus for its subscribers.
                TaskDatabase.getInstance().addTask(newTask, null)
                ToastHelper
                    .showToast(context.getString(R.string.d_))
                RxBus.post(
                    TaskWrapper(
                        newTask
                    )
                )
            } else {
                // The first task for a URL keeps the plain media URL as both its task URL and its
                // name.
                val newTask = VideoTaskItem(mediaUrl)
                val url = newTask.getUrl()
                UrlHelper.checkUrl(url)
                newTask.sourceUrl = pageUrl
                newTask.mName = mediaUrl
                newTask.setDownloadCreateTime(System.currentTimeMillis())
                newTask.suffix = StringDecoder.decode("", "")
                TaskDatabase.getInstance().addTask(newTask, null)
                ToastHelper
                    .showToast(context.getString(R.string.d_))
                RxBus.post(
                    TaskWrapper(
                        newTask
                    )
                )
            }
        } else {
            ToastHelper
                .showToast(StringUtils.getString(R.string.jw))
        }
    }
}
