package com.cynero.download.ui.setting

import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import http.ApiClient
import http.RequestPayloadFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import request.RequestPayload
import app.subscriber.DeferredSubscriber
import app.text.RequestHeaders
import app.text.StringDecoder as StringLookup
import io.reactivex.rxjava3.schedulers.Schedulers

class FeedbackViewModel:BaseViewModel() {
    val resultLiveData = MutableLiveData<Boolean>()
    fun submitFeedback(rating:String,content:String) {
        val extraParams: MutableMap<String, String> = HashMap()
        extraParams[StringLookup.lookup("","")] = content
        extraParams[StringLookup.lookup("","")] = rating
        val body: RequestPayload = RequestPayloadFactory.create(extraParams)

        ApiClient.getInstance()
            .baseUrl(StringLookup.lookup("",""))
            .post(StringLookup.lookup("",""), RequestHeaders.buildHeaders(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :DeferredSubscriber<String>(){

                override fun onNext(value: String) {

                        resultLiveData.postValue(true)


                }

                override fun onError(e: Throwable) {

                    resultLiveData.value = false

                }

                override fun onComplete() {

                }

            })
    }
}
