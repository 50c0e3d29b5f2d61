package com.cynero.download.ui.main.home.item

import android.text.TextUtils
import app.subscriber.DeferredSubscriber
import app.text.StringDecoder
import com.cynero.download.bean.FileInfoBean
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.api.AnalyzerRuleBean
import com.cynero.download.bean.api.SaveFromParseBean
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.HistoryRecordBean
import com.cynero.download.db.entity.Label
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.util.HashMap
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import app.flow.Flow
import app.http.Call
import app.http.DownloadCallback
import app.http.Response

class HomeViewModel{

    class AnalyzerRuleType: TypeToken<AnalyzerRuleBean>()
    class ProgressObserver(): Observer<Any>{
        override fun onNext(t: Any) {
            val index = t as Int;
            onIndexChanged(index)
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
        }

        override fun onSubscribe(d: Disposable) {
        }

        fun onIndexChanged(index: Int){
        }

    }

    class DownloadRequestCallback(
        private val flow: Flow,
        private val headers: HashMap<String, String>?,
        private val model: HomeViewModel,
        private val source: String,
        private val url: String?,
        private val index: Int,
        private val temp: Boolean
    ) : DownloadCallback {

        override fun onResponse(call: Call, response: Response) {
            if (response.isSuccessful()) {
                val length = try {
                    if (headers != null && headers.containsKey(StringDecoder.decode("", ""))) {
                        val contentRange = response.header(StringDecoder.decode("", ""))!!
                        contentRange.substring(contentRange.indexOf(StringDecoder.decode("", "")) + 1).toLong()
                    } else {
                        response.header(StringDecoder.decode("", ""))!!.toLong()
                    }
                } catch (e1: Exception) {
                    try {
                        val byteStream = response.body()?.bytes()?.size?.toLong() ?: 1000L
                        byteStream
                    } catch (medium: Exception) {
                        medium.printStackTrace()
                        -1L
                    }
                }

                try {
                    val contentRangeHeader = response.header(StringDecoder.decode("", ""))
                    flow.onLengthResolved(length = length, contentRange = contentRangeHeader)
                } catch (e2: Exception) {
                    delegateLoadM3u8(model, source, url, index, temp, headers,flow)
                }
            } else {
                flow.onLengthUnknown()
                return
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            // 网络异常或请求失败：未知长度，调用未知长度处理
            flow.onLengthUnknown()
        }
    }


    class LabelSaveObserver(private val label: Label): SingleObserver<Label> {
        override fun onSuccess(id: Label) {
            label.id = id.id
            AppDatabase.getDatabase().historyDao.insert(label)
        }

        override fun onError(e: Throwable) {
        }

        override fun onSubscribe(d: Disposable) {
        }

    }

    class FileInfoDispatcher(
        private val source: String,
        private val url: String,
        private val index: Int,
        private val temp: Boolean,
        private val model: HomeViewModel
    ) : Flow {

        companion object {

            fun setFileInfo(
                source: String,
                url: String,
                length: Long,
                index: Int,
                temp: Boolean,
                model: HomeViewModel
            ) {
                val fileInfo = FileInfoBean()
                fileInfo.source = source
                fileInfo.url = url
                fileInfo.length = length
                fileInfo.index = index
                fileInfo.temp = temp
                fileInfo.duration = 0F
                model.fileInfo.value = fileInfo
            }

            fun postUnknownLengthFileInfo(
                source: String,
                url: String,
                index: Int,
                temp: Boolean,
                model: HomeViewModel
            ) {
                val fileInfo = FileInfoBean()
                fileInfo.source = source
                fileInfo.url = url
                fileInfo.length = -1L
                fileInfo.index = index
                fileInfo.temp = temp
                fileInfo.duration = 0F
                model.fileInfo.postValue(fileInfo)
            }
        }

        override fun onLengthResolved(length: Long, contentRange: String?) {
            ThreadUtils.runOnUiThread {
                setFileInfo(source, url, length, index, temp, model)
            }
        }

        override fun onLengthUnknown() {
            ThreadUtils.runOnUiThread {
                postUnknownLengthFileInfo(source, url, index, temp,model)
            }
        }
    }


    class HistorySaveObserver(private val record: HistoryRecordBean ): SingleObserver<HistoryRecordBean> {
        override fun onError(e: Throwable) {
            AppDatabase.getDatabase().dao.insert(this.record)
        }

        override fun onSuccess(id: HistoryRecordBean) {
            id.timestamp = record.timestamp
            id.websiteImg = record.websiteImg
            id.title = record.title
            id.url = record.url
            AppDatabase.getDatabase().dao.insert(id)
        }

        override fun onSubscribe(d: Disposable) {
        }

    }

    class ParseResultObserver(private val source: String, private val model: HomeViewModel): DeferredSubscriber<String>() {
        class SaveFromParseListType: TypeToken<List<SaveFromParseBean>>()

        override fun onNext(t: String?) {
            var succeeded = false
            if (!t.isNullOrEmpty()) {
                try {
                    // Pass One : Try To Parse Into List

                    val listType = SaveFromParseListType().type
                    val parsedList: List<SaveFromParseBean>? = GsonUtils.fromJson(t, listType)
                    if (parsedList != null && !parsedList.isEmpty()) {
                        val list = ArrayList<InsItem>()
                        val size = parsedList.size
                        for (index in 0 until size) {
                            val insItem = InsItem()
                            insItem.index = index
                            insItem.thumbUrl = parsedList[index].thumb
                            insItem.itemUrl = parsedList[index].url[0].url
                            insItem.video = parsedList[index].url[0].ext.contains(StringDecoder.decode("", ""))
                            insItem.insUrl = source
                            insItem.createTime = System.currentTimeMillis()
                            if (!TextUtils.isEmpty(insItem.itemUrl)) {
                                list.add(insItem)
                            }
                        }
                        succeeded = true
                        model.insItems.value = list
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        // Pass Two : Try To Parse Into A Single Bean
                        val saveFromParseBean: SaveFromParseBean? = GsonUtils.fromJson(t, SaveFromParseBean::class.java)
                        if (saveFromParseBean != null && saveFromParseBean.url != null && !saveFromParseBean.url.isEmpty()) {
                            val insItem = InsItem()
                            insItem.index = 0
                            insItem.thumbUrl = saveFromParseBean.thumb
                            insItem.itemUrl = saveFromParseBean.url[0].url
                            insItem.video = saveFromParseBean.url[0].ext.contains(StringDecoder.decode("", ""))
                            insItem.insUrl = source
                            insItem.createTime = System.currentTimeMillis()
                            val list = ArrayList<InsItem>()
                            if (!TextUtils.isEmpty(insItem.itemUrl)) {
                                list.add(insItem)
                            }

                            succeeded = true
                            model.insItems.value = list
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
            if (!succeeded)
                model.insItems.value = null
        }

        override fun onError(t: Throwable?) {
            t?.printStackTrace()
            model.insItems.value = null
        }

        override fun onComplete() {
        }

    }
}
