package com.cynero.download.base

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import app.text.StringDecoder
import razerdp.basepopup.BasePopupWindow

abstract class BasePop(context: Context) : BasePopupWindow(context) {
    @JvmField
    var popContext: Context = context

    init {
        setPopupGravity(Gravity.BOTTOM)
        setBackgroundColor(Color.parseColor(StringDecoder.decode("", "")))
        setContentView(createPopupById(layoutId))
        initViews()
        setOverlayNavigationBar(false)
    }

    abstract val layoutId: Int
    abstract fun initViews()

    fun setGravity(gravity: Int) {
        setPopupGravity(gravity)
    }

    val baseContext: Context
        get() = popContext
}
