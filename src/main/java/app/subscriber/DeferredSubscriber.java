package app.subscriber;

import app.collector.FlowCollector;
import app.data.SearchDao;
import app.feed.FeedUrlBuilder;
import app.flow.Flow;
import app.reactive.Subscription;
import app.resource.Releasable;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Requests made before onSubscribe are kept in requested and forwarded once the subscription is
 * set; onStart defaults to an unbounded request.
 */
public abstract class DeferredSubscriber<T> implements SearchDao<T>, Releasable {
    public final AtomicReference<FeedUrlBuilder> subscription = new AtomicReference<>();
    public final FlowCollector serialSubscription = new FlowCollector();
    public final AtomicLong requested = new AtomicLong();

    @Override
    public final void dispose() {
        // serialSubscription is disposed only when cancel returns true, so a repeated dispose does
        // not dispose it again.
        if (Subscription.cancel(this.subscription)) {
            this.serialSubscription.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.subscription.get() == Subscription.CANCELLED;
    }

    @Override
    public final void onSubscribe(FeedUrlBuilder feedUrlBuilder) {
        if (Flow.setOnce(this.subscription, feedUrlBuilder, getClass())) {
            // Forward any amount requested before the subscription arrived
            long andSet = this.requested.getAndSet(0L);
            if (andSet != 0L) {
                feedUrlBuilder.request(andSet);
            }
            onStart();
        }
    }

    /**
     * Long.MAX_VALUE asks for everything; override to request in smaller amounts.
     */
    public void onStart() {
        requestMore(Long.MAX_VALUE);
    }

    public final void requestMore(long j) {
        Subscription.deferredRequest(this.subscription, this.requested, j);
    }
}
