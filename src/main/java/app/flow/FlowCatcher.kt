/*
 * The Java action gets the collector, the error and the current continuation. It either finishes
 * at once or returns COROUTINE_SUSPENDED and resumes that continuation later.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** kotlinx's `Flow.catch`, which Java (FlowKt) cannot call by its name. */
object FlowCatcher {
    @JvmStatic
    fun <T> catchErrors(
        flow: Flow<T>,
        action: Function3<FlowCollector<T>, Throwable, Continuation<Unit>, Any?>
    ): Flow<T> = flow.catch { e -> suspendCoroutineUninterceptedOrReturn<Unit> { action(this, e, it) } }
}
