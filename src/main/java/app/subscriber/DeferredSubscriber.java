/*
 * A base class for RxJava Flowable subscribers that accept demand before their subscription
 * arrives and that can also be disposed. requestMore stores demand in requested until onSubscribe
 * sets the subscription once. That call then forwards the stored amount and calls onStart, which
 * by default asks for unbounded items. dispose cancels the subscription and disposes
 * serialSubscription only when that cancel succeeds.
 */
package app.subscriber;

import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.ListCompositeDisposable;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.internal.util.EndConsumerHelper;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class DeferredSubscriber<T> implements FlowableSubscriber<T>, Disposable {
    public final AtomicReference<Subscription> subscription = new AtomicReference<>();
    public final ListCompositeDisposable serialSubscription = new ListCompositeDisposable();
    public final AtomicLong requested = new AtomicLong();

    @Override
    public final void dispose() {
        if (SubscriptionHelper.cancel(this.subscription)) {
            this.serialSubscription.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        // Disposed means the subscription slot holds the cancelled marker, and that is true after
        // dispose even if no subscription ever arrived.
        return this.subscription.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(Subscription feedUrlBuilder) {
        // If a subscription is already set, the new one is cancelled and reported instead of
        // replacing the first, and the rest of this block is skipped.
        if (EndConsumerHelper.setOnce(this.subscription, feedUrlBuilder, getClass())) {
            // Forward any amount requested before the subscription arrived
            long andSet = this.requested.getAndSet(0L);
            if (andSet != 0L) {
                feedUrlBuilder.request(andSet);
            }
            onStart();
        }
    }

    public void onStart() {
        requestMore(Long.MAX_VALUE);
    }

    public final void requestMore(long j) {
        // Requests directly once a subscription exists, and otherwise adds j to requested so that
        // onSubscribe can forward it later.
        SubscriptionHelper.deferredRequest(this.subscription, this.requested, j);
    }
}
