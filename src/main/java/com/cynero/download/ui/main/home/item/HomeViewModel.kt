/*
 * Backs the home screen. It loads and stores shortcut entries, fetches search suggestions and
 * browsing-history matches, asks a remote service for an analyzer rule or a list of media items
 * for a pasted address, and measures a media file's length before download. Each request runs on
 * an RxJava scheduler or an OkHttp thread and ends by setting one of six LiveData holders that the
 * screen reads through the getters. Length measurement starts at loadMedia, which picks the
 * playlist path (loadM3u8) or a plain HTTP request (loadHtml). Both paths report through a
 * FileInfoDispatcher, which builds a FileInfoBean on the main thread.
 */
package com.cynero.download.ui.main.home.item

import analyzer.AnalyzerRuleManager
import app.download.size.SegmentSizer
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.remoteapi.ApiClient
import com.cynero.base.base.BaseViewModel
import com.cynero.download.AdmApp
import com.cynero.download.bean.FileInfoBean
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.api.AnalyzerRuleBean
import com.cynero.download.bean.api.HomeRecommendBean
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.HistoryRecordBean
import com.cynero.download.db.entity.HomeRecommend
import com.cynero.download.db.entity.Label
import com.cynero.download.db.entity.SearchDto
import com.cynero.download.sniffer.SnifferMode
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import app.text.RequestHeaders as HeaderProvider
import app.crypto.AesDecrypter
import io.reactivex.rxjava3.disposables.Disposable
import downloader.video.insta.free.videodownload.R
import http.HttpClient as HttpRequestManager
import com.alibaba.fastjson.JSON
import m3u8.M3u8Loader
import app.util.DirectHttpManager
import net.M3u8Preparer
import okhttp3.Request
import io.reactivex.rxjava3.core.ObservableEmitter
import com.cynero.download.bean.TsSize
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.subscriber.DeferredSubscriber
import transformer.SchedulerTransformer
import app.text.StringDecoder
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import com.cynero.download.bean.api.SaveFromParseBean
import java.io.IOException
import io.reactivex.rxjava3.core.Observer
import callbacks.LengthCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Most LiveData writes here use value from main-thread callbacks. The one exception is the
 * unknown-length FileInfo, which is sent with postValue.
 */
class HomeViewModel : BaseViewModel() {

    /**
     * Written by ParseResultObserver. Null means the request failed or nothing could be parsed. An
     * empty list means the body parsed but no item had a usable address.
     */
    private val insItems = MutableLiveData<List<InsItem>?>()

    /**
     * In both load paths the last element is the drawable 5 entry. That entry is never written to
     * the database, so it is appended once per load rather than stored.
     */
    private val recommends = MutableLiveData<List<HomeRecommendBean>>()

    /**
     * Null after a failed request or a failed decrypt or parse. A null response body leaves the
     * previous value unchanged.
     */
    private val analyzerRule = MutableLiveData<AnalyzerRuleBean?>()

    /**
     * A length of -1 marks an unknown size.
     */
    private val fileInfo = MutableLiveData<FileInfoBean?>()

    /**
     * Only setDistinctSearchResults writes this holder. It always assigns a list, which may be
     * empty, and never null.
     */
    private val searchResults = MutableLiveData<List<SearchDto>?>()

    /**
     * Null covers four cases: an empty key, a query error, no rows, or only blank rows.
     */
    private val historySearchResults = MutableLiveData<List<SearchDto?>?>()

    /**
     * Set by postForm before its request is sent, so getLastUrl returns the newest address even
     * before a response arrives.
     */
    private var lastUrl: String = ""

    /**
     * These getters return the mutable holders themselves, so callers can also assign values.
     */
    fun getInsItems(): MutableLiveData<List<InsItem>?> {
        return insItems
    }

    fun getRecommends(): MutableLiveData<List<HomeRecommendBean>> {
        return recommends
    }

    fun getAnalyzerRule(): MutableLiveData<AnalyzerRuleBean?> {
        return analyzerRule
    }

