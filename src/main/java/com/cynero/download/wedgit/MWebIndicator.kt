/*
 * A web page loading bar. setProgress stores the value, shows the bar below 100 and hides it at
 * 100 or more. onDraw fills that share of the width from the left in the accent colour.
 */
package com.cynero.download.wedgit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.just.agentweb.BaseIndicatorView
import downloader.video.insta.free.videodownload.R

/** The thin bar over a web page that shows how far it has loaded. */
class MWebIndicator(context: Context) : BaseIndicatorView(context) {
    private val paint = Paint().apply { color = context.getColor(R.color.ui_accent) }
    private var progress = 0

    init {
        // Lets onDraw run even when the base view skips drawing by default.
        setWillNotDraw(false)
    }

    override fun setProgress(newProgress: Int) {
        progress = newProgress
        if (newProgress >= 100) hide() else show()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // E.g. width 1080 at progress 40 fills 432 pixels.
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
    }
}
