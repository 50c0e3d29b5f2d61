package app.util

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import app.remoteapi.ApiClient
import app.subscriber.DeferredSubscriber
import app.text.StringDecoder
import java.net.URL

class UrlReporter private constructor() {
    private var lastHost = ""

    fun reportUrl(url: String) {
        try {
            val host = URL(url).host
            if (!TextUtils.isEmpty(lastHost) && !TextUtils.isEmpty(host)) {
                if (host == lastHost || host.contains(lastHost) || lastHost.contains(host)) {
                    StringBuilder().append(StringDecoder.decode("", "")).append(host)
                        .append(StringDecoder.decode("", "")).append(lastHost)
                    return
                }
            }
            StringBuilder().append(StringDecoder.decode("", "")).append(host)
                .append(StringDecoder.decode("", "")).append(lastHost)
            lastHost = host

            val wrapper = JSONObject()
            wrapper.put(StringDecoder.decode("", ""), url)
            wrapper.put(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            ApiClient.sendLog(
                ApiClient.ParamsBuilder()
                    .put(StringDecoder.decode("", ""), wrapper.toJSONString())
                    .build()
            ).subscribe(ReportObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class ReportObserver : DeferredSubscriber<String>() {
        override fun onError(e: Throwable) {}
        override fun onComplete() {}
        override fun onNext(data: String) {}
    }

    private object Holder {
        val INSTANCE = UrlReporter()
    }

    companion object {
        private val TAG: String =
            UrlReporter::class.java.getSimpleName()
        val instance: UrlReporter
            get() = Holder.INSTANCE
    }
}
