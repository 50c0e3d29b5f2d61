/*
 * A bottom-anchored popup lists the albums of a DownloadEntity in a three-column grid and turns
 * the chosen album into a stored download task. showEntity must run first: it sorts and filters
 * the links, creates or refills the adapter, records the entity and sets the title. Tapping an
 * album only changes the title. The download button runs checkStoragePermission, which asks for a
 * permission on Android Q and below and otherwise goes straight to downloadWithNetworkCheck. That
 * step offers a NetworkPop when offline, or else copies the adapter's selection into the entity
 * and calls startDownload, which validates, de-duplicates, saves and broadcasts a VideoTaskItem.
 */
package com.cynero.download.ui.pop.home

import app.adapter2.AlbumAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.CacheUtils
import com.cynero.download.AdmApp
import com.cynero.download.base.BasePopWithAnim
import com.cynero.download.bean.DownloadEntity
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.jeffmony.downloader.model.VideoTaskItem
import com.tencent.mmkv.MMKV
import database.TaskDatabase
import downloader.video.insta.free.videodownload.R
import rxbus.RxBus
import java.io.File
import java.lang.reflect.Type
import java.util.Collections
import java.util.HashMap
import com.alibaba.fastjson.JSON
import app.model.TaskWrapper
import network.NetworkState
import app.text.StringDecoder
import app.util.ToastHelper

