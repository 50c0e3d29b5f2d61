package com.cynero.download.ui.main.download

import reactive.Observer
import subscription.Subscription

class DownloadFragmentNumberObserver2 : Observer<Number> {

    override fun onSubscribe(subscription: Subscription) {

    }

    override fun onNext(value: Number) {
        onNumber(value.toInt())
    }

    override fun onError(e: Throwable) {

    }

    override fun onComplete() {
    }

    fun onNumber(i: Int) {

    }
}
