/*
 * A RecyclerView whose measured height can be capped from XML. The constructor reads the limits
 * once into pixel fields, and onMeasure lets the list measure normally before trimming the height
 * to the cap.
 */
package com.cynero.download.wedgit

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.cynero.download.R

class MaxLimitRecycleView : RecyclerView {
    private var maxHeight = 0
    private var maxWidth = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // With no attributes both limits stay 0, which onMeasure treats as having no cap.
        if (context == null || attrs == null) return
        var array: TypedArray? = null
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView)

            if (array.hasValue(R.styleable.MaxLimitRecyclerView_maxHeight)) {
                maxHeight = array.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_maxHeight, -1)
            }
            if (array.hasValue(R.styleable.MaxLimitRecyclerView_maxWidth)) {
                maxWidth = array.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_maxWidth, -1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recycled in finally so the typed array is released even when reading a dimension
            // throws.
            array?.recycle()
        }

    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)

        if (maxHeight > 0) {
            val width = measuredWidth
            var height = measuredHeight
            // For example, a 900px list with maxHeight 600 is reported as 600 tall, while a 400px
            // list keeps 400; the width always passes through unchanged.
            height = if (height > maxHeight) maxHeight else height
            setMeasuredDimension(width, height)
        }
    }

}
