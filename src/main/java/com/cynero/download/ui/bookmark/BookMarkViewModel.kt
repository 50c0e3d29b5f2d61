package com.cynero.download.ui.bookmark

import disposable.Subscription
import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.Bookmark
import reactive.Emitter
import reactive.Observer
import reactive.ResultCallback
import reactive.SingleObserver
import schedulers.SchedulerIo
import mainthread.SchedulerMain

class BookMarkViewModel: BaseViewModel() {

    val bookmarks: MutableLiveData<List<Bookmark>?> = MutableLiveData<List<Bookmark>?>()

    companion object{
        fun saveBookmark(bookmark: Bookmark, emitter: Emitter<Int>) {
            AppDatabase.getDatabase().labelDao.insert(bookmark)
            emitter.onNext(0)
        }

    }

    fun addBookmark(bookmark: Bookmark){
        ResultCallback.create { saveBookmark(bookmark, it) }
            .subscribeOn(SchedulerIo.get()).observeOn(SchedulerMain.get())
            .subscribe(object : Observer<Int> {
                public override fun onSubscribe(d: Subscription) {
                }

                public override fun onNext(t: Int) {
                    onResult(t)
                }

                public override fun onError(e: Throwable) {
                }

                public override fun onComplete() {
                }

                public fun onResult(result: Int) {
                }
            })
    }

    fun saveBookmarks(bookmarks: List<Bookmark>) {
        AppDatabase.getDatabase().labelDao.insertAll(bookmarks)
            .observeOn(SchedulerIo.get()).subscribeOn(SchedulerMain.get())
            .subscribe(object : SingleObserver<Int> {
                public override fun onSubscribe(d: Subscription) {
                }

                public override fun onSuccess(t: Int) {
                    onResult(t)
                }

                public override fun onError(e: Throwable) {
                }

                public fun onResult(result: Int) {
                }
            })
    }

    fun loadBookmarks() {
        AppDatabase.getDatabase().labelDao.getAllBookmarks()
            .observeOn(SchedulerIo.get()).subscribeOn(SchedulerMain.get())
            .subscribe(object : SingleObserver<List<Bookmark>> {
                public override fun onSubscribe(d: Subscription) {
                }

                public override fun onSuccess(t: List<Bookmark>) {
                    bookmarks.setValue(t)
                }

                public override fun onError(e: Throwable) {
                    e.printStackTrace()
                    bookmarks.setValue(null)
                }
            })
    }

}
