/*
 * Bookmark screen state that reaches the database through AppDatabase's labelDao. Each write or
 * read runs on the RxJava io scheduler. Results that touch the UI are delivered on the Android
 * main thread. Loaded lists are published through the bookmarks LiveData, which observers read
 * after calling loadBookmarks. Write results go to empty handlers, so callers get no signal of
 * success or failure.
 */
package com.cynero.download.ui.bookmark

import io.reactivex.rxjava3.disposables.Disposable
import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.Bookmark
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class BookMarkViewModel: BaseViewModel() {

    /**
     * Holds the last loaded list. It is null before the first load and is set back to null when a
     * load fails, so observers must handle null.
     */
    val bookmarks: MutableLiveData<List<Bookmark>?> = MutableLiveData<List<Bookmark>?>()

    companion object{
        // Runs the insert synchronously on the caller's thread and then emits 0. It never calls
        // onComplete, so the stream stays open after the single value.
        fun saveBookmark(bookmark: Bookmark, emitter: ObservableEmitter<Int>) {
            AppDatabase.getDatabase().labelDao.insert(bookmark)
            emitter.onNext(0)
        }

    }

    fun addBookmark(bookmark: Bookmark){
        // Wraps the insert in an Observable so it runs on io. The emitted 0 is handed to onResult
        // on the main thread, which does nothing; errors are swallowed by the empty onError.
        Observable.create { saveBookmark(bookmark, it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                public override fun onSubscribe(d: Disposable) {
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

    /**
     * Runs the delete on io with no observer, so completion and errors are not reported back to
     * the caller.
     */
    fun deleteBookmark(url: String) {
        Completable.fromAction { AppDatabase.getDatabase().labelDao.deleteByUrl(url) }
            .subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Subscribes to the Single returned by labelDao.insertAll on io and delivers its Int on the
     * main thread. Both onResult and onError are empty, so the outcome is discarded.
     */
    fun deleteBookmarks(bookmarks: List<Bookmark>) {
        AppDatabase.getDatabase().labelDao.insertAll(bookmarks)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Int> {
                public override fun onSubscribe(d: Disposable) {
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

    /**
     * Fetches all bookmarks on io and posts the list to bookmarks on the main thread, where
     * setValue is allowed. On failure it prints the stack trace and posts null instead.
     */
    fun loadBookmarks() {
        AppDatabase.getDatabase().labelDao.getAllBookmarks()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Bookmark>> {
                public override fun onSubscribe(d: Disposable) {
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
