/*
 * Builds the settings screen: initView calls setupViews, which fills each row from stored
 * preferences and app state and wires debounced click handlers that open pop-ups or other screens.
 * Switch states are read from and written back to MMKV under decoded keys, and the sniff switch
 * also copies its value into AdmApp.instance. Search-engine labels are set once from
 * AdmApp.instance.searchEngine and then refreshed by IndexHolder events from RxBus, subscribed in
 * createObserve. Update checks go through the view model: fetchUpdateInfo starts one, and
 * updateResult either opens the update pop-up or shows a toast. The autofill switch sets
 * awaitingAutofillResult before opening system settings, and onResume reads that flag to turn the
 * switch on once autofill is enabled.
 */
package com.cynero.download.ui.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.autofill.AutofillManager
import rxbus.RxBus
import com.cynero.base.base.BaseVMBActivity
import com.cynero.download.AdmApp
import com.cynero.download.bean.api.UpdateBean
import com.cynero.download.ui.pop.ConfirmPop
import com.cynero.download.ui.pop.LoadingPop
import com.cynero.download.ui.pop.setting.AppUpdatePop
import com.cynero.download.ui.pop.setting.RatePop
import com.cynero.download.ui.pop.setting.SearchEnginePop
import com.cynero.download.ui.pop.setting.SwitchLanguagePop
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import app.binding.layout.SettingsSwitchBinding
import downloader.video.insta.free.videodownload.R
import app.model.IndexHolder
import app.image.hide
import app.image.show
import locale.LocaleUtils
import app.cache.CacheUtils as StorageUtils
import app.text.StringDecoder
import app.util.CacheUtils
import app.util.DefaultAppRoleHelper
import util.FileSizeFormatter
import app.util.ShareHelper
import app.util.ToastHelper
import java.util.Locale

/**
 * 设置界面
 */
class SettingActivity : BaseVMBActivity<SettingViewModel, SettingsSwitchBinding>(R.layout.aa) {

    /// 搜索引擎
    private var searchEnginePop: SearchEnginePop? = null

    /// 是否刚从系统自动填充服务设置页返回，需要在 onResume 重新检测状态
    private var awaitingAutofillResult = false

    /// ----- 弹窗相关 ------
    private var ratePop: RatePop? = null
    /**
     * Created on the first cache clear and reused afterwards, so later clears show the same pop-up
     * instance.
     */
    private var loadingPop: LoadingPop? = null

    // 版本更新
    private var appUpdatePop: AppUpdatePop? = null

    override fun initView(savedInstanceState: Bundle?) {
        setupViews()
    }

    override fun initStatusBar(): Boolean {

        // Colours both system bars with R.color.l2 and uses dark icons on them;
        // fitsSystemWindows(true) keeps the content below the status bar instead of drawing under
        // it.
        ImmersionBar.with(this, false)
            .statusBarColor(R.color.l2) // 设置状态栏的颜色
            .statusBarDarkFont(true)  // 设置状态栏图标的颜色
            .navigationBarColor(R.color.l2) // 设置底部导航栏的颜色
            .navigationBarDarkIcon(true)  // 设置底部导航图标的颜色
            .fullScreen(false) // 设置是否全屏
            .fitsSystemWindows(true) // 设置是否顶部开始
            .init()

        return false
    }

    override fun createObserve() {
        super.createObserve()

        // Indices 1 to 4 map to the same four strings as the startup switch in setupViews, and any
        // other index leaves the label unchanged, so both mappings must be edited together.
        compositeDisposable.add(
            RxBus
                .toObservable(IndexHolder::class.java)
                .subscribe { event: IndexHolder ->

                    when (event.index) {
                        1 -> {
                            mBinding.searchEngineText.text = getString(R.string.df)
                        }

                        2 -> {
                            mBinding.searchEngineText.text = getString(R.string.de)
                        }

                        3 -> {
                            mBinding.searchEngineText.text = getString(R.string.dc)
                        }

                        4 -> {
                            mBinding.searchEngineText.text = getString(R.string.dd)
                        }
                    }
                }
        )

        // 查看更新
        mViewModel.updateResult.observe(this) { result ->
            if (result != null) {
                // A null result shows the R.string.ay toast instead, so the pop-up is only built
                // for a real UpdateBean.
                showAppUpdate(result)

            } else {
                ToastHelper.showToast(getString(R.string.ay))

            }
        }
    }


    // ----- 搜索引擎 ------
    private fun showSearchEnginePop() {
        // Built lazily on first tap and kept in the field, so every later tap reuses one
        // SearchEnginePop.
        if (searchEnginePop == null) {
            searchEnginePop = SearchEnginePop(this)
        }
        searchEnginePop?.showPopupWindow()
    }

