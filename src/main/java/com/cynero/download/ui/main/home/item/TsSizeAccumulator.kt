/*
 * Estimates an HLS playlist's total download size. TsSizeAccumulator sums the sizes of measured
 * segments into Ref holders shared with its creator as TsSize items arrive. On completion it
 * scales the average size up to the full segment count and reports it through LengthCallback. When
 * that estimate is zero, it requests the first segment instead, and ContentSizeCallback derives a
 * size from that response. Any failure reports onLengthUnknown.
 */
package com.cynero.download.ui.main.home.item

import callbacks.LengthCallback
import com.cynero.download.bean.TsSize
import com.jeffmony.downloader.m3u8.M3U8
import okhttp3.Call
import okhttp3.Response
import app.util.HttpRequestManager
import app.util.HttpRequestManager.RequestCallback
import java.io.IOException
import kotlin.jvm.internal.Ref
import io.reactivex.rxjava3.core.Observer
import app.hls.PlaylistItem
import app.text.StringDecoder
import io.reactivex.rxjava3.disposables.Disposable

class TsSizeAccumulator(
    private val count: Ref.IntRef,
    private val totalSize: Ref.LongRef,
    private val flow: LengthCallback,
    private val m3u8: M3U8,
    private val headers: HashMap<String, String>?
) :
    Observer<TsSize> {

    override fun onSubscribe(subscription: Disposable) {}
    override fun onComplete() {
        // Estimate the total size from the average segment size; request the first segment when nothing was measured
        var fileSize = (totalSize.element * 1f / count.element * m3u8.segments.size).toLong()
        if (fileSize == 0L) {
            val url = (m3u8.segments.get(0) as PlaylistItem).uri!!
            HttpRequestManager.getInstance()
                .request(
                    url, headers, ContentSizeCallback(
                        headers, m3u8,
                        flow
                    )
                )
        } else {
            flow.onLengthResolved(fileSize, StringDecoder.decode("", ""))
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        flow.onLengthUnknown()
    }

    override fun onNext(tsFileSize: TsSize) {
        // Both holders are shared with the caller, so the running totals stay visible outside this
        // observer.
        count.element += 1
        totalSize.element += tsFileSize.size
    }

    /**
     * Sizes the playlist from one segment's HTTP response, either as a whole-file figure or as a
     * per-segment length that is then multiplied.
     */
    class ContentSizeCallback(
        private val headers: HashMap<String, String>?,
        private val m3u8: M3U8,
        private val flow: LengthCallback
    ) :
        RequestCallback {
        override fun onFailure(call: Call?, e: IOException?) {
            flow.onLengthUnknown()
        }

        override fun onSuccess(call: Call?, response: Response?) {
            try {
                if (response!!.isSuccessful()) {
                    var fileSize = 0L
                    var firstSize = 0L
                    try {
                        // When the request headers carry this key, a response header is cut after
                        // its first separator and the remainder is taken as the whole size, so it
                        // is not multiplied later.
                        if (headers != null && headers.containsKey(StringDecoder.decode("", ""))) {
                            var contentRange =
                                response.header(StringDecoder.decode("", ""))!!
                            contentRange = contentRange.substring(
                                contentRange.indexOf(
                                    StringDecoder.decode(
                                        "",
                                        ""
                                    )
                                ) + 1
                            )
                            firstSize = contentRange.toLong()
                            fileSize = firstSize
                        } else {
                            // Otherwise a response header is read as the length of one segment.
                            fileSize =
                                response.header(StringDecoder.decode("", ""))!!
                                    .toLong()
                        }
                    } catch (e: Exception) {
                        // Header parsing fails on a missing header (the !!) or non-numeric text;
                        // the fallback uses the body's byte length, or 1000 when there is no body.
                        try {
                            var totalSize = response.body()?.bytes()?.size ?: 1000
                            fileSize = totalSize.toLong()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            // This -1 is then multiplied below, so onLengthResolved receives minus
                            // the segment count.
                            fileSize = -1L
                        }
                    }
                    // Example: a 500-byte segment in a 20-segment playlist gives 10000; a nonzero
                    // firstSize passes through unchanged.
                    fileSize = if (firstSize == 0L) fileSize * m3u8.segments.size else firstSize
                    flow.onLengthResolved(fileSize, StringDecoder.decode("", ""))
                } else {
                    flow.onLengthUnknown()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                flow.onLengthUnknown()
            }
        }
    }

}
