/*
 * Uses the same constructor setup as the plain popup base, but switches off navigation-bar overlay
 * before initViews runs, and the window supplies its own show and dismiss animations from
 * resources. The popup library asks for these animations through the two overrides, and each
 * request loads a new Animation.
 */
package com.cynero.download.base

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.text.StringDecoder
import downloader.video.insta.free.videodownload.R
import razerdp.basepopup.BasePopupWindow

abstract class BasePopWithAnim(context: Context) : BasePopupWindow(context) {
    @JvmField
    var popContext: Context = context

    init {
        setPopupGravity(Gravity.BOTTOM)
        // the colour is a hidden string: skipped while it is empty, since parseColor("") throws
        StringDecoder.decode("", "").takeIf { it.isNotEmpty() }?.let { setBackgroundColor(Color.parseColor(it)) }
        // As in the other base, the layout id and the view setup come from the subclass during
        // construction, before its own fields are initialised.
        setContentView(createPopupById(getLayoutId()))
        setOverlayNavigationBar(false)
        initViews()
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews()

    fun setGravity(gravity: Int) {
        setPopupGravity(gravity)
    }

    public override fun onCreateDismissAnimation(): Animation {
        return AnimationUtils.loadAnimation(popContext, R.anim.aa)
    }

    public override fun onCreateShowAnimation(): Animation {
        val showAnimation: Animation = AnimationUtils.loadAnimation(popContext, R.anim.a_)
        return showAnimation
    }

    val baseContext: Context
        get() = popContext
}
