/*
 * A rating dialog that turns the star count into an icon, a tip text and the enabled state of the
 * submit button, then routes the user when they submit. The rating listener writes the rating
 * field that the submit handler later reads, and selectedOption is set from outside through
 * setSelectedOption. Submitting with exactly 5 stars opens the app rating; any other value opens
 * FeedbackActivity with that rating. Both routes then dismiss the dialog.
 */
package com.cynero.download.ui.pop.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.hide
import app.image.show
import app.util.ShareHelper
import com.cynero.download.base.BasePop
import com.cynero.download.ui.setting.FeedbackActivity
import com.hedgehog.ratingbar.RatingBar
import com.tencent.mmkv.MMKV
import downloader.video.insta.free.videodownload.R
import app.text.StringDecoder

class RatePop(context: Context) : BasePop(context) {
    var submitButton: TextView? = null
    var closeButton: ImageView? = null

    var ratingTipText: TextView? = null
    var ratingIcon: ImageView? = null
    /**
     * The whole-star rating last reported by the rating bar. It stays 0 until the listener first
     * fires.
     */
    private var rating = 0
    var tagLayout: LinearLayout? = null
    var ratingBar: RatingBar? = null
    /**
     * -1 means no option has been chosen. Only a different value makes the submit handler store
     * the boolean flag.
     */
    private var selectedOption = -1


    override fun initViews() {
        setGravity(Gravity.CENTER)
        closeButton = findViewById(R.id.jq)
        ratingIcon = findViewById(R.id.k8)
        tagLayout = findViewById(R.id.tc)
        ratingTipText = findViewById(R.id.tx)
        ratingBar = (findViewById(R.id.pd))
        submitButton = (findViewById(R.id.ux))
        closeButton?.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks that come within 500 ms of the previous one
                if (currentTimeMillis - lastClickTime > 500L) {
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        })
        submitButton?.setOnClickListener(object: View.OnClickListener{
            private var lastClickTime: Long = 0

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks that come within 500 ms of the previous one
                if (currentTimeMillis - lastClickTime > 500L) {
                    // The flag in default MMKV storage is written only after setSelectedOption has
                    // stored a value other than -1. Nothing here ever clears it.
                    if (selectedOption != -1) {
                        MMKV.defaultMMKV().putBoolean(
                            StringDecoder.decode("", ""),
                            true
                        )
                    }
                    // Only exactly 5 opens the app rating. Every other value, including the
                    // initial 0 if no rating was reported yet, is passed to FeedbackActivity.
                    if (rating == 5 ) {
                        ShareHelper.openAppRating(baseContext)
                    }else {
                        FeedbackActivity.start(baseContext, rating)
                    }

                    // The dialog closes after either route, after the flag has been written.
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        })
        ratingBar?.setOnRatingChangeListener { v ->
                rating = v.toInt()
                when (rating) {

                    // Rating 0 and any value outside 1 to 5 reset the dialog the same way: tags
                    // shown, tip hidden, icon i3 and submit disabled.
                    0 -> {
                        ratingTipText?.hide()
                        tagLayout?.show()
                        ratingIcon?.setImageResource(R.drawable.i3)
                        submitButton?.isEnabled = false
                    }

                    // Ratings 1 to 4 all show tip string iy, hide the tags and enable submit. They
                    // differ only in the icon drawable.
                    1 -> {
                        ratingTipText?.show()
                        ratingTipText?.text = baseContext.getString(R.string.iy)
                        ratingIcon?.setImageResource(R.drawable.hz)
                        tagLayout?.hide()
                        submitButton?.isEnabled = true
                    }

                    2 -> {
                        ratingTipText?.show()
                        ratingTipText?.text = baseContext.getString(R.string.iy)
                        ratingIcon?.setImageResource(R.drawable.i0)
                        tagLayout?.hide()
                        submitButton?.isEnabled = true
                    }

                    3 -> {
                        ratingTipText?.show()
                        ratingTipText?.text = baseContext.getString(R.string.iy)
                        ratingIcon?.setImageResource(R.drawable.i1)
                        tagLayout?.hide()
                        submitButton?.isEnabled = true
                    }

                    4 -> {
                        ratingTipText?.show()
                        ratingTipText?.text = baseContext.getString(R.string.iy)
                        ratingIcon?.setImageResource(R.drawable.i2)
                        tagLayout?.hide()
                        submitButton?.isEnabled = true
                    }

                    // Five stars use their own tip string iz and reuse the i3 icon from the reset
                    // state.
                    5 -> {
                        ratingTipText?.show()
                        ratingTipText?.text = baseContext.getString(R.string.iz)
                        ratingIcon?.setImageResource(R.drawable.i3)
                        tagLayout?.hide()
                        submitButton?.isEnabled = true
                    }

                    else -> {
                        ratingTipText?.hide()
                        tagLayout?.show()
                        ratingIcon?.setImageResource(R.drawable.i3)
                        submitButton?.isEnabled = false
                    }
                }

        }
    }

    /**
     * Called from outside to record the chosen option. The value matters only in whether it is -1
     * when submit is pressed.
     */
    fun setSelectedOption(option: Int) {
        this@RatePop.selectedOption = option
    }
    override fun getLayoutId(): Int {
        return R.layout.ei
    }
}
