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
        setBackgroundColor(Color.parseColor(StringDecoder.decode("", "")))
        setContentView(createPopupById(layoutId))
        setOverlayNavigationBar(false)
        initViews()
    }

    abstract val layoutId: Int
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
