/*
 * Posts the feedback text and rating as a request body built from a two-entry map and reports the
 * outcome as a Boolean on resultLiveData.
 */
package com.cynero.download.ui.setting

import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import http.HttpClient
import http.RequestPayloadFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import okhttp3.RequestBody
import app.subscriber.DeferredSubscriber
import app.text.RequestHeaders
import app.text.StringDecoder
import io.reactivex.rxjava3.schedulers.Schedulers

class FeedbackViewModel:BaseViewModel() {
    val resultLiveData = MutableLiveData<Boolean>()
    fun submitFeedback(rating:String,content:String) {
        val extraParams: MutableMap<String, String> = HashMap()
        extraParams[StringDecoder.decode("","")] = content
        extraParams[StringDecoder.decode("","")] = rating
        val body: RequestBody = RequestPayloadFactory.create(extraParams)

        // The request runs on the io scheduler and its callbacks arrive on the main thread.
        HttpClient.getInstance()
            .baseUrl(StringDecoder.decode("",""))
            .post(StringDecoder.decode("",""), RequestHeaders.buildHeaders(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :DeferredSubscriber<String>(){

                override fun onNext(value: String) {

                        // Any emitted response counts as success; its content is not inspected.
                        resultLiveData.postValue(true)


                }

                override fun onError(e: Throwable) {

                    // Setting the value directly works because observeOn already moved this
                    // callback to the main thread.
                    resultLiveData.value = false

                }

                override fun onComplete() {

                }

            })
    }
}
