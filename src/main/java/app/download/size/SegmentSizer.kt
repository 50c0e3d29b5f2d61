/*
 * Estimates the byte sizes of an HLS playlist's segments and pushes them to an RxJava emitter as
 * TsSize values. If the last item's keyMethod carries a total, that one total is emitted and the
 * stream completes at once. Otherwise up to three sample segments are requested in turn through
 * HttpRequestManager. Each callback emits its sampled index with a size taken from a response
 * header or the body. A delayed task completes the stream after ten seconds as a backstop.
 */
package app.download.size

import android.text.TextUtils
import app.hls.PlaylistItem
import okhttp3.Call
import okhttp3.Response
import io.reactivex.rxjava3.core.ObservableEmitter
import app.text.StringDecoder
import app.util.HttpRequestManager
import com.cynero.download.bean.TsSize
import com.blankj.utilcode.util.ThreadUtils
import java.io.IOException

object SegmentSizer {

    /**
     * Blocks the caller for 500 ms after each sampled request, and an interrupt during that sleep
     * is thrown to the caller.
     */
    @Throws(InterruptedException::class)
    fun fetchSizes(playlist: List<PlaylistItem>, headers: Map<String, String>?, emitter: ObservableEmitter<TsSize>) {
        try {
            // Any failure in this shortcut, such as a keyMethod with no second field or a
            // non-numeric one, is caught, and the method falls back to sampling.
            if (!TextUtils.isEmpty(playlist[playlist.size - 1].keyMethod)) {
                val keyMethod = playlist[playlist.size - 1].keyMethod
                val keySize =
                    keyMethod!!.split(StringDecoder.decode("", ""))[1].toLong()
                val tsSize = TsSize()
                tsSize.index = playlist.size - 1
                tsSize.size = keySize
                // isTotal marks the size as covering the whole playlist rather than one segment.
                tsSize.isTotal = true
                emitter.onNext(tsSize)
                emitter.onComplete()
                return
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        // Sample indexes without duplicates: size 10 gives [1, 5, 8], size 2 gives [1, 0], size 3
        // gives [1], and size 1 gives [0].
        val indexes = ArrayList<Int>()
        if (playlist.size > 1) {
            indexes.add(1)
        } else {
            indexes.add(0)
        }

        if (!indexes.contains(playlist.size / 2)) {
            indexes.add(playlist.size / 2)
        }

        if (playlist.size > 1 && !indexes.contains(playlist.size - 2)) {
            indexes.add(playlist.size - 2)
        }

        val indexSize = indexes.size
        for (i in 0 until indexSize) {
            // the message is built but not written anywhere
            StringDecoder.decode("", "")
            StringDecoder.decode("", "") + indexes[i]
            HttpRequestManager.getInstance().request(
                playlist[indexes[i]].uri,
                headers,
                object : HttpRequestManager.RequestCallback {
                    override fun onSuccess(call: Call?, response: Response?) {
                        var downloadSize: Long
                        try {
                            if (response!!.isSuccessful()) {
                                var value: Int? = null
                                try {
                                    if (headers != null && headers.containsKey(StringDecoder.decode("", ""))) {
                                        val range = response.header(
                                            StringDecoder.decode("", "")
                                        )!!
                                        // If the decoded marker is absent, indexOf returns -1, so
                                        // the whole header value is parsed.
                                        val rangeValue = range.substring(range.indexOf(StringDecoder.decode("", "")) + 1)
                                        downloadSize = rangeValue.toLong()
                                    } else {
                                        val contentRange = response.header(
                                            StringDecoder.decode("", "")
                                        )!!
                                        // A missing header fails the !! and a non-numeric value
                                        // fails toLong; both lead to the body-length fallback.
                                        downloadSize = contentRange.toLong()
                                    }
                                } catch (error: Exception) {
                                    // fall back to the length of the downloaded body
                                    try {
                                        val responseBody = response.body()
                                        if (responseBody != null) {
                                            value = responseBody.bytes()?.size
                                        }
                                        // No body gives a fixed 1000, and an error while reading
                                        // the body gives -1, so a size is still emitted for this
                                        // index.
                                        downloadSize = if (value == null) 1000 else value.toLong()
                                    } catch (ignored: Exception) {
                                        ignored.printStackTrace()
                                        downloadSize = -1
                                    }
                                }
                                val tsSize = TsSize()
                                tsSize.index = indexes[i]
                                tsSize.size = downloadSize
                                emitter.onNext(tsSize)
                                // Completion is tied to the callback of the last sampled index.
                                // Unsuccessful responses and failed requests emit nothing for
                                // their index.
                                if (i == indexes.size - 1) {
                                    emitter.onComplete()
                                }
                            } else {
                                StringDecoder.decode("", "")
                                StringDecoder.decode("", "") + indexes[i]
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            StringDecoder.decode("", "")
                            StringDecoder.decode("", "") + indexes[i]
                        }
                    }

                    override fun onFailure(call: Call?, e: IOException?) {
                        StringDecoder.decode("", "")
                        StringDecoder.decode("", "") + indexes[i]
                    }
                })
            Thread.sleep(500L)

        }
        // The emitter is completed on the UI thread ten seconds later, so subscribers still finish
        // when the last sample's callback never completes it.
        ThreadUtils.runOnUiThreadDelayed(Runnable {
            emitter.onComplete()
        }, 10000L)
    }

}
