/*
 * Exposes saved labels and their count as LiveData, with reads run on the io scheduler and results
 * delivered on the main thread. loadLabels deletes URL-less entries other than the first,
 * publishes the remaining list and posts its size on RxBus as IntOptions. The add and delete
 * methods pass straight to historyDao without the scheduler setup used by the loads.
 */
package com.cynero.download.ui.main.home.tab

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.Label
import rxbus.RxBus
import app.model.IntOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable

class HomeTabViewModel : BaseViewModel() {
    val labels = MutableLiveData<List<Label>>()
    val count = MutableLiveData<Int>()

    fun deleteLabelById(labelId: Long) {
        AppDatabase.getDatabase().historyDao.deleteById(labelId)
    }

    fun loadLabels() {
        AppDatabase.getDatabase()
            .historyDao
            .getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Label>> {
                override fun onError(e: Throwable) {
                    // On failure an empty list is published, yet the bus receives 1, not the list
                    // size.
                    labels.setValue(ArrayList<Label>())
                    RxBus.post(IntOptions(1))
                }

                override fun onSuccess(list: List<Label>) {
                    if (!list.isEmpty()) {
                        // Remove labels without a URL, keeping the first entry
                        for ((i, label) in list.withIndex().reversed()) {
                            // The cast requires the DAO to have returned a mutable list.
                            if (TextUtils.isEmpty(label.url) && i != 0) {
                                AppDatabase.getDatabase().historyDao.delete(label)
                                (list as MutableList<Label>).remove(label)
                            }
                        }
                    }
                    labels.setValue(list)
                    // The posted size counts only the labels left after pruning.
                    RxBus.post(IntOptions(list.size))
                }

                override fun onSubscribe(subscription: Disposable) {}
            })
    }

    fun loadCount() {
        AppDatabase.getDatabase()
            .historyDao
            .count()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Any> {
                override fun onError(e: Throwable) {
                    // A failed count query publishes 0.
                    count.setValue(0)
                }

                override fun onSuccess(integer: Any) {
                    // The count arrives untyped, so it is narrowed through Number.
                    updateCount((integer as Number).toInt())
                }

                fun updateCount(t: Int) {
                    count.setValue(t)
                }

                override fun onSubscribe(subscription: Disposable) {}
            })
    }

    fun deleteLabel(label: Label) {
        AppDatabase.getDatabase().historyDao.delete(label)
    }

    fun addLabel(label: Label) {
        AppDatabase.getDatabase().historyDao.insert(label)
    }
}
