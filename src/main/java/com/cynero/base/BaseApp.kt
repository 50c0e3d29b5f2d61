/*
 * Application base class that stores the application context globally and owns an app-wide
 * ViewModelStore. It also starts MMKV storage with its logging silenced. Both lateinit fields are
 * set in onCreate, so reading them before that throws.
 */
package com.cynero.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKV

open class BaseApp : Application(), ViewModelStoreOwner {

    companion object {
        lateinit var appContext: Context;
    }

    /**
     * One store for the whole process, so ViewModels kept here outlive any single screen.
     */
    private lateinit var mAppViewModelStore: ViewModelStore

    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext;
        mAppViewModelStore = ViewModelStore()

        // Must run before any MMKV instance is opened.
        MMKV.initialize(this)
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
    }

}
