package com.cynero.download.ui.main.home.tab

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import com.cynero.download.db.AppDatabase
import com.cynero.download.db.entity.Label
import eventbus.EventBus
import app.model.IntOptions
import mainthread.MainSchedulers
import observers.SingleObserver
import schedulers.FlowCollector
import subscriptions.Subscription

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
            .subscribeOn(FlowCollector.background())
            .observeOn(MainSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Label>> {
                override fun onError(e: Throwable) {
                    labels.setValue(ArrayList<Label>())
                    EventBus.instance.post(IntOptions(1))
                }

                override fun onSuccess(list: List<Label>) {
                    if (!list.isEmpty()) {
                        // Remove labels without a URL, keeping the first entry
                        for ((i, label) in list.withIndex().reversed()) {
                            if (TextUtils.isEmpty(label.url) && i != 0) {
                                AppDatabase.getDatabase().historyDao.delete(label)
                                (list as MutableList<Label>).remove(label)
                            }
                        }
                    }
                    labels.setValue(list)
                    EventBus.instance.post(IntOptions(list.size))
                }

                override fun onSubscribe(subscription: Subscription) {}
            })
    }

    fun loadCount() {
        AppDatabase.getDatabase()
            .historyDao
            .count()
            .subscribeOn(FlowCollector.background())
            .observeOn(MainSchedulers.mainThread())
            .subscribe(object : SingleObserver<Any?> {
                override fun onError(e: Throwable) {
                    count.setValue(0)
                }

                override fun onSuccess(integer: Any?) {
                    updateCount((integer as Number).toInt())
                }

                fun updateCount(t: Int) {
                    count.setValue(t)
                }

                override fun onSubscribe(subscription: Subscription) {}
            })
    }

    fun deleteLabel(label: Label) {
        AppDatabase.getDatabase().historyDao.delete(label)
    }
}
