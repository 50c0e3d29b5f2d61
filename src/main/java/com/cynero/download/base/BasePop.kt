/*
 * Base for bottom-anchored popups: the constructor sets gravity and an optional background colour,
 * inflates the subclass layout, lets the subclass bind its views, then turns off navigation-bar
 * overlay. Subclasses supply only the layout id and the view setup.
 */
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
        // the colour is a hidden string: skipped while it is empty, since parseColor("") throws
        StringDecoder.decode("", "").takeIf { it.isNotEmpty() }?.let { setBackgroundColor(Color.parseColor(it)) }
        // getLayoutId and initViews run inside this constructor, before any subclass property
        // initializers, so they must not depend on subclass fields.
        setContentView(createPopupById(getLayoutId()))
        initViews()
        setOverlayNavigationBar(false)
    }

    abstract fun getLayoutId(): Int
    abstract fun initViews()

    fun setGravity(gravity: Int) {
        setPopupGravity(gravity)
    }

    val baseContext: Context
        get() = popContext
}
