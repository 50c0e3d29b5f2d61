/*
 * Shows a web page in an embedded AgentWeb browser, with a close button and two overlay views that
 * change depending on whether the main frame loaded or failed. initView sets up the close listener
 * and builds the browser inside the frame container. The browser's UI controller callbacks pass
 * their result to updateViewState, and loading starts as soon as the browser is ready. The stored
 * agentWeb is also used by back handling, which goes back through the page history before it
 * closes the activity.
 */
package com.cynero.download.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.widget.FrameLayout
import app.binding.layout.ImageSwitchBinding
import app.image.hide
import app.image.show
import app.text.StringDecoder
import com.cynero.base.base.BaseVMBActivity
import com.cynero.download.wedgit.MWebIndicator
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebUIControllerImplBase
import downloader.video.insta.free.videodownload.R

class PrivacyActivity : BaseVMBActivity<PrivacyViewModel, ImageSwitchBinding>(R.layout.a9) {

    /**
     * Set in initView; it stays null before that, so the back-navigation helpers use safe calls
     * and do nothing until then.
     */
    private var agentWeb: AgentWeb.PreAgentWeb? = null

    override fun initStatusBar(): Boolean {
        // Both bars get the same color with dark icons, and fitsSystemWindows keeps the layout
        // from drawing under them.
        ImmersionBar.with(this, false).apply {
            statusBarColor(R.color.l2)
            statusBarDarkFont(true)
            navigationBarColor(R.color.l2)
            navigationBarDarkIcon(true)
            fullScreen(false)
            fitsSystemWindows(true)
        }.init()
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Ignores repeated clicks within 500 ms.
        var lastClickTime = 0L
        // lastClickTime is captured by this listener, so it persists between clicks. Example: a
        // click at 1000 ms finishes the activity, and a second click at 1300 ms is skipped because
        // 300 is not above 500.
        mBinding.image.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > 500L) {
                finish()
                lastClickTime = currentTimeMillis
            }
        }

        // The -1, -1 params are MATCH_PARENT, so the browser fills the frame. ready() returns the
        // prepared instance, and nothing loads until go() is called on it.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(mBinding.frame, FrameLayout.LayoutParams(-1, -1))
            .setCustomIndicator(MWebIndicator(this))
            .setAgentWebUIController(object : AgentWebUIControllerImplBase() {
                // Runs when the main document fails to load. The library's default handling runs
                // first, and a null description leaves the overlays unchanged.
                override fun onMainFrameError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onMainFrameError(view, errorCode, description, failingUrl)
                    // The error details are built but not output.
                    StringDecoder.decode("", "")
                    StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "") + description + StringDecoder.decode("", "") + failingUrl
                    description?.let {
                        updateViewState(description)
                    }
                }

                // Passing an empty string takes the first branch of updateViewState, which hides
                // both overlays once the page shows.
                override fun onShowMainFrame() {
                    super.onShowMainFrame()

                    StringDecoder.decode("", "")
                    StringDecoder.decode("", "")
                    updateViewState("")
                }
            })
            .setMainFrameErrorView(R.layout.c5, R.id.q0)
            .createAgentWeb()
            .ready()

        agentWeb?.go(StringDecoder.decode("", ""))
    }

    /**
     * Chooses the visible overlay. A null or empty error hides both overlays, an error equal to
     * the decoded constant shows only the action view, and any other text shows only the content
     * layout. The safe calls leave a binding without these views untouched.
     */
    private fun updateViewState(error: String?) {
        if (TextUtils.isEmpty(error)) {
            mBinding.action?.root?.hide()
            mBinding.content?.layout?.hide()
        } else if (error == StringDecoder.decode("", "")) {
                   mBinding.action?.root?.show()
                   mBinding.content?.layout?.hide()
         } else {
            mBinding.action?.root?.hide()
            mBinding.content?.layout?.show()
        }
    }

    override fun onBackPressed() {
        // The activity closes only when the browser has no earlier page or has not been created.
        if (canGoBackInWeb() == true) {
            goBackInWeb()
        } else {
            super.onBackPressed()
        }
    }

    private fun goBackInWeb() {
        agentWeb?.get()?.webCreator?.webView?.goBack()
    }

    /**
     * Returns null instead of false when the browser or its view is missing, which is why the
     * caller compares the result with true.
     */
    private fun canGoBackInWeb(): Boolean? {
        return agentWeb?.get()?.webCreator?.webView?.canGoBack()
    }

    companion object {
        /**
         * Opens the screen without extras, because the activity reads nothing from its intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyActivity::class.java))
        }
    }
}
