package app.flow;

import app.channel.ProducerScope;
import app.channel.ReceiveChannel;

import kotlin.BuilderInference;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FlowKt {
    public static final <T> Flow<T> channelFlow(@BuilderInference Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> function2) {
        return NotificationCompatBuilder.build(function2);
    }

    public static final <T> Object emitAllFrom(FlowCollector<? super T> flowCollector, ReceiveChannel<? extends T> receiveChannel, Continuation<? super Unit> continuation) {
        return FlowEmitter.emitAll(flowCollector, receiveChannel, continuation);
    }

    public static final <T> Object emitAllFlow(FlowCollector<? super T> flowCollector, Flow<? extends T> flow, Continuation<? super Unit> continuation) {
        return SearchDao.emit(flowCollector, flow, continuation);
    }

    public static final <T> Flow<T> catchFlow(Flow<? extends T> flow, Function3<? super FlowCollector<? super T>, ? super Throwable, ? super Continuation<? super Unit>, ? extends Object> function3) {
        return FlowCatcher.catchErrors(flow, function3);
    }

    public static final <T> Flow<T> debounce(Flow<? extends T> flow, long j) {
        return InsItemParser.debounce(flow, j);
    }

    public static final <T> Flow<T> produceFlow(@BuilderInference Function2<? super ProducerScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> function2) {
        return NotificationCompatBuilder.produce(function2);
    }

    public static final void closeChannel(FlowCollector<?> flowCollector) {
        ViewUtils.close(flowCollector);
    }

    public static final <T> Object collectCatching(Flow<? extends T> flow, FlowCollector<? super T> flowCollector, Continuation<? super Throwable> continuation) {
        return FlowCatcher.collect(flow, flowCollector, continuation);
    }

    public static final <T, R> Flow<R> transformFlow(Flow<? extends T> flow, @BuilderInference Function3<? super FlowCollector<? super R>, ? super T, ? super Continuation<? super Unit>, ? extends Object> function3) {
        return ResultCallback.transform(flow, function3);
    }
}
