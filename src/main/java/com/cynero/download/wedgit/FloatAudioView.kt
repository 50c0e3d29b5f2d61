/*
 * Wraps a fixed layout in a RelativeLayout so it can be placed in other layouts, and exposes that
 * layout's image child as ivAudio once construction finishes.
 */
package com.cynero.download.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import downloader.video.insta.free.videodownload.R

class FloatAudioView :RelativeLayout {

    constructor(context: Context)  : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        View.inflate(context, R.layout.b8, this)
        initView(context,attrs)
    }
    /**
     * Stays null until initView runs; both shorter constructors delegate to the three-argument
     * one, so every constructed instance has it looked up.
     */
    var ivAudio:ImageView ?=null
    fun initView(context: Context?, attrs: AttributeSet?){
        ivAudio =findViewById(R.id.jj)
    }

}
