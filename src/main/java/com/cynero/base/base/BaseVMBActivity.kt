/*
 * Base activity that styles the system bars, then ties a view model to a data-binding layout
 * before the subclass builds its views. onCreate sets up the bars, fetches the view model,
 * inflates the layout with the view model bound to it, registers observers, and finally calls
 * initView. The context is wrapped for locale when attached, and destruction releases the activity
 * from the tracker and disposes shared subscriptions.
 */
package com.cynero.base.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.cynero.base.BR
import com.cynero.base.R
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType
import locale.LocaleUtils
import utils.ActivityTracker
import utils.Logger

/**
 * VM must be the first type argument given directly in the subclass's declaration, because
 * initViewModel reads it by reflection.
 */
abstract class BaseVMBActivity<VM : BaseViewModel, B : ViewDataBinding>(private val contentViewResId: Int) : AppCompatActivity() {
    lateinit var mViewModel: VM
    lateinit var mBinding: B

    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    private fun initDataBinding() {
        mBinding = DataBindingUtil.setContentView(this, contentViewResId)
        mBinding.lifecycleOwner = this
        // Binds the view model to the layout's data-binding variable
        mBinding.setVariable(BR.viewModel, mViewModel)
    }

    private fun initViewModel() {
        // The casts only hold when the concrete subclass extends this class directly with real
        // types; a generic intermediate subclass yields a type variable and the Class cast throws.
        val type = javaClass.genericSuperclass as ParameterizedType
        @Suppress("UNCHECKED_CAST")
        val modelClass: Class<VM> = type.actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this)[modelClass]
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(LocaleUtils.wrapContext(base))
    }

    open fun createObserve() {
        mViewModel.exception.observe(this) { exception ->
            // viewModel请求网络发生了异常（非业务错误码异常），比如服务器异常、网络异常等
            Logger.log("网络请求错误：${exception.message}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // fullScreen takes precedence; with the defaults (false, true) the second branch runs, and
        // if both return false the bars are left untouched.
        if (fullScreen()) {
            ImmersionBar.with(this, false)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .navigationBarColor(R.color.status_bar)
                .navigationBarDarkIcon(true)
                .transparentBar()
                .init()
        } else if (initStatusBar()) {
            ImmersionBar.with(this, false)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .navigationBarColor(R.color.status_bar)
                .navigationBarDarkIcon(true)
                .fullScreen(false)
                .fitsSystemWindows(true)
                .init()
        }
        // The view model must exist before binding sets it as a layout variable and before
        // observers read it, or the lateinit access throws.
        initViewModel()
        initDataBinding()
        createObserve()
        initView(savedInstanceState)
    }

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onDestroy() {
        ActivityTracker.release(this)
        super.onDestroy()
        // Any subscriptions subclasses added to compositeDisposable are cancelled here together.
        compositeDisposable.dispose()
    }


    open fun fullScreen(): Boolean {
        return false;
    }

    open fun initStatusBar():Boolean{
        return true;
    }
}
