/*
 * Only onNext passes data on: the Number is converted with toInt, so 3L arrives as 3, and goes to
 * onNumber.
 */
package com.cynero.download.ui.main.download

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class LoadTaskObserver : Observer<Number> {

    override fun onSubscribe(subscription: Disposable) {

    }

    override fun onNext(value: Number) {
        onNumber(value.toInt())
    }

    override fun onError(e: Throwable) {

    }

    override fun onComplete() {
    }

    fun onNumber(number: Int) {

    }
}
