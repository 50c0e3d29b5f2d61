/*
 * PublishSubject delivers only the events posted after a subscriber joins, and an event posted
 * while nobody subscribes is dropped.
 */
package rxbus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * The app's one event bus: posted events go to every subscriber of their class.
 */
object RxBus {
    /**
     * toSerialized lets several threads call post at once while each subscriber still receives the
     * events one at a time.
     */
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun post(event: Any) {
        bus.onNext(event)
    }

    @JvmStatic
    fun <T : Any> toObservable(type: Class<T>): Observable<T> = bus.ofType(type)
}
