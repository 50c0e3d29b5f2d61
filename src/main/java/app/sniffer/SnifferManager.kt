/*
 * Runs a pool of background threads that take queued WaitParseBean items, request each bean's
 * title with its headers through ApiClient.getSync, and sort the reply by a response header into
 * M3U8, MP4, FLV or MPEG. Callers get the shared SnifferManager through getInstance, add beans to
 * queue and call startSniffer with a ParseCallback; each ParseWorker blocks on that queue and
 * reports what it finds through onParsed. MP4, FLV and MPEG files are reported only when their
 * length is negative or above a size limit kept in MMKV, and M3U8 playlists are expanded into one
 * bean per qualifying entry. stopWorkers interrupts the threads, which end once their loop sees
 * the interrupt flag.
 */
package app.sniffer

import android.text.TextUtils
import com.cynero.download.sniffer.SnifferListener
import com.cynero.download.sniffer.SnifferListener.FLV
import com.cynero.download.sniffer.SnifferListener.M3U8
import com.cynero.download.sniffer.SnifferListener.MP4
import com.cynero.download.sniffer.SnifferListener.MPEG
import com.cynero.download.sniffer.WaitParseBean
import com.tencent.mmkv.MMKV
import hls.Playlist
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.regex.Pattern
import app.text.StringDecoder
import app.util.ApiClient
import util.SizeFormatter
import okhttp3.Response

class SnifferManager private constructor() {

    private val tag = StringDecoder.decode("", "")
    //线程
    val threadCount by lazy {
        // The worker count is read from MMKV once, on first use, with 3 as the default; the lazy
        // value is kept, so a changed setting applies only in a new process.
        MMKV.defaultMMKV().getInt(
            StringDecoder.decode("", ""),
            3)
    }
    //重试次数
    private var retryCount: Int = 0

    //嗅探线程
    private val mThreads: MutableList<Thread> = mutableListOf()

    /**
     * One unbounded queue is shared by every worker from every startSniffer call; beans still in
     * it after stopWorkers are taken by the next set of workers.
     */
    val queue by lazy {
        LinkedBlockingQueue<WaitParseBean>()
    }
    //结束嗅探
    fun stopWorkers(){
        // Interrupting wakes a worker blocked in take() or sets its flag; nothing waits for the
        // threads to end, so a worker inside tryParse may finish its current bean first.
        mThreads.forEach {
            try {
                it.interrupt()
            } catch (e: Exception) {
                StringDecoder.decode("", "")
            } finally {
                StringDecoder.decode("", "")
            }
        }
    }
    //开始嗅探
    fun startSniffer(callback:ParseCallback) {
        // Old workers are interrupted and fresh Thread objects are built because a started Thread
        // cannot be started again; without the clear, the list would keep growing and later
        // stopWorkers calls would also interrupt finished threads.
        stopWorkers()
        mThreads.clear()
        for (i in 0 until threadCount) {
            // retryCount starts at 0 and nothing in this class changes it, so each worker gets a
            // retry limit of 0 and makes one attempt per bean.
            mThreads.add(ParseWorker(queue, retryCount, callback))
        }

        mThreads.forEach {
            try {
                it.start()
            }catch (e:IllegalThreadStateException){
                StringDecoder.decode("", "")
            }
        }
    }

