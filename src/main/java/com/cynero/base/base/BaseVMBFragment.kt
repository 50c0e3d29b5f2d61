/*
 * Base fragment that builds its ViewModel and data binding in onCreateView, then runs
 * createObserve before initView in onViewCreated. The ViewModel class is read by reflection from
 * the subclass's type arguments. The binding is inflated from contentViewResId, tied to
 * viewLifecycleOwner and given the ViewModel as its viewModel variable. compositeDisposable is
 * disposed in onDestroy, so it ends with the fragment rather than with its view.
 */
package com.cynero.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynero.base.BR
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType
import utils.Logger

/**
 * Fragment twin of BaseVMBActivity: subclasses name a concrete VM directly as the first type argument;
 * contentViewResId is the data-binding layout.
 */
abstract class BaseVMBFragment<VM : BaseViewModel, B : ViewDataBinding>(private val contentViewResId: Int) : Fragment() {
    lateinit var mViewModel: VM
    lateinit var mBinding: B

    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast needs the direct superclass to be this class with concrete type arguments. A
        // type variable in place of VM, or a non-generic class in between, ends in
        // ClassCastException.
        val type = javaClass.genericSuperclass as ParameterizedType
        @Suppress("UNCHECKED_CAST")
        val modelClass: Class<VM> = type.actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this)[modelClass]
        mBinding = DataBindingUtil.inflate(inflater, contentViewResId, container, false)
        mBinding.lifecycleOwner = viewLifecycleOwner
        mBinding.setVariable(BR.viewModel, mViewModel)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createObserve()
        initView()
    }

    open fun createObserve() {
        mViewModel.exception.observe(viewLifecycleOwner) { exception ->
            Logger.log("网络请求错误：${exception.message}")
        }
    }

    abstract fun initView()

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }
}
