/*
 * Asks for delete confirmation in a bottom pop with a cancel button, a confirm button and a
 * checkbox. Cancel only closes the pop. Confirm passes the checkbox's current state to
 * deleteListener and then closes the pop, leaving the meaning of the checkbox to the listener.
 */
package com.cynero.download.ui.pop.download

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.cynero.download.base.BasePopWithAnim
import downloader.video.insta.free.videodownload.R

class DeletePop(context: Context) : BasePopWithAnim(context) {

    private var cancelView: TextView? = null
    private var confirmView: TextView? = null
    private var checkBox: AppCompatCheckBox? = null
    /**
     * Set by the caller before the user taps; if it is null, confirm just dismisses.
     */
    var deleteListener: OnDeleteListener? = null

    interface OnDeleteListener {
        fun onConfirm(isChecked: Boolean)
    }

    override fun getLayoutId(): Int = R.layout.e3

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        checkBox = findViewById(R.id.dx)
        cancelView = findViewById(R.id.ts)
        confirmView = findViewById(R.id.ux)
        cancelView?.setOnClickListener(object : View.OnClickListener {
            // The two buttons keep separate timestamps, so they are debounced independently. A
            // skipped click does not move the timestamp, so the 500 ms window always counts from
            // the last handled click; for example, handled at 1000, ignored at 1400, passed at
            // 1501.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks within 500 ms of the last handled one
                if (currentTimeMillis - lastClickTime > 500L) {
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        })
        confirmView?.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks within 500 ms of the last handled one
                if (currentTimeMillis - lastClickTime > 500L) {
                    // isChecked is read at tap time, so a toggle made just before confirming is
                    // included. The listener runs before dismiss.
                    deleteListener?.onConfirm(checkBox!!.isChecked)
                    dismiss()
                    lastClickTime = currentTimeMillis
                }
            }
        })
    }
}
