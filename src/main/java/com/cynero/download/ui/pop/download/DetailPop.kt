/*
 * Shows file details in a bottom-centred pop and lets the user long-press the name or path to copy
 * it. A long press changes that field's background and opens a fresh CopyPop. The CopyPop's onCopy
 * puts the field's text on the clipboard and shows a toast. Both onCopy and the CopyPop's dismiss
 * listener set the field's background back to R.color.qc. The share button only dismisses this
 * pop.
 */
package com.cynero.download.ui.pop.download

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cynero.download.base.BasePopWithAnim
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import downloader.video.insta.free.videodownload.R
import razerdp.basepopup.BasePopupWindow
import app.text.StringDecoder
import app.util.ToastHelper

class DetailPop : BasePopWithAnim {

    constructor(context: android.content.Context) : super(context)

    private var nameView: TextView? = null
    private var pathView: TextView? = null
    private var shareView: TextView? = null

    override fun getLayoutId(): Int = R.layout.e4

    override fun initViews() {
        setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val resolutionView = findViewById<TextView>(R.id.uz)
        val sizeView = findViewById<TextView>(R.id.v0)
        val mimeView = findViewById<TextView>(R.id.ut)
        val modifyView = findViewById<TextView>(R.id.uy)
        nameView = findViewById(R.id.uk)
        pathView = findViewById(R.id.u_)
        shareView = findViewById(R.id.tt)
        // Long presses go to the helpers below, which return true so the press counts as handled.
        nameView?.setOnLongClickListener { v -> onNameLongClick(v) }
        pathView?.setOnLongClickListener { v -> onPathLongClick(v) }
        shareView?.setOnClickListener(object : View.OnClickListener {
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
    }

    private fun onNameLongClick(view: View): Boolean {
        val copyPop = CopyPop(baseContext)
        copyPop.copyListener = object : CopyPop.OnCopyListener {
            override fun onCopy() {
                ClipboardUtils.copyText(nameView?.text)
                ToastHelper.showToast(baseContext.getString(R.string.cc))
                // The background is reset here and again in onDismiss, so it is restored whether
                // the user copies or only closes the CopyPop.
                nameView?.setBackgroundColor(ColorUtils.getColor(R.color.qc))
            }
        }
        copyPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                nameView?.setBackgroundColor(ColorUtils.getColor(R.color.qc))
            }
        })
        // This change is made before the CopyPop appears, so the field keeps this background while
        // the CopyPop is open, until one of the resets above runs.
        nameView?.setBackgroundColor(Color.parseColor(StringDecoder.decode("", "")))
        // This pop is anchored to the long-pressed name view, unlike the path case below.
        copyPop.showPopupWindow(view)
        return true
    }

    private fun onPathLongClick(view: View): Boolean {
        val copyPop = CopyPop(baseContext)
        copyPop.copyListener = object : CopyPop.OnCopyListener {
            override fun onCopy() {
                ClipboardUtils.copyText(pathView?.text)
                ToastHelper.showToast(baseContext.getString(R.string.cc))
                pathView?.setBackgroundColor(ColorUtils.getColor(R.color.qc))
            }
        }
        copyPop.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                pathView?.setBackgroundColor(ColorUtils.getColor(R.color.qc))
            }
        })
        pathView?.setBackgroundColor(Color.parseColor(StringDecoder.decode("", "")))
        // The path pop is shown without an anchor and moved up by 35 dp instead. SizeUtils.dp2px
        // converts that to pixels for the screen density, so at density 3 the offset is -105 px.
        copyPop.setOffsetY(-SizeUtils.dp2px(35f))
        copyPop.showPopupWindow()
        return true
    }
}
