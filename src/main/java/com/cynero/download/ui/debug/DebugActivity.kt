/*
 * Debug settings screen whose controls read their starting state from MMKV storage or the AdmApp
 * singleton. Changes are written straight back to storage and AdmApp. initView sets every initial
 * selection first and only then calls initEvent to attach the radio-group listeners. Because of
 * that order, restoring a stored choice does not open the relaunch popup. Changing the size group
 * stores 1, 2 or 3 and offers an app relaunch. The two number pickers write their values to
 * storage and to AdmApp at once.
 */
package com.cynero.download.ui.debug

import android.os.Bundle
import android.widget.NumberPicker
import app.binding.layout.PickerSettingsBinding
import app.text.StringDecoder
import com.cynero.base.base.BaseVMBActivity
import com.cynero.download.AdmApp
import com.cynero.download.sniffer.SnifferMode
import com.cynero.download.ui.pop.ConfirmPop
import com.blankj.utilcode.util.AppUtils
import com.tencent.mmkv.MMKV
import downloader.video.insta.free.videodownload.R

class DebugActivity : BaseVMBActivity<DebugViewModel, PickerSettingsBinding>(R.layout.a5) {

    override fun initView(savedInstanceState: Bundle?) {
        // The stored value defaults to 3. Values 1 to 3 select a button; any other stored value
        // leaves the group with nothing checked.
        when (MMKV.defaultMMKV().getInt(StringDecoder.decode("",""), 3)) {
            1 -> mBinding!!.sizeGroup.check(R.id.pi)
            2 -> mBinding!!.sizeGroup.check(R.id.pj)
            3 -> mBinding!!.sizeGroup.check(R.id.pk)
        }

        // 设置文件缓存大小选择
        mBinding?.minPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            MMKV.defaultMMKV().putInt(StringDecoder.decode("",""), newVal)
            // The picked number is taken as megabytes. For example, 3 gives 3 × 1024 × 1024 =
            // 3,145,728 bytes, and 0 gives a buffer size of 0.
            AdmApp.instance.bufferSize = newVal.times(1024).times(1024)
        }
        mBinding?.minPicker?.setFormatter { value ->
            return@setFormatter "$value"
        }
        // Picker range is 0 to 20. The stored default of 3 falls inside it.
        mBinding?.minPicker?.maxValue = 20
        mBinding?.minPicker?.minValue = 0
        mBinding?.minPicker?.value = MMKV.defaultMMKV().getInt(StringDecoder.decode("",""), 3)
        mBinding?.minPicker?.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS // 阻止编辑
        mBinding?.minPicker?.wrapSelectorWheel = false // 禁止循环滚动
        // 设置视频嗅探模式选择
        when (AdmApp.instance.snifferMode) {
            SnifferMode.Sniffer -> mBinding?.formatGroup?.check(R.id.ph)
            SnifferMode.SnifferAndJs -> mBinding?.formatGroup?.check(R.id.pg)
            SnifferMode.SnifferAndAllJs -> mBinding?.formatGroup?.check(R.id.pf)
        }
        // 设置最大同时下载任务数量
        mBinding?.maxPicker?.setOnValueChangedListener { picker, oldVal, newVal ->
            MMKV.defaultMMKV().putInt(StringDecoder.decode("",""), newVal)
            // playerCount takes the picked value as is, so 0 is possible.
            AdmApp.instance.playerCount = newVal
        }
        mBinding?.maxPicker?.setFormatter { value ->
            return@setFormatter "$value"
        }
        mBinding?.maxPicker?.maxValue = 20
        mBinding?.maxPicker?.minValue = 0
        mBinding?.maxPicker?.value = MMKV.defaultMMKV().getInt(StringDecoder.decode("",""), 3)
        mBinding?.maxPicker?.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS // 阻止编辑
        mBinding?.maxPicker?.wrapSelectorWheel = false // 禁止循环滚动
        // 初始化事件
        initEvent()

    }

    fun initEvent() {
        // Stores 1, 2 or 3 for the three known buttons. Any other id stores nothing but still
        // shows the popup.
        mBinding!!.sizeGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.pi -> {
                    MMKV.defaultMMKV().putInt(StringDecoder.decode("",""), 1)
                }
                R.id.pj -> {
                    MMKV.defaultMMKV().putInt(StringDecoder.decode("",""), 2)
                }
                R.id.pk -> {
                    MMKV.defaultMMKV().putInt(StringDecoder.decode("",""), 3)
                }
            }
            // The popup appears after every change. Only pressing submit relaunches the app;
            // otherwise the new value waits in storage until the next start.
            val confirmPop = ConfirmPop(this)
            confirmPop.setTitle(StringDecoder.decode("",""))
            confirmPop.setMessage("")
            confirmPop.setSubmitText(getString(R.string.ic))
            confirmPop.setOnSubmitClickListener(object : ConfirmPop.SubmitListener {
                override fun onSubmit() {
                    AppUtils.relaunchApp()
                }
            })
            confirmPop.showPopupWindow()
        }
        // Only assigns AdmApp.instance.snifferMode for known ids. No storage write happens in this
        // listener.
        mBinding!!.formatGroup.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.ph -> AdmApp.instance.snifferMode = SnifferMode.Sniffer
                R.id.pg -> AdmApp.instance.snifferMode = SnifferMode.SnifferAndJs
                R.id.pf -> AdmApp.instance.snifferMode = SnifferMode.SnifferAndAllJs
            }
        }
        // Captured by the click lambda so it persists between clicks. Taps within 500 ms of the
        // last accepted one are ignored, which keeps repeated finish calls from quick taps from
        // happening.
        var lastClickTime: Long = 0
        mBinding!!.backImage.setOnClickListener { view ->
            val time = System.currentTimeMillis()
            if (time - lastClickTime > 500) {
                finish()
                lastClickTime = time
            }
        }
    }

}
