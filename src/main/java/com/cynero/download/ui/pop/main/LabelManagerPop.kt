/*
 * Shows a list of labels in a popup, lets the user check one, delete one or clear them all, and
 * passes the bottom buttons on to a Callback. selectByPosition fills the LabelAdapter, hooks up
 * the item listeners, then checks the label whose position matches and scrolls to it. Item taps
 * and deletions post RxBus events for other parts of the app and may dismiss the popup. The delete
 * icon opens a ConfirmPop, and only its submit runs clearAll. The view fields are set in
 * initViews, so the setters and selectByPosition only reach views after that has run.
 */
package com.cynero.download.ui.pop.main

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynero.download.AdmApp
import com.cynero.download.base.BasePop
import com.cynero.download.db.entity.Label
import com.cynero.download.ui.pop.ConfirmPop
import com.blankj.utilcode.util.FileUtils
import downloader.video.insta.free.videodownload.R
import java.io.File
import app.text.StringDecoder
import app.adapter2.LabelAdapter
import events.LabelSizeEvent
import app.model.CounterHolder
import events.LabelDeleteEvent
import events.IsResetEvent
import events.IsClearEvent
import app.util.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import rxbus.RxBus
import app.image.show
import app.image.hide

class LabelManagerPop (context: Context) : BasePop(context) {

    private var closeIcon: ImageView? = null
    private var cancelIcon: ImageView? = null
    private var confirmIcon: ImageView? = null
    private var resetIcon: ImageView? = null
    private var nextContainer: FrameLayout? = null
    private var dismissContainer: FrameLayout? = null
    private var confirmContainer: FrameLayout? = null
    private var resetContainer: FrameLayout? = null
    private var deleteIcon: ImageView? = null
    private var adapter: LabelAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set by the caller. Each of the four containers calls one of its methods and then dismisses,
     * so when this is null those clicks only close the popup.
     */
    var callback: Callback? = null
    private var contentLayout: LinearLayout? = null

    companion object {

        /**
         * Posts the tapped row index with false, then closes. No change is made to the adapter
         * here.
         */
        private fun onItemClick(pop: LabelManagerPop, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            RxBus.post(CounterHolder(position, false))
            pop.dismiss()
        }

        /**
         * Only clicks on the child view with id R.id.jq are handled. The delete event is posted
         * before the list changes, so subscribers get the position and item as they were.
         */
        private fun onItemChildClick(pop: LabelManagerPop, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (view.id == R.id.jq) {
                val labelAdapter = adapter as LabelAdapter
                val selected = labelAdapter.getItem(position)

                RxBus.post(LabelDeleteEvent(position, selected))

                // With a single row left, the popup is dismissed and nothing is removed, so the
                // LabelSizeEvent below still reports 1.
                if (labelAdapter.itemCount == 1) {
                    pop.dismiss()
                } else {
                    // Move the check mark to a neighbour before the checked label is removed
                    if (position < labelAdapter.itemCount - 1) {
                        if (selected.isCheck) {
                            labelAdapter.setCheckedPosition(position + 1)
                        }
                    }
                    else {
                        if (selected.isCheck) {
                            labelAdapter.setCheckedPosition(position - 1)
                        }
                    }

                    adapter.removeAt(position)
                }
                // Redraws every row, because the check may have moved to another row. The item
                // animator is null, so there is no change animation.
                adapter.notifyDataSetChanged()
                // Carries the count after removal, for example 2 after deleting from 3 rows.
                RxBus.post(LabelSizeEvent(labelAdapter.itemCount))
            }
        }

        /**
         * Reached only from the ConfirmPop submit listener set up in initViews.
         */
        private fun onConfirmSubmit(pop: LabelManagerPop) {
            pop.clearAll()
        }
    }

    /**
     * The order matters. IsClearEvent goes out first, then the toast formats the count before
     * data.clear(). With 4 labels, the toast gets 4, not 0.
     */
    fun clearAll() {
        RxBus.post(IsClearEvent())

        if ((adapter?.data?.size ?: 0) == 1) {
            ToastHelper.
                showToast(String.format(baseContext.getString(R.string.c8), adapter?.data?.size))
        }
        else {
            ToastHelper.
                showToast(String.format(baseContext.getString(R.string.c8), adapter?.data?.size))
        }

        // Both entries are resolved under the app's external cache directory. FileUtils.delete
        // removes files as well as whole directories.
        FileUtils.delete(File(AdmApp.instance.externalCacheDir, StringDecoder.decode("", "")))
        FileUtils.delete(File(AdmApp.instance.externalCacheDir, StringDecoder.decode("", "")))

        // Empties the adapter's current list in place and redraws it before the popup closes.
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        dismiss()
    }

    /**
     * Has no effect until initViews has assigned cancelIcon.
     */
    fun setCancelEnabled(enabled: Boolean) {
        cancelIcon?.isEnabled = enabled
    }

    fun setConfirmEnabled(enabled: Boolean) {
        confirmIcon?.isEnabled = enabled
    }

