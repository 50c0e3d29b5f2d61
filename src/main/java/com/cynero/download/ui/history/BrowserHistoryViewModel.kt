/*
 * Gives the UI access to the stored browser history through LiveData. Every database call runs on
 * the RxJava io scheduler and its result arrives on the Android main thread. loadHistory writes
 * into the shared historyRecords field, clearHistory discards its outcome, and deleteRecords
 * returns a new LiveData for each call.
 */
package com.cynero.download.ui.history

import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.HistoryRecordBean
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class BrowserHistoryViewModel : BaseViewModel() {
    /**
     * Holds the last loaded list, which observers read after loadHistory delivers it.
     */
    val historyRecords = MutableLiveData<List<HistoryRecordBean>>()

    fun loadHistory() {
        AppDatabase.getDatabase().dao.getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<HistoryRecordBean>> {
                override fun onSuccess(t: List<HistoryRecordBean>) {
                    historyRecords.value = t
                }

                override fun onError(e: Throwable) {
                    // A failed query publishes null, so observers of historyRecords must accept
                    // null as well as a list.
                    historyRecords.value = null
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    fun clearHistory() {
        // The dao call sits inside create so that it runs on the io thread when subscribed, not on
        // the caller's thread; the emitted 0 only signals that clear returned.
        Observable.create<Int> { emitter ->

            AppDatabase.getDatabase().dao.clear()
            emitter.onNext(0)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                // The result of clearing is not used
                override fun onNext(t: Int) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    fun deleteRecords(historyRecords: List<HistoryRecordBean>): MutableLiveData<Boolean> {
        // Starts as false so observers see a value at once; it turns true only on success and
        // stays false after an error.
        val result = MutableLiveData(
            java.lang.Boolean.FALSE
        )
        AppDatabase.getDatabase().dao.insertAll(historyRecords)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Int> {
                override fun onSuccess(t: Int) {
                    result.value = true
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
        // Returned before the database work finishes, so callers must observe it rather than read
        // it once.
        return result
    }
}
