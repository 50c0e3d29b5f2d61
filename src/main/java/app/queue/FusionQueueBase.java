/*
 * Serves as the abstract base for RxJava fused queues, where the consumer pulls values through
 * poll instead of having them pushed. Subclasses supply polling, emptiness, clearing, fusion
 * negotiation and disposal. Extending AtomicInteger gives subclasses an atomic int without a
 * separate field.
 */
package app.queue;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.operators.QueueDisposable;

/**
 * Base class for fusion.
 *
 * @param <T> the value type
 */
public abstract class FusionQueueBase<T> extends AtomicInteger
        implements QueueDisposable<T> {

    private static final long serialVersionUID = -1001730202384742097L;

    /**
     * In fusion, values are only pulled through poll, so both offer forms reject every call.
     */
    @Override
    public final boolean offer(T e) {
        throw new UnsupportedOperationException("Should not be called");
    }

    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public abstract T poll();

    @Override
    public abstract boolean isEmpty();

    @Override
    public abstract void clear();

    /**
     * Receives the requested fusion mode flags and returns the mode actually granted, NONE if
     * fusion is refused.
     */
    @Override
    public abstract int requestFusion(int mode);

    @Override
    public abstract boolean isDisposed();

    @Override
    public abstract void dispose();
}