    /**
     * Show and dismiss animations are loaded fresh from the anim resources on each call.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(
            baseContext, R.anim.a_)
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationUtils.loadAnimation(baseContext, R.anim.aa)
    }

    override fun getLayoutId(): Int {
        return R.layout.ea
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectByPosition(items: MutableList<Label>?, position: Long) {
        if (adapter == null) {
            adapter = LabelAdapter()
            recyclerView?.adapter = adapter
            adapter?.animationEnable = true
        }

        adapter?.setOnItemChildClickListener { adapter, v, position ->
            onItemChildClick(this, adapter, v, position)
        }

        adapter?.setOnItemClickListener { adapter, v, position ->
            onItemClick(this, adapter, v, position)
        }

        adapter?.setList(items)

        // Check and scroll to the label whose position matches the given one
        var index = 0
        items?.apply {
            for (item in items) {
                if (position == item.position) {
                    StringDecoder.decode("", "")
                    StringDecoder.decode("", "") + index
                    adapter?.setCheckedPosition(index)
                    recyclerView?.scrollToPosition(index)
                    return
                }
                index ++
            }
        }
    }

    /**
     * Looks up every view and wires its click handler. It has to run before selectByPosition,
     * which attaches the adapter through recyclerView.
     */
    override fun initViews() {
        recyclerView = findViewById(R.id.po)
        closeIcon = findViewById(R.id.jq)
        resetIcon = findViewById(R.id.ji)
        deleteIcon = findViewById(R.id.jr)
        contentLayout = findViewById(R.id.lg)
        confirmContainer = findViewById(R.id.cn)
        cancelIcon = findViewById(R.id.jk)
        nextContainer = findViewById(R.id.d4)
        resetContainer = findViewById(R.id.d1)
        confirmIcon = findViewById(R.id.k4)
        dismissContainer = findViewById(R.id.d2)

        recyclerView?.layoutManager = LinearLayoutManager(baseContext)

        // With no item animator, notifyDataSetChanged after a deletion redraws rows at once, with
        // no fade.
        recyclerView?.itemAnimator = null

        // Each listener ignores clicks that follow the last accepted one within 500 ms

        closeIcon?.setOnClickListener(object: View.OnClickListener{
            var lastClick = 0L
            val interval = 500L
            override fun onClick(v: View?) {
                val currentClick = System.currentTimeMillis()
                // lastClick starts at 0, so the first click always passes. Example: accepted at
                // 1000 ms, then a click at 1300 ms is ignored (300 ≤ 500) and one at 1600 ms is
                // accepted (600 > 500). Each listener keeps its own lastClick, so a tap on one
                // button never blocks another.
                if (currentClick - lastClick > interval) {
                    dismiss()
                    lastClick = currentClick
                }
            }
        })

        resetIcon?.setOnClickListener(object: View.OnClickListener{
            var lastClick = 0L
            val interval = 500L
            override fun onClick(v: View?) {
                val currentClick = System.currentTimeMillis()
                if (currentClick - lastClick > interval) {
                    // Unlike resetContainer, this notifies subscribers through RxBus instead of
                    // the Callback.
                    RxBus.post(IsResetEvent(false))
                    dismiss()
                    lastClick = currentClick
                }
            }
        })

        deleteIcon?.setOnClickListener(object: View.OnClickListener{
            var lastClick = 0L
            val interval = 500L
            override fun onClick(v: View?) {
                val currentClick = System.currentTimeMillis()
                if (currentClick - lastClick > interval) {
                    // Clearing is deferred to the dialog's submit. lastClick is updated even if
                    // the dialog is later dismissed without submitting.
                    val confirmPop = ConfirmPop(baseContext)
                    confirmPop.setTitle(baseContext.getString(R.string.c5))
                    confirmPop.setMessage(baseContext.getString(R.string.c6))
                    confirmPop.setSubmitText(baseContext.getString(R.string.c7))
                    confirmPop.setOnSubmitClickListener(object: ConfirmPop.SubmitListener {

                        override fun onSubmit() {
                            onConfirmSubmit(this@LabelManagerPop)
                        }
                    })
                    confirmPop.showPopupWindow()
                    lastClick = currentClick
                }
            }
        })

        confirmContainer?.setOnClickListener(object: View.OnClickListener{
            var lastClick = 0L
            val interval = 500L
            override fun onClick(v: View?) {
                val currentClick = System.currentTimeMillis()
                if (currentClick - lastClick > interval) {
                    // The callback runs before dismiss, so its handler still sees the popup on
                    // screen.
                    callback?.onConfirm()
                    dismiss()
                    lastClick = currentClick
                }
            }
        })

        nextContainer?.setOnClickListener(object: View.OnClickListener{
            var lastClick = 0L
            val interval = 500L
            override fun onClick(v: View?) {
                val currentClick = System.currentTimeMillis()
                if (currentClick - lastClick > interval) {
                    callback?.onNext()
                    dismiss()
                    lastClick = currentClick
                }
            }
        })

        resetContainer?.setOnClickListener(object: View.OnClickListener{
            var lastClick = 0L
            val interval = 500L
            override fun onClick(v: View?) {
                val currentClick = System.currentTimeMillis()
                if (currentClick - lastClick > interval) {
                    callback?.onReset()
                    dismiss()
                    lastClick = currentClick
                }
            }
        })

        dismissContainer?.setOnClickListener(object: View.OnClickListener{
            var lastClick = 0L
            val interval = 500L
            override fun onClick(v: View?) {
                val currentClick = System.currentTimeMillis()
                if (currentClick - lastClick > interval) {
                    callback?.onDismiss()
                    dismiss()
                    lastClick = currentClick
                }
            }
        })
    }

    /**
     * Delegates to the show and hide helpers. Before initViews, contentLayout is null and nothing
     * happens.
     */
    fun setContentVisible(visible: Boolean) {
        if (visible) {
            contentLayout?.apply {
                show(this)
            }
        } else {
            contentLayout?.apply {
                hide(this)
            }
        }
    }

    /**
     * Each method is fired by exactly one container click in initViews, and dismiss always follows
     * it.
     */
    interface Callback {

        fun onReset()

        fun onDismiss()

        fun onNext()

        fun onConfirm()
    }
}
