package rxbus;

import static org.junit.Assert.assertEquals;

import app.model.IndexHolder;
import app.model.TextHolder;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search-engine pop posts IndexHolder and the settings screen subscribes to it as below; neither
 * screen compiles yet, so the test posts and subscribes the same way with the app's own event classes.
 */
public class RxBusTest {

    @Test
    public void postedEventReachesTheSubscribersOfItsClassOnly() {
        List<Integer> received = new ArrayList<>();
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(RxBus.toObservable(IndexHolder.class).subscribe(event -> received.add(event.getIndex())));

        RxBus.post(new TextHolder("https://example.com"));
        RxBus.post(new IndexHolder(3));
        compositeDisposable.dispose();

        assertEquals(Collections.singletonList(3), received);
    }
}
