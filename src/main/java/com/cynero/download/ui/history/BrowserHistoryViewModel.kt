package com.cynero.download.ui.history

import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.HistoryRecordBean
import disposable.Subscription
import mainthread.MainThreadSchedulers
import reactive.Observer
import reactive.ResultCallback
import reactive.SingleObserver
import schedulers.FlowCollector

class BrowserHistoryViewModel : BaseViewModel() {
    val historyRecords = MutableLiveData<List<HistoryRecordBean>>()

    fun loadHistory() {
        AppDatabase.getDatabase().dao.getAll()
            .subscribeOn(FlowCollector.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<HistoryRecordBean>> {
                override fun onSuccess(t: List<HistoryRecordBean>) {
                    historyRecords.value = t
                }

                override fun onError(e: Throwable) {
                    historyRecords.value = null
                }

                override fun onSubscribe(d: Subscription) {
                }
            })
    }

    fun clearHistory() {
        ResultCallback.create<Int> { emitter ->

            AppDatabase.getDatabase().dao.clear()
            emitter.onNext(0)
        }
            .subscribeOn(FlowCollector.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                // The result of clearing is not used
                override fun onNext(t: Int) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Subscription) {
                }
            })
    }

    fun insertRecords(historyRecords: List<HistoryRecordBean>): MutableLiveData<Boolean> {
        val result = MutableLiveData(
            java.lang.Boolean.FALSE
        )
        AppDatabase.getDatabase().dao.insertAll(historyRecords)
            .subscribeOn(FlowCollector.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object : SingleObserver<Int> {
                override fun onSuccess(t: Int) {
                    result.value = true
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Subscription) {
                }
            })
        return result
    }
}