    private fun showRatePop() {
        if (ratePop == null) {
            ratePop = RatePop(this)
        }
        ratePop?.showPopupWindow()
    }

    /**
     * Shows the shared loading pop-up, then after 5000 ms on the main thread dismisses it, shows a
     * toast and writes a zero size into the cache label; the label is not measured again through
     * CacheUtils here.
     */
    private fun showClearingLoading() {
        if (loadingPop == null) {
            loadingPop = LoadingPop(this)
        }

        loadingPop?.showPopupWindow()
        loadingPop?.setLoadingText(getString(R.string.by))

        // 延迟5s更新数据
        ThreadUtils.runOnUiThreadDelayed({
            loadingPop?.dismiss()
            ToastHelper.showToast(getString(R.string.bx))
            mBinding.cacheSizeText.text = FileSizeFormatter.formatSize(0L)

        }, 5000L)
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        // 返回键
        mBinding.backIcon.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                finish()
            }
        })

        // 路径
        mBinding.downloadPathText.text = StorageUtils.getDownloadDir().absolutePath
        // A missing key reads as true, so on a fresh install this switch starts on.
        mBinding.defaultBrowserSwitch.isChecked =
            MMKV.defaultMMKV().getBoolean(StringDecoder.decode("", ""), true)
        // Each toggle is written to MMKV at once, with no confirmation step.
        mBinding.defaultBrowserSwitch.setOnCheckedChangeListener { _, b ->
            MMKV.defaultMMKV().putBoolean(StringDecoder.decode("", ""), b)
        }

        mBinding.sniffSwitch.isChecked =
            MMKV.defaultMMKV().getBoolean(StringDecoder.decode("", ""), true)
        mBinding.sniffSwitch.setOnCheckedChangeListener { _, b ->
            MMKV.defaultMMKV().putBoolean(StringDecoder.decode("", ""), b)
            // Also updates AdmApp.instance.sniffEnabled, so code that reads that field sees the
            // change without reading MMKV again.
            AdmApp.instance.sniffEnabled = b
        }

        mBinding.defaultBrowserRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                DefaultAppRoleHelper.requestDefaultApp(this@SettingActivity)
            }
        })

        // Values outside 1 to 4 leave whatever text the layout already shows.
        when (AdmApp.instance.searchEngine) {
            1 -> {
                mBinding.searchEngineText.text = getString(R.string.df)
            }

            2 -> {
                mBinding.searchEngineText.text = getString(R.string.de)
            }

            3 -> {
                mBinding.searchEngineText.text = getString(R.string.dc)
            }

            4 -> {
                mBinding.searchEngineText.text = getString(R.string.dd)
            }
        }

        mBinding.downloadPathRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
            }
        })


        // 搜索引擎
        mBinding.searchEngineRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showSearchEnginePop()
            }
        })

        // 清除缓存
        mBinding.clearCacheRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {

                // A new ConfirmPop is built on every tap rather than cached like the other
                // pop-ups.
                val pop = ConfirmPop(this@SettingActivity)

                pop.setTitle(getString(R.string.c2))
                pop.setMessage(getString(R.string.c3))
                pop.setOnSubmitClickListener(object : ConfirmPop.SubmitListener {
                    override fun onSubmit() {
                        // The loading pop-up starts its 5-second timer before
                        // mViewModel.clearCache() is called and does not wait for it.
                        showClearingLoading()

                        mViewModel.clearCache()
                    }

                })
                pop.showPopupWindow()
            }
        })

        // Computed once during setup; after a clear, only the timer in showClearingLoading changes
        // this label.
        mBinding.cacheSizeText.text = CacheUtils.getTotalCacheSize(this)

        // 评价
        mBinding.rateRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showRatePop()
            }
        })

        // 语言切换
        StringDecoder.decode("", "")
        // This tag is only used by the substring fallback below, when no exact Locale matches.
        val language = LocaleUtils.getCurrentLocale().toLanguageTag()
        if (LocaleUtils.isFollowSystem()) {
            // Following the system shows the raw language tag, for example "en-US" for Locale.US,
            // not a translated name.
            mBinding.languageText.text = LanguageUtils.getSystemLanguage().toLanguageTag()

        } else {
            var hasMatched = false

            // 获取当前应用的语言设置
            when (LocaleUtils.getCurrentLocale()) {
                Locale.US -> {
                    mBinding.languageText.text = getString(R.string.dg)
                    hasMatched = true
                }

                Locale.CHINA -> {
                    mBinding.languageText.text = getString(R.string.bv)
                    hasMatched = true
                }

                Locale.TAIWAN -> {
                    mBinding.languageText.text = getString(R.string.ju)
                    hasMatched = true
                }
            }

            // The substring checks run in order and the first match wins; if neither matches, the
            // label keeps its layout text.
            if (!hasMatched) {
                when {
                    language.contains(StringDecoder.decode("", "")) -> {

                        mBinding.languageText.text = getString(R.string.fs)
                    }

                    language.contains(StringDecoder.decode("", "")) -> {

                        mBinding.languageText.text = getString(R.string.iv)
                    }
                }
            }
        }

        mBinding.languageRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // 语言切换
                SwitchLanguagePop(this@SettingActivity).showPopupWindow()
            }
        })

        // 系统自动填写
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // AutofillManager exists only from API 26 (Android 8.0), so older devices hide the
            // whole row.
            mBinding.autofillRow.show()

            // A missing key reads as false, so autofill starts off.
            mBinding.autofillSwitch.isChecked =
                MMKV.defaultMMKV().getBoolean(StringDecoder.decode("", ""), false)

            mBinding.autofillSwitch.setOnCheckedChangeListener { _, b ->
                if (b) {
                    // AutofillManager.isEnabled tells whether autofill is enabled for the current
                    // user, so the stored flag is only set to true when the system agrees.
                    val am = getSystemService(AutofillManager::class.java)
                    val isEnabled = am.isEnabled

                    if (isEnabled) {
                        MMKV.defaultMMKV()
                            .putBoolean(StringDecoder.decode("", ""), true)

                    } else {
                        // Setting isChecked to false inside its own listener calls the listener
                        // again with false, which takes the else branch and stores false a second
                        // time.
                        mBinding.autofillSwitch.isChecked = false
                        MMKV.defaultMMKV()
                            .putBoolean(StringDecoder.decode("", ""), false)

                        val intent =
                            Intent(StringDecoder.decode("", ""))
                        val uri =
                            Uri.parse(StringDecoder.decode("", ""))
                        intent.setData(uri)
                        startActivity(intent)
                        // Set after starting the settings activity so onResume checks the autofill
                        // state again when the user comes back.
                        awaitingAutofillResult = true
                    }

                } else {
                    MMKV.defaultMMKV()
                        .putBoolean(StringDecoder.decode("", ""), false)
                }
            }

        } else {
            mBinding.autofillRow.hide()
        }

        // 反馈
        mBinding.feedbackRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                FeedbackActivity.start(this@SettingActivity, -1)

            }
        })

        // 隐私
        mBinding.privacyRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                PrivacyActivity.start(this@SettingActivity)

            }
        })

        // 分享
        mBinding.shareRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                ShareHelper.shareText(
                    this@SettingActivity,
                    getString(R.string.jz),
                    getString(R.string.jf)
                )

            }
        })

        // 版本号
        mBinding.versionText.text = "" + AppUtils.getAppVersionName()

        // 检查更新
        mBinding.updateRow.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                mViewModel.fetchUpdateInfo()

            }
        })

        mBinding.sniffRow.hide()

    }

    /**
     * The update info is set on every call, but the pop-up is only shown if it is not already
     * showing, so a second check while it is open only refreshes its content.
     */
    private fun showAppUpdate(body: UpdateBean?) {
        if (appUpdatePop == null) {
            appUpdatePop = AppUpdatePop(this)
        }

        body?.let { appUpdatePop?.showUpdateInfo(it) }

        if (appUpdatePop?.isShowing == false) {
            appUpdatePop?.showPopupWindow()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume while the flag is set; if autofill is now enabled it stores true and
        // checks the switch, which calls the listener with true and stores true again.
        if (awaitingAutofillResult && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val am = getSystemService(AutofillManager::class.java)
            if (am.isEnabled) {
                MMKV.defaultMMKV().putBoolean(StringDecoder.decode("", ""), true)
                mBinding.autofillSwitch.isChecked = true
            }
        }
    }

    /// 点击防抖：距上次生效的点击超过 interval 毫秒才响应
    private abstract class DebouncedClickListener(private val interval: Long = 500L) : View.OnClickListener {
        /**
         * Starts at 0, so the first click always passes; with the 500 ms default, clicks at t and
         * t+300 give one action, and a click at t+600 gives a second.
         */
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > interval) {
                onDebouncedClick(v)
                // Only accepted clicks move the timestamp, so ignored rapid taps do not stretch
                // the waiting window.
                lastClickTime = currentTimeMillis
            }
        }

        abstract fun onDebouncedClick(v: View)
    }

    companion object {
        /**
         * Starts the screen with an explicit intent that carries no extras.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

}
