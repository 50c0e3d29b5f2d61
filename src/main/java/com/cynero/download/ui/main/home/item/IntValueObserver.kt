package com.cynero.download.ui.main.home.item

import observers.Observer
import subscriptions.Subscription

class IntValueObserver : Observer<Any> {
    override fun onSubscribe(subscription: Subscription) {}
    override fun onNext(t: Any) {
        consume((t as Number).toInt())
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
    fun consume(t: Int) {}
}
