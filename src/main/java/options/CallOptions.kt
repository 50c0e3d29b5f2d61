/*
 * Builds a transformer for use with compose(); subscribeOn places the upstream subscription on io
 * threads, and observeOn moves each item and the terminal event to the main thread.
 */
package options

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

// How a service call runs: the request on the io scheduler, the reply on the main thread.
object CallOptions {
    @JvmStatic
    fun <T : Any> default(): FlowableTransformer<T, T> = FlowableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
