/*
 * Reads the page count and current page from a bound ViewPager2, and on every page selection reads
 * the count again and redraws. onDraw draws the dots as a centred row, and nothing is drawn until
 * a pager with items is bound.
 */
package com.cynero.download.wedgit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import downloader.video.insta.free.videodownload.R

/** Dot indicator of a ViewPager2's pages: one dot a page, the current one in the accent colour. */
class ViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotRadius = 3f * resources.displayMetrics.density
    private val dotGap = 10f * resources.displayMetrics.density
    private var count = 0
    private var current = 0

    fun bindViewPager2(viewPager: ViewPager2?) {
        // A null pager leaves the view blank.
        viewPager ?: return
        count = viewPager.adapter?.itemCount ?: 0
        current = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                count = viewPager.adapter?.itemCount ?: 0
                current = position
                invalidate()
            }
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        val step = dotRadius * 2 + dotGap
        // The row is count times step minus one gap wide, and x starts at the first dot's centre.
        // E.g. width 300, radius 9, gap 30 and 3 dots give step 48 and row 114, so the centres are
        // 102, 150 and 198.
        var x = (width - (count * step - dotGap)) / 2 + dotRadius
        for (i in 0 until count) {
            paint.color = ContextCompat.getColor(
                context, if (i == current) R.color.main_indicator_on else R.color.main_indicator_off
            )
            canvas.drawCircle(x, height / 2f, dotRadius, paint)
            x += step
        }
    }
}