    fun getSearchResults(): MutableLiveData<List<SearchDto>?> {
        return searchResults
    }

    fun getHistorySearchResults(): MutableLiveData<List<SearchDto?>?> {
        return historySearchResults
    }

    fun getFileInfo(): MutableLiveData<FileInfoBean?> {
        return fileInfo
    }

    /**
     * Builds the fixed list: nine stored entries with drawables 1 to 4 and 6 to 10, followed by
     * the unstored drawable 5 entry. Each stored entry is inserted into ruleDao on the calling
     * thread, so after this runs, loadRecommendsFromDb finds rows in later loads.
     */
    private fun loadDefaultRecommends() {
        // Stores 0 under an MMKV key. loadRecommendsFromDb checks a marker of this kind before it
        // appends the drawable 6 to 10 entries.
        MMKV.defaultMMKV().putInt(StringDecoder.decode("", ""), 0)
        val homeRecommends = ArrayList<HomeRecommendBean>()
        val b1 = HomeRecommendBean()
        b1.title = StringUtils.getString(R.string.de)
        b1.drawable = 1
        b1.href = StringDecoder.decode("", "")
        homeRecommends.add(b1)
        // The database copy gets only title, drawable and href. The icon is left unset.
        AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
            title = b1.title
            drawable = b1.drawable
            href = b1.href
        })

        val b2 = HomeRecommendBean()
        b2.title = StringUtils.getString(R.string.dd)
        b2.drawable = 2
        b2.href = StringDecoder.decode("", "")
        homeRecommends.add(b2)
        AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
            title = b2.title
            drawable = b2.drawable
            href = b2.href
        })


        val b3 = HomeRecommendBean()
        b3.title = StringUtils.getString(R.string.df)
        b3.drawable = 3
        b3.href = StringDecoder.decode("", "")
        homeRecommends.add(b3)
        AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
            title = b3.title
            drawable = b3.drawable
            href = b3.href
        })

        val b4 = HomeRecommendBean()
        b4.title = StringUtils.getString(R.string.dc)
        b4.drawable = 4
        b4.href = StringDecoder.decode("", "")
        homeRecommends.add(b4)
        AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
            title = b4.title
            drawable = b4.drawable
            href = b4.href
        })

        // Entries with drawables 6 to 10 take both title and href from StringDecoder rather than
        // from string resources.
        val b7 = HomeRecommendBean()
        b7.title = StringDecoder.decode("", "")
        b7.drawable = 6
        b7.href = StringDecoder.decode("", "")
        homeRecommends.add(b7)
        AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
            title = b7.title
            drawable = b7.drawable
            href = b7.href
        })

        val b7_1 = HomeRecommendBean()
        b7_1.title = StringDecoder.decode("", "")
        b7_1.drawable = 7
        b7_1.href = StringDecoder.decode("", "")
        homeRecommends.add(b7_1)
        AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
            title = b7_1.title
            drawable = b7_1.drawable
            href = b7_1.href
        })

        val b7_2 = HomeRecommendBean()
        b7_2.title = StringDecoder.decode("", "")
        b7_2.drawable = 8
        b7_2.href = StringDecoder.decode("", "")
        homeRecommends.add(b7_2)
        AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
            title = b7_2.title
            drawable = b7_2.drawable
            href = b7_2.href
        })

        val b7_3 = HomeRecommendBean()
        b7_3.title = StringDecoder.decode("", "")
        b7_3.drawable = 9
        b7_3.href = StringDecoder.decode("", "")
        homeRecommends.add(b7_3)
        AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
            title = b7_3.title
            drawable = b7_3.drawable
            href = b7_3.href
        })

        val b7_4 = HomeRecommendBean()
        b7_4.title = StringDecoder.decode("", "")
        b7_4.drawable = 10
        b7_4.href = StringDecoder.decode("", "")
        homeRecommends.add(b7_4)
        AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
            title = b7_4.title
            drawable = b7_4.drawable
            href = b7_4.href
        })

        // This entry has no href and is not inserted. Both load paths append it last.
        val b5 = HomeRecommendBean()
        b5.title = StringUtils.getString(R.string.a3)
        b5.drawable = 5
        homeRecommends.add(b5)
        recommends.value = homeRecommends
        // The same list object is also stored on AdmApp.instance.
        AdmApp.instance.recommendList = homeRecommends
    }

    /**
     * Resets AdmApp.instance.isDownloading, then reads the stored rows on the io scheduler and
     * handles the result on the main thread. An error or an empty table falls back to
     * loadDefaultRecommends, which inserts rows, so the next call takes the success path.
     */
    fun loadRecommendsFromDb() {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        AdmApp.instance.isDownloading = false
        AppDatabase.getDatabase().ruleDao.getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<HomeRecommend>> {

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    loadDefaultRecommends()
                }

                // Rows are copied in the order returned. For example, nine stored rows with the
                // flag already set give nine beans plus the trailing drawable 5 entry, ten in all.
                override fun onSuccess(homeRecommends: List<HomeRecommend>) {
                    if (homeRecommends.isNotEmpty()) {
                        val recommendsList = ArrayList<HomeRecommendBean>()
                        for (h in homeRecommends) {
                            val bean = HomeRecommendBean()
                            bean.title = h.title
                            bean.icon = h.icon
                            bean.drawable = h.drawable
                            bean.href = h.href
                            recommendsList.add(bean)
                        }
                        // one-time addition of the extra entries, guarded by an MMKV flag
                        if (MMKV.defaultMMKV().getInt(StringDecoder.decode("", ""), -1) < 0) {
                            // getInt returns -1 only when the key is missing. Writing 0 makes the
                            // check fail on every later load, so the entries below are appended
                            // once.
                            MMKV.defaultMMKV().putInt(StringDecoder.decode("", ""), 0)
                            val b7 = HomeRecommendBean()
                            b7.title = StringDecoder.decode("", "")
                            b7.drawable = 6
                            b7.href = StringDecoder.decode("", "")
                            recommendsList.add(b7)
                            // Each appended entry is also inserted, so later loads read it from
                            // the database instead of adding it again.
                            AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
                                title = b7.title
                                drawable = b7.drawable
                                href = b7.href
                            })

                            val b7_1 = HomeRecommendBean()
                            b7_1.title = StringDecoder.decode("", "")
                            b7_1.drawable = 7
                            b7_1.href = StringDecoder.decode("", "")
                            recommendsList.add(b7_1)
                            AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
                                title = b7_1.title
                                drawable = b7_1.drawable
                                href = b7_1.href
                            })

                            val b7_2 = HomeRecommendBean()
                            b7_2.title = StringDecoder.decode("", "")
                            b7_2.drawable = 8
                            b7_2.href = StringDecoder.decode("", "")
                            recommendsList.add(b7_2)
                            AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
                                title = b7_2.title
                                drawable = b7_2.drawable
                                href = b7_2.href
                            })

                            val b7_3 = HomeRecommendBean()
                            b7_3.title = StringDecoder.decode("", "")
                            b7_3.drawable = 9
                            b7_3.href = StringDecoder.decode("", "")
                            recommendsList.add(b7_3)
                            AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
                                title = b7_3.title
                                drawable = b7_3.drawable
                                href = b7_3.href
                            })

                            val b7_4 = HomeRecommendBean()
                            b7_4.title = StringDecoder.decode("", "")
                            b7_4.drawable = 10
                            b7_4.href = StringDecoder.decode("", "")
                            recommendsList.add(b7_4)
                            AppDatabase.getDatabase().ruleDao.insert(HomeRecommend().apply {
                                title = b7_4.title
                                drawable = b7_4.drawable
                                href = b7_4.href
                            })
                        }
                        val b5 = HomeRecommendBean()
                        b5.title = StringUtils.getString(R.string.a3)
                        b5.drawable = 5
                        recommendsList.add(b5)
                        recommends.value = recommendsList

                        AdmApp.instance.recommendList = recommendsList
                        return
                    }
                    // Reached when the table is empty. The defaults are then published and
                    // written.
                    loadDefaultRecommends()
                }
            })
    }


    /**
     * An empty or null keyword clears the suggestions without a request. Otherwise the keyword is
     * appended to a decoded path prefix, and the system language is sent as a query parameter.
     */
    fun searchSuggestions(kw: String?) {
        if (TextUtils.isEmpty(kw)) {
            setDistinctSearchResults(kw, null)
            return
        }
        val realKw = StringDecoder.decode("", "") + kw
        val parameters = HashMap<String, String>()
        parameters[StringDecoder.decode("", "")] = LanguageUtils.getSystemLanguage().language
        val callback = HttpRequestManager.getInstance().baseUrl(StringDecoder.decode("", ""));
        // Any response slower than 100 ms ends in onError, which publishes an empty list.
        callback.get(realKw, parameters).timeout(100, TimeUnit.MILLISECONDS).compose(SchedulerTransformer.ioToMain()).subscribe(object : DeferredSubscriber<String>() {
            override fun onNext(result: String?) {
                if (result != null) {
                    val keywords = CopyOnWriteArrayList<SearchDto>()
                    // Three decoded markers are removed from the body and a fourth is replaced.
                    // The body is then split on a decoded separator. Each non-empty piece becomes
                    // one suggestion, so empty pieces between adjacent separators are skipped.
                    val realStr = result.replace(StringDecoder.decode("", ""), "")
                        .replace(StringDecoder.decode("", ""), "")
                        .replace(StringDecoder.decode("", ""), "")
                        .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                        .split(StringDecoder.decode("", ""))
                    for (right in realStr) {
                        if (!TextUtils.isEmpty(right)) {
                            val dto = SearchDto()
                            dto.title = (right)
                            // Every suggestion gets the same decoded url. Only the title differs
                            // from one to the next.
                            dto.url = StringDecoder.decode("", "")
                            keywords.add(dto)
                        }
                    }
                    setDistinctSearchResults(kw, keywords)
                    return
                }
                // A null body publishes an empty list, the same as a failure.
                setDistinctSearchResults(kw, null)
            }

            override fun onError(e: Throwable?) {
                e?.printStackTrace()
                setDistinctSearchResults(kw, null)
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * When the key starts with a decoded prefix, Kotlin's replace rewrites every occurrence of
     * that prefix text, not only the leading one. The insert runs on the calling thread.
     */
    fun saveSearchKeyword(key: String) {
        var cv = key
        if (key.startsWith(StringDecoder.decode("", ""))) {
            cv = cv.replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
        val dto = SearchDto()
        dto.createTime = System.currentTimeMillis()
        dto.title = (cv)
        AppDatabase.getDatabase().bookmarkDao.insert(dto)
    }

    /**
     * Takes one of two paths. When adRules are loaded and the sniffer mode is SnifferAndAllJs, the
     * rule is looked up locally after a 500 ms delay on the UI thread. Otherwise the address is
     * posted to a remote endpoint, and the encrypted reply is decoded into an AnalyzerRuleBean.
     */
    fun fetchVideoInfo(url: String) {
        if (AdmApp.instance.adRules != null && AdmApp.instance.snifferMode == SnifferMode.SnifferAndAllJs) {
            StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            ThreadUtils.runOnUiThreadDelayed({
                val rule = AnalyzerRuleManager.get().getRule(url)
                StringDecoder.decode("", "")
                JSON.toJSONString(rule)
                analyzerRule.value = rule
            }, 500L)
            return
        }
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        // The address is sent as the single body parameter, along with headers from
        // HeaderProvider.
        val body = ApiClient.ParamsBuilder()
            .put(StringDecoder.decode("", ""), url)
            .build()
        HttpRequestManager.getInstance().baseUrl(StringDecoder.decode("", ""))
            .post(StringDecoder.decode("", ""), HeaderProvider.buildHeaders(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DeferredSubscriber<String>() {
                override fun onNext(result: String?) {
                    if (result != null) {
                        // the first 16 characters carry the IV, the rest is the encrypted payload
                        val len = result.length
                        // For a 40-character reply, characters 0 to 15 form the IV and characters
                        // 16 to 39 (24 characters) are passed on as the ciphertext.
                        val contentIV = result.substring(0, 16)
                        val realData = result.substring(16, len)
                        try {
                            val decrypt = AesDecrypter.decrypt(realData, contentIV).toString()
                            // Gson reads the decrypted text as an AnalyzerRuleBean. An exception
                            // from either the decrypt or the parse publishes null.
                            analyzerRule.value = GsonUtils.fromJson(decrypt, object : TypeToken<AnalyzerRuleBean?>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            analyzerRule.value = null
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    analyzerRule.value = null
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Publishes the results with duplicates removed, keeping the first occurrence in its original
     * order. Duplicates are judged by SearchDto.equals, checked with contains against the growing
     * list. For example, [a, b, a] becomes [a, b]. An empty keyword or null results gives an empty
     * list.
     */
    fun setDistinctSearchResults(kw: String?, results: CopyOnWriteArrayList<SearchDto>?) {
        val distinctResults = ArrayList<SearchDto>()
        if (!TextUtils.isEmpty(kw) && results != null) {
            for (result in results) {
                if (!distinctResults.contains(result)) {
                    distinctResults.add(result)
                }
            }
        }
        searchResults.value = (distinctResults)
    }

    fun searchHistory(key: String) {
        if (!TextUtils.isEmpty(key)) {
            // The query result is mapped to a mutable list so that the iterator below can remove
            // rows in place.
            AppDatabase.getDatabase()
                .dao
                .findAllByUrl(key).map { it.toMutableList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MutableList<HistoryRecordBean>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        historySearchResults.value = null
                    }

                    override fun onSuccess(historyRecordBeans: MutableList<HistoryRecordBean>) {
                        if (historyRecordBeans.isNotEmpty()) {
                            val iterator = historyRecordBeans.iterator()
                            while (iterator.hasNext()) {
                                val bean: HistoryRecordBean = iterator.next()
                                // A row is dropped only when both title and url are empty. A row
                                // with an empty title and the url "x" is kept.
                                if (TextUtils.isEmpty(bean.title) && TextUtils.isEmpty(bean.url)) {
                                    iterator.remove()
                                }
                            }
                            if (historyRecordBeans.isNotEmpty()) {
                                val results = ArrayList<SearchDto?>()
                                for (historyRecordBean in historyRecordBeans) {
                                    val dto = SearchDto()
                                    dto.url = (historyRecordBean.url)
                                    // Both the url and the title of the suggestion come from the
                                    // record's url.
                                    dto.title = (historyRecordBean.url)
                                    results.add(dto)
                                }
                                historySearchResults.value = (results)
                                return
                            }
                            historySearchResults.value = (null)
                            return
                        }
                        historySearchResults.value = (null)
                    }
                })
            return
        }
        historySearchResults.value = (null)
    }

    /**
     * Loads the playlist synchronously on the calling thread. If it has no segments, the length is
     * unknown. If it declares a bandwidth, the length is estimated from that. Otherwise each
     * segment's size is requested, and TsSizeAccumulator receives the results together with the
     * dispatcher.
     */
    private fun loadM3u8(title: String, url: String, index: Int, selected: Boolean, headers: HashMap<String, String>?, dispatcher: LengthCallback) {
        val m3u8 = M3u8Loader.getInstance().getM3u8(url, headers)
        if (m3u8 != null && m3u8.segments != null && m3u8.segments.isNotEmpty()) {
            if (m3u8.bandwidth > 0) {
                // estimate the size from the bandwidth and the total duration
                var sumDoc = 0.0f
                for (duration in m3u8.segments) {
                    sumDoc += duration.duration
                }
                // For example, a bandwidth of 800000 with segment durations 4 + 4 + 2 = 10 seconds
                // gives 800000 × 10 / 8 = 1,000,000.
                dispatcher.onLengthResolved((m3u8.bandwidth * sumDoc / 8).toLong(), StringDecoder.decode("", ""))
                return
            }
            val realYes = m3u8.segments[0].uri
            if (realYes != null) {
                // This mutates the caller's header map. When the first segment's uri contains a
                // decoded marker, one header is set before the size requests go out.
                if (headers != null && realYes.contains(StringDecoder.decode("", ""))) {
                    headers[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
                }
                // SegmentSizer emits TsSize values on the io scheduler. The accumulator, observed
                // on the main thread, starts from a zeroed IntRef and LongRef.
                Observable.create { emitter: ObservableEmitter<TsSize> ->
                    SegmentSizer.fetchSizes(m3u8.segments, headers, emitter)
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TsSizeAccumulator(Ref.IntRef(), Ref.LongRef(), dispatcher, m3u8, headers))
                return
            }
            // Reached when the first segment has no uri. Neither dispatcher callback is called on
            // this path, so fileInfo is not updated.
            return
        }
        dispatcher.onLengthUnknown()
    }

    /**
     * Sends an async request through the shared OkHttp client. One fixed decoded header is added
     * first, then the caller's headers are copied. OkHttp's addHeader keeps duplicate names, so a
     * caller header with the same name is sent alongside the fixed one.
     */
    private fun loadHtml(title: String, url: String, index: Int, selected: Boolean, headers: HashMap<String, String>?, dispatcher: LengthCallback) {
        val client = DirectHttpManager.getInstance().client
        val request = Request.Builder()
            .url(url)
        request.addHeader(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        if (headers != null) {
            for ((key, value) in headers) {
                if (key == StringDecoder.decode("", "")) {
                    // Only the header whose key matches the decoded name gets a decoded suffix on
                    // its value. All other headers are copied unchanged.
                    request.addHeader(key, value + StringDecoder.decode("", ""))
                } else {
                    request.addHeader(key, value)
                }
            }
        }
        val call = client.newCall(request.build())
        call.enqueue(DownloadRequestCallback(dispatcher, headers, this, title, url, index, selected))
    }

    fun loadMedia(title: String, url: String, index: Int, selected: Boolean, headers: HashMap<String, String>?) {
        // Each call gets its own dispatcher carrying title, url, index and selected, so the
        // published FileInfoBean shows which item it measured.
        val dispatcher = FileInfoDispatcher(title, url, index, selected, this)
        if (url.contains(StringDecoder.decode("", ""))) {
            // Addresses containing a decoded marker take the playlist path, which starts only
            // after M3u8Preparer calls back.
            M3u8Preparer.get().prepare(url) { loadM3u8(title, url, index, selected, headers, dispatcher) }
        } else {
            loadHtml(title, url, index, selected, headers, dispatcher)
        }
    }


    fun getLastUrl(): String {
        return lastUrl
    }

    fun saveRecommend(bean: HomeRecommendBean) {
        // Inserts on the io scheduler and emits 0 once. The ProgressObserver subclass ignores that
        // value.
        Observable.create { it: ObservableEmitter<Int> ->
            val h = HomeRecommend()
            h.title = bean.title
            h.href = bean.href
            h.drawable = bean.drawable
            h.icon = bean.icon
            AppDatabase.getDatabase().ruleDao.insert(h)
            it.onNext(0)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<Int>() {})
    }

    fun saveHistory(bean: HistoryRecordBean) {
        // A record with an empty url is ignored. The timestamp is set before the lookup, so
        // HistorySaveObserver copies it whichever branch runs.
        if (bean.url.isNotEmpty()) {
            bean.timestamp = System.currentTimeMillis()
            AppDatabase.getDatabase().dao
                .findByUrl(bean.url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HistorySaveObserver(bean))
        }
    }

    fun deleteRecommend(bean: HomeRecommendBean) {
        // Passes the entry's title and href to ruleDao.update on the io scheduler.
        Observable.create { it: ObservableEmitter<Int> ->
            AppDatabase.getDatabase().ruleDao.update(bean.title, bean.href)
            it.onNext(0)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressObserver<Int>() {
                override fun onComplete() {

                }
            })
    }

    fun saveLabel(label: Label) {
        // An id of 0 means the label has no stored id yet. The stored row is looked up by the
        // label's position and its id copied over before the insert. Otherwise the label is
        // inserted at once on the calling thread.
        if (label.id == 0L) {
            AppDatabase.getDatabase().historyDao.getById(label.position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LabelSaveObserver(label))
            return
        }
        AppDatabase.getDatabase().historyDao.insert(label)
    }

    fun updateHistoryTitle(id: Long, title: String) {
        // Runs on the calling thread.
        AppDatabase.getDatabase().dao.updateTitle(id, title)
    }

    fun postForm(url: String, lastUrl: String) {
        val parameters: MutableMap<String, String> = HashMap()
        // Sends the two addresses through ApiClient.sendLog. No scheduler is set here, so delivery
        // follows whatever sendLog provides.
        parameters[StringDecoder.decode("", "")] = url
        parameters[StringDecoder.decode("", "")] = lastUrl
        this.lastUrl = lastUrl
        ApiClient
            .sendLog(ApiClient.buildRequest(parameters))
            .subscribe(
                ParseResultObserver(
                    lastUrl,
                    this
                )
            )
    }

    /**
     * Gives Gson the AnalyzerRuleBean type as a TypeToken subclass.
     */
    class AnalyzerRuleType: TypeToken<AnalyzerRuleBean>()
    /**
     * Casts each item to Int and forwards it to onIndexChanged, so a non-Int element type fails
     * with a ClassCastException. All other callbacks do nothing.
     */
    open class ProgressObserver<T : Any>(): Observer<T>{
        override fun onNext(t: T) {
            val index = t as Int;
            onIndexChanged(index)
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
        }

        override fun onSubscribe(d: Disposable) {
        }

        open fun onIndexChanged(index: Int){
        }

    }

    /**
     * Turns an OkHttp response into a length for LengthCallback. The source field holds the title
     * passed through loadHtml.
     */
    class DownloadRequestCallback(
        private val flow: LengthCallback,
        private val headers: HashMap<String, String>?,
        private val model: HomeViewModel,
        private val source: String,
        private val url: String?,
        private val index: Int,
        private val temp: Boolean
    ) : Callback {

        override fun onResponse(call: Call, response: Response) {
            // When the caller's headers contain a decoded key, the length is read from a
            // range-style response header. Otherwise it is read from a plain numeric header. A
            // missing header (via !!) or a non-numeric value falls back to the body size.
            if (response.isSuccessful()) {
                val length = try {
                    if (headers != null && headers.containsKey(StringDecoder.decode("", ""))) {
                        val contentRange = response.header(StringDecoder.decode("", ""))!!
                        // The number after the first decoded separator is parsed. If the separator
                        // sits at index 5, parsing starts at index 6. If it is absent, indexOf
                        // gives -1, plus 1 is 0, and the whole header is parsed.
                        contentRange.substring(contentRange.indexOf(StringDecoder.decode("", "")) + 1).toLong()
                    } else {
                        response.header(StringDecoder.decode("", ""))!!.toLong()
                    }
                } catch (e1: Exception) {
                    try {
                        // Reads the full body into memory to count its bytes. A null body gives
                        // 1000, and a read failure gives -1.
                        response.body()?.bytes()?.size?.toLong() ?: 1000L
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        -1L
                    }
                }

                try {
                    val contentRangeHeader = response.header(StringDecoder.decode("", ""))
                    // If forwarding throws, the same address is measured again as a playlist on
                    // this OkHttp thread.
                    flow.onLengthResolved(length = length, contentRange = contentRangeHeader)
                } catch (e2: Exception) {
                    delegateLoadM3u8(model, source, url, index, temp, headers,flow)
                }
            } else {
                // A non-2xx status reports an unknown length.
                flow.onLengthUnknown()
                return
            }
        }

        /**
         * Runs on an OkHttp thread. FileInfoDispatcher moves the result to the UI thread.
         */
        override fun onFailure(call: Call, e: IOException) {
            // 网络异常或请求失败：未知长度，调用未知长度处理
            flow.onLengthUnknown()
        }

        // The length could not be handed on: measure the address as a playlist instead.
        private fun delegateLoadM3u8(model: HomeViewModel, source: String, url: String?, index: Int, temp: Boolean, headers: HashMap<String, String>?, flow: LengthCallback) {
            // The url is never null when this callback comes from loadHtml, which passes a
            // non-null String.
            model.loadM3u8(source, url!!, index, temp, headers, flow)
        }
    }


    /**
     * Copies the stored row's id onto the label and inserts the label on the main thread, where
     * the Single is observed. A failed lookup drops the label unsaved.
     */
    class LabelSaveObserver(private val label: Label): SingleObserver<Label> {
        override fun onSuccess(stored: Label) {
            label.id = stored.id
            AppDatabase.getDatabase().historyDao.insert(label)
        }

        override fun onError(e: Throwable) {
        }

        override fun onSubscribe(d: Disposable) {
        }

    }

    /**
     * Bridges LengthCallback to the fileInfo holder. Both callbacks move to the UI thread before
     * building the bean. Only the length is forwarded; contentRange is not used.
     */
    class FileInfoDispatcher(
        private val source: String,
        private val url: String,
        private val index: Int,
        private val temp: Boolean,
        private val model: HomeViewModel
    ) : LengthCallback {

        companion object {

            /**
             * Sets the value directly, which needs the main thread. Duration is always 0 here.
             */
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

            /**
             * A length of -1 marks the size as unknown. postValue delivers on a later main-loop
             * pass, and if several posts come before that pass, only the last one is delivered.
             */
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


    /**
     * When a row with the same url exists, its timestamp, image, title and url are overwritten,
     * its other fields are kept, and it is inserted again. onError inserts the new record as it
     * is.
     */
    class HistorySaveObserver(private val record: HistoryRecordBean ): SingleObserver<HistoryRecordBean> {
        override fun onError(e: Throwable) {
            AppDatabase.getDatabase().dao.insert(this.record)
        }

        override fun onSuccess(stored: HistoryRecordBean) {
            stored.timestamp = record.timestamp
            stored.websiteImg = record.websiteImg
            stored.title = record.title
            stored.url = record.url
            AppDatabase.getDatabase().dao.insert(stored)
        }

        override fun onSubscribe(d: Disposable) {
        }

    }

    /**
     * Tries two parses of the response body. Pass one reads a list. Only if that throws does pass
     * two read a single bean. A list that parses as null or empty skips pass two and publishes
     * null.
     */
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
                            // The index comes from the position in the parsed list, taken before
                            // the empty-url filter. For example, three items with an empty second
                            // url give indices 0 and 2.
                            insItem.index = index
                            insItem.thumbUrl = parsedList[index].thumb
                            // An item with an empty url list throws here. The catch then retries
                            // the whole body as a single bean.
                            insItem.itemUrl = parsedList[index].url[0].url
                            // isVideo is true when the first url's ext contains a decoded marker.
                            insItem.isVideo = parsedList[index].url[0].ext.contains(StringDecoder.decode("", ""))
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
                        // A bean with a null or empty url list is not used, and null is published.
                        if (saveFromParseBean != null && saveFromParseBean.url != null && !saveFromParseBean.url.isEmpty()) {
                            val insItem = InsItem()
                            insItem.index = 0
                            insItem.thumbUrl = saveFromParseBean.thumb
                            insItem.itemUrl = saveFromParseBean.url[0].url
                            insItem.isVideo = saveFromParseBean.url[0].ext.contains(StringDecoder.decode("", ""))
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
            /**
             * Null is published for an empty body, a list that parses as null or empty, or a body
             * where both passes fail.
             */
            if (!succeeded)
                model.insItems.value = null
        }

        override fun onError(t: Throwable?) {
            t?.printStackTrace()
            // A request error publishes null, the same as a parse failure.
            model.insItems.value = null
        }

        override fun onComplete() {
        }

    }
}
