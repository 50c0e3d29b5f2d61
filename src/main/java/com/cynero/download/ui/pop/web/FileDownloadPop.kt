/*
 * Shows a bottom popup that lists a DownloadEntity's album links in a three-column grid, lets the
 * user pick one and turns that choice into a download task. bindEntity must run first. It drops
 * links without a url, installs or refreshes the AlbumAdapter, sets the heading and starts a
 * background size check for the first link. The confirm button runs ensureDirAndConfirm, which
 * requests a permission on Q and below. That leads to confirmSelection, which can show a Wi-Fi
 * prompt through NetworkPop, and then to startDownload, which writes a task to TaskDatabase and
 * posts it on RxBus. The entity, adapter and titleView fields are the state shared along this
 * path.
 */
package com.cynero.download.ui.pop.web

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.AlbumAdapter
import app.cache.CacheUtils
import database.TaskDatabase
import rxbus.RxBus
import app.model.TaskWrapper
import net.DownloadStarter
import net.NetworkHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import app.text.StringDecoder
import app.util.MediaUtils
import app.util.ToastHelper
import com.alibaba.fastjson.JSON
import com.cynero.download.AdmApp
import com.cynero.download.base.BasePopWithAnim
import com.cynero.download.bean.DownloadEntity
import com.cynero.download.ui.pop.home.NetworkPop
import com.cynero.download.ui.pop.home.downHeader
import com.cynero.download.ui.pop.home.downUrl
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.jeffmony.downloader.model.VideoTaskItem
import com.tencent.mmkv.MMKV
import downloader.video.insta.free.videodownload.R
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class FileDownloadPop(mContext: Context) : BasePopWithAnim(mContext) {
    /**
     * Set only by bindEntity, after the adapter has the cleaned link list; while it is null,
     * confirmSelection and startDownload return early.
     */
    var entity: DownloadEntity? = null
        private set
    private var recyclerView: RecyclerView? = null
    private var adapter: AlbumAdapter? = null
    /**
     * Copy number for a repeated download; startDownload sets it to the stored task's savePosition
     * plus one, so a task saved at 0 gives 1 and the name suffix (1).
     */
    private var fileIndex = 1
    private var titleView: TextView? = null
    private var confirmButton: LinearLayout? = null

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        isOutSideTouchable = true
        setOutSideDismiss(true)
        val constraintLayout = contentView.findViewById<ConstraintLayout>(R.id.e8)
        val quality=contentView.findViewById<LinearLayout>(R.id.q0)
        titleView = contentView.findViewById(R.id.uz)
        recyclerView = contentView.findViewById(R.id.q3)
        confirmButton = contentView.findViewById(R.id.cu)

        // 初始化 LayoutManager（每行显示3个）
        val layoutManager = GridLayoutManager(context, 3)
        recyclerView?.layoutManager = layoutManager

        // 设置确认按钮点击事件
        confirmButton?.setOnClickListener {
            // ensureDirAndConfirm may only start a permission request and return, so dismiss runs
            // at once and the popup closes before the grant callback or NetworkPop shows.
            ensureDirAndConfirm()
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.e8
    }

    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun bindEntity(entity: DownloadEntity?) {
        // Returns without touching the views when there is nothing to show, so the previous entity
        // and adapter stay as they were.
        if (entity == null || entity.links == null || entity.links!!.isEmpty()) return
        val links = entity.links
        // 删除 item 为 null 或 item.url 为空的元素
        links!!.removeAll(links.filter { it == null || it.url.isNullOrEmpty() }.toSet())
        titleView?.setText(entity.title)
        // The adapter is built once and reused on later binds through updateData, so the
        // RecyclerView keeps the same adapter instance.
        if(adapter==null){
            val list = entity.links
            adapter = AlbumAdapter(list)
            adapter!!.qualityVisible = false
            recyclerView?.adapter = adapter
            adapter!!.notifyDataSetChanged()

        }else{
            adapter!!.qualityVisible = false
            adapter!!.updateData(entity.links)
            adapter!!.notifyDataSetChanged()
        }
        this.entity = entity

        // Set again on each bind; the listener reads adapter and entity from the fields, so it
        // follows the latest bind.
        adapter!!.setOnItemCheckListener(itemCheckListener)

        // The heading prefers the first link's own title and falls back to the entity title when
        // that title is empty or there is no first link.
        val albums = entity.links
        val item = if (albums != null && albums.isNotEmpty()) albums[0] else null
        if(item!=null){
            val title = item.title
            if (!TextUtils.isEmpty(title)) {
                titleView?.text = title
            } else {
                titleView?.text = entity.title
            }
        }else{
            titleView?.text = entity.title
        }

        // 获取第一个文件的大小
        if (entity.links == null || entity.links!!.isEmpty()) return
        val alList: MutableList<DownloadEntity.Album> = entity.links!!
        // Only the first link's size is checked; the other links keep whatever size they already
        // had.
        fetchAlbumSize(alList[0])
    }

    private val itemCheckListener: AlbumAdapter.OnItemCheckListener =
        object : AlbumAdapter.OnItemCheckListener {
            override fun onItemChecked(position: Int) {
                val albumAdapter = adapter
                // Selecting an item changes only the heading, using the item title or, when that
                // is empty, the entity title.
                val item = if (albumAdapter != null) albumAdapter.getItem(position) else null
                if (item != null) {
                    if(!TextUtils.isEmpty(item.title)){
                        titleView?.setText(item.title)
                    }else{
                        titleView?.setText(entity?.title)
                    }
                }
            }
        }

    private fun ensureDirAndConfirm() {
        // Up to API level Q the download directory is created only after the permission is
        // granted; on newer levels confirmSelection runs directly and the directory is not created
        // here.
        var permissions=Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q
        if(permissions){
            PermissionUtils.permission(StringDecoder.decode("", ""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        val cacheDir: File = CacheUtils.getDownloadDir()
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs()
                        }
                        confirmSelection()
                    }

                    override fun onDenied() {
                        ToastHelper.showToast(context.getString(R.string.pn))
                    }
                }).request()
        }else{
            confirmSelection()
        }
    }

    private fun startDownload() {
        if(context==null||entity==null) return
        val down = entity!!
        // The lookup runs before the URL check, but its result is used only once RegexUtils.isURL
        // accepts the url.
        val taskItem= TaskDatabase.getInstance().findTask(down.downUrl,"","")
        if(!RegexUtils.isURL(down.downUrl)){
            ToastHelper.showToast(StringUtils.getString(R.string.jw))
            return
        }
        //已存在视频,然后转变为下载
        if(taskItem!=null){
            var title=""
            dismiss()
            // Example: a stored task with savePosition 2 gives fileIndex 3 and the suffix (3).
            fileIndex=taskItem.savePosition+1
            val tmName=down.title
            val array = tmName.split(StringDecoder.decode("", ""))

            //文件重命名
            val suffix="($fileIndex)"
            // With two or more parts, the first two are rejoined with a dot around the suffix, so
            // parts clip and mp4 give clip(3).mp4; a name that does not split stays unchanged.
            title= if (array.size > 1) {
                array[0] + suffix +"."+ array[1]
            } else {
                tmName
            }

            // The suffix is also added to the url as an extra query part, with & when the url
            // already has ? and with ? otherwise, so the new task's url differs from the stored
            // one.
            var item=VideoTaskItem(down.downUrl+(if (down.downUrl.contains("?")) "&" else "?")+suffix)
            item.sourceUrl=entity!!.sourceUrl
            item.suffix=down.suffix
            item.mName=title
            item.downloadCreateTime=System.currentTimeMillis()
            item.estimateSize = down.getFileSize()
            var header : MutableMap<*, *>? = null
            if (down.header.isNotEmpty()) {
                // The entity's JSON header string is parsed into a map for addTask; an empty
                // header leaves it null.
                header = JSON.parseObject(down.header, MutableMap::class.java)
            }
            TaskDatabase.getInstance().addTask(item,header)
            ToastHelper.showToast(context.getString(R.string.d_))
            RxBus.post(TaskWrapper(item))

            // The stored task's savePosition is raised so the next repeat of this url gets the
            // next copy number.
            taskItem.savePosition=fileIndex
            TaskDatabase.getInstance().updateTask(taskItem)
            return
        }
        // A new task is named after the visible heading, which the item listener keeps in step
        // with the selection; if the heading is empty, the entity title plus its suffix is used.
        var title= titleView?.text?.toString()
        if(TextUtils.isEmpty(title)){
            title = down.title + down.suffix
        }
        var item=VideoTaskItem(down.downUrl,down.corver,title,entity!!.sourceUrl,down.getQuality(),down.downHeader)
        DownloadStarter.enqueue(item.url)

        item.suffix=down.suffix
        item.estimateSize = down.getFileSize()
        item.downloadCreateTime=System.currentTimeMillis()
        // Starting at 0 means the first repeat download of this url gets fileIndex 1.
        item.savePosition=0;
        var header : MutableMap<*, *>? = null
        if (down.header.isNotEmpty()) {
            header = JSON.parseObject(down.header, MutableMap::class.java)
        }
        TaskDatabase.getInstance().addTask(item,header)
        ToastHelper.showToast(context.getString(R.string.d_))
        RxBus.post(TaskWrapper(item))
    }

    private fun fetchAlbumSize(album:DownloadEntity.Album ) {
        // The check runs on the IO scheduler and the result comes back on the main thread, where
        // the album's size text is set and the grid is redrawn; errors are only printed.
        Observable.create { emitter ->
            fetchFileSize(album, emitter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onNext(o: Any) {
                    // fetchFileSize emits a Long, which arrives here as Any and is cast back.
                    val size = (o as Number).toLong()
                    updateSize(size)
                }

                override fun onError(throwable: Throwable) {
                    throwable.printStackTrace()
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }
                @SuppressLint("NotifyDataSetChanged")
                fun updateSize(size: Long) {
                    album.size = MediaUtils.formatFileSize(size)
                    adapter?.notifyDataSetChanged()
                }
            })
    }

    @Throws(IOException::class)
    private fun fetchFileSize(album: DownloadEntity.Album, emitter: ObservableEmitter<Long>) {
        val url = URL(album.url)
        val urlConnection = url.openConnection() as HttpURLConnection
        // Connect and read each time out after 15 seconds; an exception thrown here reaches the
        // observer's onError.
        urlConnection.connectTimeout = 15000
        urlConnection.readTimeout = 15000
        // the method is a hidden string: left at GET while it is empty, since an empty method throws
        StringDecoder.decode("", "").takeIf { it.isNotEmpty() }?.let { urlConnection.requestMethod = it }
        urlConnection.connect()
        val responseCode = urlConnection.responseCode
        var size: Long = 0
        // Any response code other than 200 emits a size of 0.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // contentLength is an Int and is -1 when the server sends no length, and that value is
            // passed on as it is.
            size = urlConnection.contentLength.toLong()
        }
        emitter.onNext(size)
    }

    private fun confirmSelection() {
        try {
            val entity = this.entity
            val adapter = this.adapter
            if (entity == null || adapter == null) return
            // The Wi-Fi check runs only when this MMKV flag is true, and the flag counts as true
            // when it was never stored.
            if(MMKV.defaultMMKV().getBoolean(StringDecoder.decode("", ""),true)){
                val ctx = AdmApp.instance.applicationContext
                val netConnected = NetworkHelper.isWifiConnected(ctx)
                // When not on Wi-Fi, the download waits for NetworkPop's confirm; the return stops
                // the same steps from also running directly below.
                if(!netConnected){
                    NetworkPop(context)
                        .withListener(object :NetworkPop.Listener{
                            override fun onConfirm() {
                                entity.albumIndex = adapter.selectedPosition
                                startDownload()
                                dismiss()
                            }
                        })
                        .showPopupWindow()
                    return
                }
            }
            // The adapter's selected position is copied into entity.albumIndex before
            // startDownload reads the entity.
            entity.albumIndex = adapter.selectedPosition
            startDownload()
            dismiss()
        }catch (e:Exception){
            // Any exception on this path only closes the popup, with no message to the user.
            dismiss()
        }

    }
}