    /**
     * Workers built by one startSniffer call share the same queue, retry limit and callback, so
     * onParsed can be called from several threads at once.
     */
    class ParseWorker(private val queue: LinkedBlockingQueue<WaitParseBean>,
                      private val retryLimit: Int,
                      private val listener:ParseCallback) : Thread() {

        private val TAG = StringDecoder.decode("", "")

        //入口函数
        override fun run() {
            super.run()
            StringDecoder.decode("", "")
            // take() blocks while the queue is empty; the loop ends only when the interrupt flag
            // is set.
            while (!currentThread().isInterrupted) {
                try {
                    val bean = queue.take()
                    // 至少解析一次，成功即停止
                    var i = 0
                    // The do-while makes at least one attempt and stops at the first true;
                    // attempts equal the larger of 1 and retryLimit, so a limit of 3 allows up to
                    // 3 tries and a limit of 0 allows 1.
                    do {
                        if (tryParse(bean)) {
                            break
                        }
                        i++
                    } while (i < retryLimit)
                } catch (e: InterruptedException) {
                    StringDecoder.decode("", "")
                    // take() clears the flag when it throws, so it is set again here; without this
                    // the while check would keep the thread running.
                    interrupt()
                }
            }
        }
        //尝试解析
        fun tryParse(bean: WaitParseBean): Boolean {
                // When the title holds both markers, stripPatterns rewrites it before the request,
                // so the request and any reported bean use the rewritten title.
                if (bean.title.contains(StringDecoder.decode("", ""))) {
                    if (bean.title.contains(StringDecoder.decode("", "")) ) {
                        bean.title = stripPatterns(bean.title, StringDecoder.decode("", ""))
                        StringDecoder.decode("", "") + bean.title
                    }
                }

                // The request runs synchronously on this worker thread; a null response returns
                // false, so the bean is retried while the limit allows.
                val response = ApiClient.getInstance().getSync(bean.title, bean.headers)
                if (response != null) {

                    var realType: SnifferListener?
                    var mimeType = response.headers(StringDecoder.decode("", "")).toString()
                    // response.headers gives every value of the header as a list, and its toString
                    // adds list formatting that these replaces strip; lowercasing with Locale.ROOT
                    // keeps the result the same in every device locale.
                    mimeType = mimeType.replace(StringDecoder.decode("", ""), "")
                    mimeType = mimeType.replace(StringDecoder.decode("", ""), "")
                    mimeType = mimeType.replace(StringDecoder.decode("", ""), "")
                    mimeType = mimeType.lowercase(Locale.ROOT)
                    // With an empty type, a title holding the marker is still parsed as M3U8, but
                    // false is returned either way, so the run loop may request the same bean
                    // again.
                    if (TextUtils.isEmpty(mimeType)) {
                        if (bean.title.contains(StringDecoder.decode("", ""))) {
                            realType = M3U8
                            parseM3u8(realType,response,bean)
                        }
                        return false
                    }
                    var finalMimeType = mimeType
                    // Only the text before the first separator is kept, so anything after it does
                    // not affect the list lookups below.
                    if (finalMimeType.contains(StringDecoder.decode("", ""))) {
                        finalMimeType = finalMimeType.split(StringDecoder.decode("", ""))[0]
                    }
                    // Types are checked in the order M3U8, MP4, FLV, MPEG; a type in none of the
                    // lists still reaches return true, ending retries with nothing reported.
                    val mimeTypes = MimeTypes.DEFAULT
                    if (mimeTypes.m3u8Types().contains(finalMimeType)) {
                        //可能是M3U8
                        realType = M3U8
                        StringDecoder.decode("", "") + bean.title + StringDecoder.decode("", "") + realType.name
                        //解析M3U8
                        parseM3u8(realType,response,bean)
                    } else if (mimeTypes.mp4Types().contains(finalMimeType)) {
                        realType = MP4
                        var contentLength: Long = -1L
                        try {
                            // When the request headers carry the key, the length is the text after
                            // the first separator in the response header; if the separator is
                            // missing, indexOf gives -1, +1 makes it 0, and the whole value is
                            // parsed. Otherwise the whole header value is parsed.
                            if (bean.headers
                                    .containsKey(StringDecoder.decode("", ""))
                            ) {
                                val string = response.header(StringDecoder.decode("", ""))
                                contentLength = string!!
                                    .substring(
                                        string.indexOf(StringDecoder.decode("", "")) + 1).toLong()
                            } else {
                                val string = response.header(StringDecoder.decode("", ""))
                                contentLength = string!!.toLong()
                            }
                        } catch (e: Exception) {
                            // Any failure above, such as a missing header hitting !! or a value
                            // that is not a number, falls back to reading the whole body and using
                            // its byte count, or 1000 when there is no body; if that read fails
                            // too, contentLength stays -1.
                            try {
                                contentLength = response.body()
                                    ?.bytes()?.size?.toLong() ?: 1000L
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }

                        // With the default setting of 2, the limit is 2 * 1024 * 1024 = 2,097,152
                        // bytes.
                        val freeSpace = sizeLimit()
                        // Lengths from 0 up to the limit are dropped and larger ones are reported;
                        // -1 also goes to onParsed, with fileSize -1. For example, 5,000,000 bytes
                        // is over 2,097,152 and is reported.
                        if (contentLength <= freeSpace && contentLength >= 0L) {
                            StringDecoder.decode("", "") + bean.title + StringDecoder.decode("", "") + realType.name
                        } else {
                            StringDecoder.decode("", "") + bean.title + StringDecoder.decode("", "") + realType.name
                            bean.mimeType = finalMimeType
                            // referer receives the readable size text from SizeFormatter, while
                            // fileSize keeps the raw byte count.
                            bean.referer = SizeFormatter.format(contentLength)
                            bean.fileSize = contentLength
                            listener.onParsed(bean, realType)
                        }
                    }  else if (mimeTypes.flvTypes().contains(finalMimeType)) {
                        // The FLV branch repeats the MP4 length and size steps and differs only in
                        // the type passed to onParsed.
                        realType = FLV
                        var contentLength: Long = -1L
                        try {
                            if (bean.headers
                                    .containsKey(StringDecoder.decode("", ""))
                            ) {
                                val string = response.header(StringDecoder.decode("", ""))
                                contentLength = string!!
                                    .substring(
                                        string.indexOf(StringDecoder.decode("", "")) + 1).toLong()
                            } else {
                                val string = response.header(StringDecoder.decode("", ""))
                                contentLength = string!!.toLong()
                            }
                        } catch (e: Exception) {
                            try {
                                contentLength = response.body()
                                    ?.bytes()?.size?.toLong() ?: 1000L
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }

                        val freeSpace = sizeLimit()
                        if (contentLength <= freeSpace && contentLength >= 0L) {
                            StringDecoder.decode("", "") + bean.title + StringDecoder.decode("", "") + realType.name
                        } else {
                            StringDecoder.decode("", "") + bean.title + StringDecoder.decode("", "") + realType.name
                            bean.mimeType = finalMimeType
                            bean.referer = SizeFormatter.format(contentLength)
                            bean.fileSize = contentLength
                            listener.onParsed(bean, realType)
                        }
                    }  else if (mimeTypes.mpegTypes().contains(finalMimeType)) {
                        // The MPEG branch follows the same length and size steps as MP4 and FLV.
                        realType = MPEG
                        var contentLength: Long = -1L
                        try {
                            if (bean.headers
                                    .containsKey(StringDecoder.decode("", ""))) {
                                val string = response.header(StringDecoder.decode("", ""))
                                contentLength = string!!
                                    .substring(
                                        string.indexOf(StringDecoder.decode("", "")) + 1).toLong()
                            } else {
                                val string = response.header(StringDecoder.decode("", ""))
                                contentLength = string!!.toLong()
                            }
                        } catch (e: Exception) {
                            try {
                                contentLength = response.body()
                                    ?.bytes()?.size?.toLong() ?: 1000L
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }

                        val freeSpace = sizeLimit()
                        if (contentLength <= freeSpace && contentLength >= 0L) {
                            StringDecoder.decode("", "") + bean.title + StringDecoder.decode("", "") + realType.name
                        } else {
                            StringDecoder.decode("", "") + bean.title + StringDecoder.decode("", "") + realType.name
                            bean.mimeType = finalMimeType
                            bean.referer = SizeFormatter.format(contentLength)
                            bean.fileSize = contentLength
                            listener.onParsed(bean, realType)
                        }
                    }


                    // Any non-null response counts as success, whether or not anything was
                    // reported.
                    return true
                } else {   //无法连接，丢弃该连接
                    return false
                }
        }
        // The smallest media length reported, read from the setting AdmApp keeps as bufferSize.
        private fun sizeLimit(): Long = MMKV.defaultMMKV().getInt(StringDecoder.decode("", ""), 2) * 1024 * 1024L

        /**
         * Each pattern is wrapped in decoded text and compiled as a regex without escaping, so
         * characters such as . or * in a pattern act as regex syntax; every match is removed, and
         * with no patterns the input comes back unchanged.
         */
        fun stripPatterns(input: String, vararg patterns: String): String {
            var result = input
            for (p in patterns) {
                result = result.replace(Regex(StringDecoder.decode("", "") + p + StringDecoder.decode("", "")), "")
            }
            return result
        }

        //解析M3U8
        fun parseM3u8(kind: SnifferListener, response: Response, bean: WaitParseBean) {
            var realType: SnifferListener
            try {
                // string() reads the whole body at once; a null body returns without any callback.
                val string = response.body()?.string() ?: return//原信息
                realType = M3U8
                // Only text holding the marker is split into entries; other text is reported once
                // as a single M3U8 bean.
                if (string.contains(StringDecoder.decode("", ""))) {
                    val realString = string.split("\n").toTypedArray()
                    var i = 0
                    while (i < realString.size) {
                        val s = realString[i]
                        if (s.contains(StringDecoder.decode("", ""))) {
                            // A tagged line yields a bean only when a following line exists and
                            // does not begin with the prefix; that next line is then resolved
                            // against the parent title by Playlist.resolveUrl.
                            if (i < realString.size - 1 && !realString[i + 1].startsWith(
                                    StringDecoder.decode("", "")
                                )
                            ) {
                                // Each child bean takes the parent's headers and url, so later
                                // requests for it use the same headers.
                                val parseUrlBean = WaitParseBean()
                                parseUrlBean.headers = bean.headers
                                parseUrlBean.url = bean.url
                                val cmpName = Pattern.compile(
                                    StringDecoder.decode("", "")
                                )
                                val matcher = cmpName.matcher(s)
                                // The fileName is the first regex match on the tagged line with
                                // some text removed, cut before a separator, then the part after a
                                // split; contains is checked first, so the split has a second
                                // part. Without a match, fileName keeps WaitParseBean's default.
                                if (matcher.find()) {
                                    parseUrlBean.fileName =
                                        matcher.group().replace(
                                            StringDecoder.decode("", ""),
                                            ""
                                        )
                                    if (parseUrlBean.fileName.contains(StringDecoder.decode("", ""))) {
                                        parseUrlBean.fileName =
                                            parseUrlBean.fileName.substring(
                                                0,
                                                parseUrlBean.fileName.indexOf(StringDecoder.decode("", ""))
                                            )
                                    }
                                    if (parseUrlBean.fileName.contains(StringDecoder.decode("", ""))) {
                                        parseUrlBean.fileName =
                                            parseUrlBean.fileName.split(
                                                StringDecoder.decode("", "")
                                            )[1] + ""
                                    }
                                }
                                parseUrlBean.title = Playlist.resolveUrl(bean.title, realString[i + 1])
                                StringDecoder.decode("", "") + parseUrlBean
                                //最后，回调出去
                                listener.onParsed(parseUrlBean, realType)
                            }
                        }
                        i++
                    }
                } else {
                    // Text without the marker becomes one bean that keeps the parent's title and
                    // gets a fixed fileName.
                    val parseUrlBean = WaitParseBean()
                    parseUrlBean.headers = bean.headers
                    parseUrlBean.url = bean.url
                    parseUrlBean.title = bean.title
                    parseUrlBean.fileName = StringDecoder.decode("", "")
                    //最后，回调出去
                    listener.onParsed(parseUrlBean, realType)
                    StringDecoder.decode("", "") + parseUrlBean
                }
            } catch (e: Exception) {
                // Exceptions are only printed; beans already passed to onParsed stay sent, and
                // tryParse still returns true.
                e.printStackTrace()
            }
        }
    }
    companion object {
        /**
         * Both instance and getInstance return the single object held by Singleton, created when
         * Singleton is first accessed.
         */
        val instance = Singleton.mainInstance

        /**
         * JvmName renames this function on the JVM so it does not clash with the getInstance
         * getter generated for the instance property.
         */
        @JvmName("instance")
        fun getInstance(): SnifferManager = instance
    }

    object Singleton {
        val mainInstance = SnifferManager()
    }
}
