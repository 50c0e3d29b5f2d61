/*
 * Meant for compose(): subscribeOn moves the upstream subscription onto io threads, and observeOn
 * delivers items, errors and completion on the main thread.
 */
package transformer

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.FlowableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/** Runs a request on the io scheduler and hands its results to the main thread. */
object SchedulerTransformer {
    @JvmStatic
    fun <T : Any> ioToMain(): FlowableTransformer<T, T> = FlowableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
