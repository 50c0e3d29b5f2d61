/*
 * Shows a centred dialog for editing a task's name and passes the trimmed result to a
 * ResultListener. bindName fills the edit field, and showPopupWindow then selects all its text and
 * raises the keyboard. Call bindName first so the selection covers the name. Cancel and confirm
 * both close through dismiss, which always hides the keyboard.
 */
package com.cynero.download.ui.pop.download

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cynero.download.base.BasePop
import com.cynero.download.wedgit.ClearEditText
import com.blankj.utilcode.util.KeyboardUtils
import com.jeffmony.downloader.model.VideoTaskItem
import downloader.video.insta.free.videodownload.R

class RenamePop(context: Context) : BasePop(context) {

    private var nameEdit: ClearEditText? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var listener: ResultListener? = null

    fun setListener(listener: ResultListener?) {
        this.listener = listener
    }

    fun getListener(): ResultListener? {
        return listener
    }

    override fun getLayoutId(): Int {
        return R.layout.ej
    }

    override fun initViews() {
        setGravity(Gravity.CENTER)
        nameEdit = findViewById(R.id.fv)
        cancelButton = findViewById(R.id.cp)
        confirmButton = findViewById(R.id.df)

        cancelButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    dismiss()
                    lastTime = currentTime
                }
            }
        })

        // Uses the same 500 ms tap throttle as cancel, with its own separate timestamp.
        confirmButton?.setOnClickListener(object : View.OnClickListener {
            private var lastTime = 0L
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastTime > 500L) {
                    // Trimmed, so input made only of spaces counts as empty.
                    val name = nameEdit?.text?.toString()?.trim()
                    // Empty input keeps the dialog open and skips the listener. TextUtils.isEmpty
                    // returns true for null, so name is not null inside this branch.
                    if (!TextUtils.isEmpty(name)) {
                        listener?.onConfirm(name!!)
                        dismiss()
                    }
                    // Set even when the input was rejected, so another tap within 500 ms is
                    // ignored.
                    lastTime = currentTime
                }
            }
        })
    }

    /**
     * Hides the keyboard after closing, whether the close came from a button or from any other
     * dismiss call.
     */
    override fun dismiss() {
        super.dismiss()
        nameEdit?.let {
            KeyboardUtils.hideSoftInput(it)
        }
    }

    override fun showPopupWindow() {
        super.showPopupWindow()
        nameEdit?.let {
            it.isSelected = true
            // Selects the whole text so that typing replaces the old name.
            it.setSelection(0, it.text!!.length)
            KeyboardUtils.showSoftInput(it)
        }
    }

    fun bindName(item: VideoTaskItem) {
        nameEdit?.text = Editable.Factory().newEditable(item.mName)
    }

    interface ResultListener {
        fun onConfirm(newName: String)
    }

}
