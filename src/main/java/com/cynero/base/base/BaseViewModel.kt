package com.cynero.base.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base for view models used by BaseVMBActivity, whose createObserve logs exception.
 */
abstract class BaseViewModel : ViewModel() {
    /**
     * Request exception of the response body (non-business code exception)
     */
    val exception = MutableLiveData<Exception>()

    /**
     * Response body error（Business code exception）
     */
    val errorResponse = MutableLiveData<Any>()
}
