/*
 * Observer that narrows each emitted value to an Int and hands it to an empty consume method.
 */
package com.cynero.download.ui.main.home.item

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class IntValueObserver : Observer<Any> {
    override fun onSubscribe(subscription: Disposable) {}
    override fun onNext(t: Any) {
        // Any value that is not a Number throws ClassCastException here.
        consume((t as Number).toInt())
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
    fun consume(t: Int) {}
}
