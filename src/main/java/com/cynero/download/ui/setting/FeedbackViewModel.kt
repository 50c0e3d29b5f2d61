package com.cynero.download.ui.setting

import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import http.ApiClient
import http.RequestPayloadFactory
import mainthread.MainThread
import request.RequestPayload
import app.subscriber.DeferredSubscriber
import app.text.RequestHeaders
import app.text.StringDecoder
import threading.WorkerThreads

class FeedbackViewModel:BaseViewModel() {
    val resultLiveData = MutableLiveData<Boolean>()
    fun submitFeedback(feedback:String,content:String) {
        val extraParams: MutableMap<String, String> = HashMap()
        extraParams[StringDecoder.decode("","")] = content
        extraParams[StringDecoder.decode("","")] = feedback
        val body: RequestPayload = RequestPayloadFactory.create(extraParams)

        ApiClient.getInstance()
            .baseUrl(StringDecoder.decode("",""))
            .post(StringDecoder.decode("",""), RequestHeaders.buildHeaders(), body)
            .runOn(WorkerThreads.background())
            .deliverOn(MainThread.scheduler())
            .subscribe(object :DeferredSubscriber<String>(){

                override fun onNext(value: String) {

                        resultLiveData.postValue(true)


                }

                override fun onError(e: Throwable) {

                    resultLiveData.value = true

                }

                override fun onComplete() {

                }

            })
    }
}