class DownloadNormalPop(context: Context) :
    BasePopWithAnim(context) {

    private var animLayout: LinearLayout? = null
    private var downloadBtn: LinearLayout? = null
    private var titleTV: TextView? = null
    private var entity: DownloadEntity? = null
    private var isDuplicate = false
    private var albumList: RecyclerView? = null
    private var adapter: AlbumAdapter? = null
    /**
     * Monitor for sortAlbumsIfSized, so two callers sorting the same list in place do not
     * interleave.
     */
    private val lock = Any()
    /**
     * Overwritten by showEntity; setEntityAndRefresh fills it from the entity only when it is
     * empty or equals the decoded constant.
     */
    var duration: String? = null
    /**
     * Checks the position against the adapter's data before reading the item, and falls back to
     * the entity title when the album title is empty.
     */
    private val albumSelectListener = AlbumAdapter.OnItemCheckListener { position ->
        val albums = adapter?.getAdapterData() ?: return@OnItemCheckListener
        if (position < 0 || position >= albums.size) return@OnItemCheckListener
        val album = adapter?.getItem(position)
        if (album != null) {
            if (!TextUtils.isEmpty(album.title)) {
                titleTV?.text = album.title
            } else {
                titleTV?.text = getEntity()?.title
            }
        }
    }

    fun getEntity(): DownloadEntity? = entity

    @SuppressLint("NotifyDataSetChanged")
    fun setEntityAndRefresh(entity: DownloadEntity?) {
        this.entity = entity
        if (TextUtils.isEmpty(duration) || duration == StringDecoder.decode("", "")) {
            duration = this.entity?.duration
        }
        if (entity != null && !entity.links.isNullOrEmpty()) {
            sortAlbumsIfSized(entity.links)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 仅当所有非空 item 的 size > 0 时才排序，且排序异常也会被捕获
     */
    fun sortAlbumsIfSized(list: MutableList<DownloadEntity.Album?>?) {
        synchronized(lock) {
            try {
                if (list.isNullOrEmpty()) return
                // Null entries do not block sorting, but any album with a zero or negative size
                // does: sizes [3, null, 1] are sorted, while [3, 0] are left as they are.
                val allSized = list.all { it == null || it.fileSize > 0 }
                if (allSized) {
                    sortAlbums(list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initViews() {
        this.setGravity(Gravity.BOTTOM)
        this.setOutSideTouchable(true)
        this.setOutSideDismiss(true)
        animLayout = contentView.findViewById(R.id.q0)
        titleTV = contentView.findViewById(R.id.uz)
        albumList = contentView.findViewById(R.id.q3)
        downloadBtn = contentView.findViewById(R.id.cu)
        val layoutManager = GridLayoutManager(context, 3)
        albumList?.setLayoutManager(layoutManager)
        // The popup is dismissed right after the permission request starts, so the grant callback
        // runs with the popup closed but still reads this instance's entity and adapter.
        downloadBtn?.setOnClickListener { view ->
            checkStoragePermission()
            dismiss()
        }
    }

    private fun startDownload() {
        if (context != null && entity != null) {
            val task = VideoTaskItem(
                entity!!.downUrl, entity!!.corver, entity!!.mTitle,
                entity!!.sourceUrl, entity!!.quality, entity!!.downHeader
            )
            if (!RegexUtils.isURL(task.getUrl())) {
                ToastHelper.showToast(context.getString(R.string.jw))
                return
            }
            // A task counts as a duplicate if the database already holds it or the app's in-memory
            // task list contains it; the latter test uses VideoTaskItem equality.
            isDuplicate = TaskDatabase.getInstance().isStored(task)
                    || (AdmApp.instance.taskItems?.contains(task) ?: false)
            if (isDuplicate) {
                ToastHelper.showToast(context.getString(R.string.ax))
                return
            }
            task.setDownloadCreateTime(System.currentTimeMillis())
            task.suffix = entity!!.suffix
            task.estimateSize = entity!!.getFileSize()
            var headers: HashMap<String?, String?>? = null
            // The JSON header string is parsed into a map only when it is present. Any non-null
            // downHeader below replaces that map, so the parsed map is used only when downHeader
            // is null.
            if (!TextUtils.isEmpty(entity!!.header)) {
                headers = JSON.parseObject(
                    entity!!.header,
                    HashMap::class.java as Type
                ) as HashMap<String?, String?>?
            }
            if (entity!!.downHeader != null) {
                if (entity!!.downHeader != null && entity!!.downHeader!!
                        .containsKey(StringDecoder.decode("", ""))
                ) entity!!.downHeader
                    ?.remove(StringDecoder.decode("", ""))
                headers = entity!!.downHeader
            }
            StringDecoder.decode("", "")
            StringDecoder.decode("", "") + task.getUrl()
            // The task is saved before it is posted, so RxBus subscribers receive a task that is
            // already stored.
            TaskDatabase.getInstance().addTask(task, headers)
            RxBus.post(TaskWrapper(task))
        }
    }

    @SuppressLint("Recycle")
    fun closePop() {
        dismiss()
    }

    /**
     * Resets the scale and translation of the animated layout, so the next show starts from the
     * identity transform.
     */
    override fun onDismiss() {
        super.onDismiss()
        animLayout?.setScaleY(1f)
        animLayout?.setScaleX(1f)
        animLayout?.translationX = 0f
        animLayout?.translationY = 0f
    }

    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun showEntity(item: DownloadEntity?) {
        // A null item or an empty link list returns early, leaving the previous content and entity
        // in place.
        if (item == null || item.links.isNullOrEmpty()) return
        duration = item.duration
        // Sorting runs before the null and empty-URL entries are removed, which is why the size
        // check tolerates null entries.
        sortAlbumsIfSized(item.links)
        // CopyOnWriteArrayList iterators do not support remove()
        item.links!!.removeAll(item.links!!.filter { it == null || TextUtils.isEmpty(it.url) })
        titleTV?.text = item.title
        val currentAdapter = adapter
        // The first call creates the adapter and attaches it to the grid; later calls hand the new
        // list to the existing adapter through updateData.
        if (currentAdapter == null) {
            val newAdapter = AlbumAdapter(item.links)
            adapter = newAdapter
            albumList?.setAdapter(newAdapter)
            adapter?.notifyDataSetChanged()
        } else {
            currentAdapter.updateData(item.links)
            adapter?.notifyDataSetChanged()
        }
        entity = item
        adapter?.setOnItemCheckListener(albumSelectListener)
        // After an ascending sort, the first album is the smallest file, so its title (or the
        // entity title if it has none) is what the header shows.
        item.links!!.getOrNull(0)?.let { album ->
            if (!TextUtils.isEmpty(album.title)) {
                titleTV?.text = album.title
            } else {
                titleTV?.text = item.title
            }
        } ?: run {
            titleTV?.text = item.title
        }
    }

    fun checkStoragePermission() {
        // Only Android Q and below request the permission, and they create the download directory
        // on grant; newer versions skip straight to the network check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            PermissionUtils.permission(StringDecoder.decode("", ""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onDenied() {
                        ToastHelper.showToast(context.getString(R.string.f3))
                    }

                    override fun onGranted() {
                        val downloadDir: File = CacheUtils.getDownloadDir()
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs()
                        }
                        downloadWithNetworkCheck()
                    }
                })
                .request()
        } else {
            downloadWithNetworkCheck()
        }
    }

    fun sortAlbums(albums: MutableList<DownloadEntity.Album?>?) {
        // Sorts in place, ascending by fileSize, using AlbumSizeComparator.
        if (albums.isNullOrEmpty()) return
        Collections.sort(albums, AlbumSizeComparator())
    }

    private fun downloadWithNetworkCheck() {
        try {
            // Without an entity or adapter (showEntity never ran), nothing happens.
            if (entity == null || adapter == null) return
            // The stored flag defaults to true, so the connectivity check runs unless false has
            // been saved under that key.
            var needNetCheck = MMKV.defaultMMKV()!!.getBoolean(StringDecoder.decode("", ""), true)
            if (needNetCheck) {
                val app = AdmApp.instance.applicationContext
                if (!NetworkState.isConnected(app)) {
                    // When offline, a NetworkPop is shown; its callback captures the current
                    // entity and adapter and reads the selection only when confirmed.
                    val networkPop = NetworkPop(context)
                        .withListener(NetworkRetryCallback(entity!!, adapter!!, this@DownloadNormalPop))
                    networkPop.showPopupWindow()
                    return
                }
            }
            // The selected grid position is copied into the entity before the task is built.
            entity!!.albumIndex = adapter!!.selectedPosition
            startDownload()
            closePop()
        } catch (e: Exception) {
            dismiss()
        }
    }

    /**
     * Confirm path of NetworkPop: it repeats the online branch (copy the selection, start the
     * download, close) without checking the connection again.
     */
    private class NetworkRetryCallback(
        private val entity: DownloadEntity,
        private val adapter: AlbumAdapter,
        private val pop: DownloadNormalPop
    ) : NetworkPop.Listener {
        override fun onConfirm() {
            entity.albumIndex = adapter.selectedPosition
            pop.startDownload()
            pop.closePop()
        }
    }

    override fun getLayoutId(): Int {
        // Layout inflated as contentView; initViews looks its views up by id.
        return R.layout.e7
    }

    private class AlbumSizeComparator : Comparator<DownloadEntity.Album?> {
        override fun compare(o1: DownloadEntity.Album?, o2: DownloadEntity.Album?): Int {
            // A pair with a null entry compares as equal. Otherwise, sizes 5 and 2 give compare(5,
            // 2) = 1, so the 2 comes first.
            if (o1 == null || o2 == null) return 0
            return if (o1.fileSize > o2.fileSize) 1 else -1
        }
    }
}
