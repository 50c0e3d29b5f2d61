/*
 * Static entry points that let Java code build, combine and transform Kotlin flows through one
 * class. Every method except catchFlow passes its arguments straight to the kotlinx.coroutines
 * function of the same name; catchFlow goes through FlowCatcher.catchErrors instead. Methods
 * taking a Continuation are suspend functions seen from Java, so their Object result is either the
 * real value or the coroutine suspension marker, and they must be called from coroutine-aware
 * code.
 */
package app.flow;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.BuilderInference;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FlowKt {
    public static final <T> Flow<T> flow(@BuilderInference Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> function2) {
        return kotlinx.coroutines.flow.FlowKt.flow(function2);
    }

    /**
     * Collects the channel's elements and re-emits each one to the collector; the library consumes
     * the channel, so it cannot be read again afterwards.
     */
    public static final <T> Object emitAll(FlowCollector<? super T> flowCollector, ReceiveChannel<? extends T> receiveChannel, Continuation<? super Unit> continuation) {
        return kotlinx.coroutines.flow.FlowKt.emitAll(flowCollector, receiveChannel, continuation);
    }

    public static final <T> Object emitAll(FlowCollector<? super T> flowCollector, Flow<? extends T> flow, Continuation<? super Unit> continuation) {
        return kotlinx.coroutines.flow.FlowKt.emitAll(flowCollector, flow, continuation);
    }

    public static final <T> Flow<T> catchFlow(Flow<? extends T> flow, Function3<? super FlowCollector<? super T>, ? super Throwable, ? super Continuation<? super Unit>, ? extends Object> function3) {
        return FlowCatcher.catchErrors(flow, function3);
    }

    /**
     * Emits a value only after timeoutMillis pass with no newer value; zero returns the flow
     * unchanged and a negative value is rejected by the library.
     */
    public static final <T> Flow<T> debounce(Flow<? extends T> flow, long timeoutMillis) {
        return kotlinx.coroutines.flow.FlowKt.debounce(flow, timeoutMillis);
    }

    /**
     * Unlike flow, the block may send from several coroutines, because values pass through the
     * channel in its ProducerScope.
     */
    public static final <T> Flow<T> channelFlow(@BuilderInference Function2<? super ProducerScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> function2) {
        return kotlinx.coroutines.flow.FlowKt.channelFlow(function2);
    }

    public static final void ensureActive(FlowCollector<?> flowCollector) {
        kotlinx.coroutines.flow.FlowKt.ensureActive(flowCollector);
    }

    /**
     * Runs the flow into the collector and returns the upstream exception, or null when it
     * completes normally.
     */
    public static final <T> Object catchImpl(Flow<? extends T> flow, FlowCollector<? super T> flowCollector, Continuation<? super Throwable> continuation) {
        return kotlinx.coroutines.flow.FlowKt.catchImpl(flow, flowCollector, continuation);
    }

    public static final <T, R> Flow<R> transform(Flow<? extends T> flow, @BuilderInference Function3<? super FlowCollector<? super R>, ? super T, ? super Continuation<? super Unit>, ? extends Object> function3) {
        return kotlinx.coroutines.flow.FlowKt.transform(flow, function3);
    }
}
