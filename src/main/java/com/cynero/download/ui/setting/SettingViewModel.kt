/*
 * Backs the settings screen with two background jobs: wiping stored data and checking a remote
 * endpoint for a newer app version. clearCache runs clearAllData on the IO scheduler and passes
 * its single emitted value to CacheClearObserver on the main thread. fetchUpdateInfo requests
 * version data, parses it and posts the result to updateResult for the screen to observe. It posts
 * null when there is no newer version or when the request or parsing fails.
 */
package com.cynero.download.ui.setting

import android.text.TextUtils
import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import http.HttpClient
import app.subscriber.DeferredSubscriber
import io.reactivex.rxjava3.disposables.Disposable
import app.text.RequestHeaders
import app.text.StringDecoder
import app.util.CacheUtils
import com.cynero.base.base.BaseViewModel
import com.cynero.base.BaseApp
import com.cynero.download.bean.api.IndexBean
import com.cynero.download.bean.api.UpdateBean
import com.cynero.download.db.AppDatabase
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class SettingViewModel : BaseViewModel() {

    /**
     * Gets the parsed update only when its version code is higher than the installed one, and null
     * otherwise.
     */
    val updateResult = MutableLiveData<UpdateBean>()

    companion object {
        class CacheClearObserver : Observer<Any> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Any) {
                    // The cast holds because the Observable created in clearCache emits Int
                    // values.
                    onCleared(t as Int)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            private fun onCleared(o: Int) {}
        }

        private fun onCookiesRemoved(value: Boolean?) {
        }

        // Clears the main table, the app cache, all web cookies and the bookmarks, then emits 0
        // once. Cookie removal finishes asynchronously, so the 0 can be emitted before the cookie
        // callback runs. If any step throws, Observable.create routes the exception to onError and
        // the emit is skipped.
        private fun clearAllData(emitter: ObservableEmitter<Int>) {
            AppDatabase.getDatabase().dao.clear()
            CacheUtils.clearAllCache(BaseApp.appContext)
            CookieManager.getInstance().removeAllCookies { value: Boolean? ->
                onCookiesRemoved(value)
            }
            AppDatabase.getDatabase().bookmarkDao.clear()
            emitter.onNext(0)
        }
    }

    // Clears the stored records, the cache and the cookies in the background.
    fun clearCache() {
        // DAO and file deletion block, so the work runs on the IO scheduler and the result is
        // delivered on the main thread.
        Observable.create { emitter: ObservableEmitter<Int> ->
            clearAllData(emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CacheClearObserver())
    }

    fun fetchUpdateInfo() {
        // The request path is the decoded prefix followed by the installed version code, so
        // version 42 appends "42".
        HttpClient.getInstance()
            .baseUrl(StringDecoder.decode("", ""))
            .get(StringDecoder.decode("", "") + AppUtils.getAppVersionCode(), RequestHeaders.buildHeaders())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DeferredSubscriber<String>() {
                override fun onNext(t: String?) {
                    // A null or empty body leaves updateResult untouched, so observers get no
                    // callback in that case.
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            // The TypeToken keeps the generic IndexBean<UpdateBean> type, so Gson
                            // builds data as an UpdateBean.
                            val indexBean: IndexBean<UpdateBean>? = GsonUtils.fromJson(t, object : TypeToken<IndexBean<UpdateBean?>?>() {}.type)
                            // Example: a server versioncode of 43 against an installed version of
                            // 42 posts the data, while 42 or lower posts null.
                            if (indexBean != null && indexBean.data != null && indexBean.data!!.info.versioncode>  AppUtils.getAppVersionCode()) {
                                updateResult.value = indexBean.data
                            } else {
                                updateResult.value = null
                            }
                        } catch (e: Exception) {
                            updateResult.value = null
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    // A network failure also posts null, so the screen gets a value whether the
                    // request succeeds or fails.
                    updateResult.value = null
                }

                override fun onComplete() {}

            })
    }

}
