/*
 * Shows browser history as a date-grouped list that can be searched, swiped to delete single
 * entries, or cleared all at once. Each emission of the view model's historyRecords feeds
 * populateList, which builds historyRecords with a header row (header 1) before each new date.
 * filterHistory derives searchResults from that list, and the text watcher swaps back to the full
 * list when the input empties. After every adapter update, swipe menus are set per index so only
 * plain rows (header 0) can be swiped. Tapping a row posts its url on RxBus as a TextHolder and
 * closes the screen.
 */
package com.cynero.download.ui.history

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rxbus.RxBus
import com.cynero.base.base.BaseVMBActivity
import com.cynero.download.db.entity.HistoryRecordBean
import com.cynero.download.ui.pop.ConfirmPop
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ColorUtils
import app.binding.layout.ClearSearchBinding
import downloader.video.insta.free.videodownload.R
import app.history.HistoryAdapter
import app.model.TextHolder
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import app.util.DateUtils
import app.util.RecyclerUtils
import app.util.ToastHelper
import app.image.hide
import app.image.show

/**
 * Browser history list with search and swipe-to-delete.
 */
class BrowserHistoryActivity :
    BaseVMBActivity<BrowserHistoryViewModel, ClearSearchBinding>(R.layout.a4) {

    private val adapter: HistoryAdapter by lazy {
        HistoryAdapter()
    }

    /**
     * Full grouped list with date header rows included; rebuilt on each populateList call and used
     * as the source for filtering. It is null until the first load.
     */
    private var historyRecords: MutableList<HistoryRecordBean>? = null
    /**
     * Rows of the latest filter, replaced on every filterHistory call.
     */
    private var searchResults: MutableList<HistoryRecordBean>? = null

    // Filters the list while typing, restores the full list when the input is cleared
    private val textWatcher: TextWatcher by lazy {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // An empty query restores the whole grouped list and re-applies swipe flags to
                // match its indices, since filtering had set them for the shorter result list.
                if (TextUtils.isEmpty(s.toString())) {
                    adapter.update(historyRecords)
                    historyRecords?.forEachIndexed { index, record -> mBinding.list.setSwipeItemMenuEnabled(index, record.header == 0) }
                } else {
                    filterHistory(s.toString())
                }
            }
        }
    }

    // Delete entry of the swipe menu
    private val swipeMenuCreator: SwipeMenuCreator by lazy {
        // The same single delete item is added on the right for every view type; which rows may
        // actually open it is decided by setSwipeItemMenuEnabled.
        SwipeMenuCreator { leftMenu, rightMenu, viewType ->
            val deleteItem =
                SwipeMenuItem(this@BrowserHistoryActivity).apply {
                    setText(getString(R.string.ch))
                    setTextColor(Color.WHITE)
                    setBackgroundColor(ColorUtils.getColor(R.color.q9))
                    setWidth(SizeUtils.dp2px(74f))
                    setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                }
            rightMenu.addMenuItem(deleteItem)
        }
    }

    companion object Launcher {
        /**
         * Opens the browser history screen.
         */
        fun start(context: Context?) {
            context?.startActivity(Intent(context, BrowserHistoryActivity::class.java))
        }
    }

    override fun createObserve() {
        super.createObserve()
        // Each new emission regroups the list from scratch, so reloads after a deletion also end
        // up here.
        mViewModel.historyRecords.observe(this) { records ->
            populateList(records)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(this)
        mBinding.list.layoutManager = layoutManager
        RecyclerUtils.configure(mBinding.list)

        mBinding.list.setSwipeMenuCreator(swipeMenuCreator)
        // The tapped row's url is sent out on RxBus and the screen finishes, leaving the receiver
        // to load it.
        adapter.setOnItemClickListener { adapter, view, position ->
            val historyBean = adapter.data[position] as HistoryRecordBean
            RxBus.post(TextHolder(historyBean.url))
            finish()
        }
        mBinding.list.setOnItemMenuClickListener { menu, position ->
            menu.closeMenu()
            val record = adapter.data[position] as HistoryRecordBean
            val entities = mutableListOf<HistoryRecordBean>()
            entities.add(record)
            // Each deletion returns a new LiveData observed with this activity. On success the
            // full history is reloaded, which rebuilds the headers and shows the whole list again
            // even if a filter was active.
            val deleteResult: LiveData<Boolean> = mViewModel.deleteRecords(entities)
            deleteResult.observe(this@BrowserHistoryActivity) { success ->
                if (success) {
                    ToastHelper.showToast(getString(R.string.cn))
                    mViewModel.loadHistory()
                }
            }
        }
        mBinding.list.setAdapter(adapter)
        setupListeners()

        // Initial load; the results arrive through the observer registered in createObserve.
        mViewModel.loadHistory()
    }

    private fun setupListeners() {
        // Clicks within 500 ms of the last handled one are ignored
        var lastBackClickTime = 0L
        // lastBackClickTime is captured by this lambda and updated only when a click goes through.
        // For example, with taps at 0, 300 and 600 ms, the first and third run.
        mBinding.clearButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastBackClickTime > 500L) {
                finish()
                lastBackClickTime = currentTimeMillis
            }
        }

        // The same 500 ms guard applies to the clear-all button, which asks for confirmation
        // before clearing.
        var lastClearClickTime = 0L
        mBinding.icon.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClearClickTime > 500L) {
                val pop: ConfirmPop = ConfirmPop(this@BrowserHistoryActivity)
                pop.setMessage(getString(R.string.c1))
                pop.setSubmitText(getString(R.string.bz))
                pop.setOnSubmitClickListener(object : ConfirmPop.SubmitListener {
                    override fun onSubmit() {
                         KeyboardUtils.hideSoftInput(this@BrowserHistoryActivity)
                         mViewModel.clearHistory()
                         // The list is emptied at once rather than waiting for a reload, which
                         // also switches to the empty view and hides the clear button.
                         populateList(mutableListOf())
                    }
                })
                pop.showPopupWindow()
                lastClearClickTime = currentTimeMillis
            }
        }

        // Any scroll state change, including the start of a drag, hides the keyboard.
        mBinding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                KeyboardUtils.hideSoftInput(this@BrowserHistoryActivity)
            }
        })

    }

    /**
     * Groups the records under date headers, or shows the empty view when there are none.
     */
    private fun populateList(records: List<HistoryRecordBean>?) {
        // This is reset first so the empty branch hands the adapter an empty list rather than
        // stale rows.
        historyRecords = mutableListOf()
        if (records.isNullOrEmpty()) {
            mBinding.container.hide()
            mBinding.icon.hide()
            mBinding.header.root.show()
            adapter.update(historyRecords)
        } else {
            mBinding.container.show()
            mBinding.icon.show()
            mBinding.header.root.hide()
            // A header is added only when a record's formatted date differs from the previous
            // record's. For example, dates A, A, B give header A, record, record, header B,
            // record, so records out of date order would repeat headers.
            var currentDate = ""
            for (historyRecord in records) {
                val stickyHeaderEntity =
                    HistoryRecordBean()
                val date = DateUtils.formatTimestamp(historyRecord.timestamp, this)
                if (currentDate != date) {
                    stickyHeaderEntity.header = 1
                    stickyHeaderEntity.title = date
                    historyRecords?.add(stickyHeaderEntity)
                    currentDate = date
                }
                historyRecords?.add(historyRecord)
            }
            // Date headers cannot be swiped
            historyRecords?.forEachIndexed { index, historyRecordBean ->
                if (historyRecordBean.header == 1) {
                    mBinding.list.setSwipeItemMenuEnabled(index, false)
                } else {
                    mBinding.list.setSwipeItemMenuEnabled(index, true)
                }
            }
            adapter.update(historyRecords)
            // Search listeners are attached only when there are records to search.
            mBinding.searchInput.addTextChangedListener(textWatcher)
            mBinding.searchInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH     -> {
                        // The search action filters on the trimmed text, while typing filters on
                        // the raw text.
                        filterHistory(mBinding.searchInput.text.toString().trim())
                        return@OnEditorActionListener true
                    }
                }
                true
            })
        }
    }

    /**
     * Shows the records whose url or title contains the query; a header of type 2 marks no match.
     */
    private fun filterHistory(query: String) {
        // Only plain rows are matched, so date headers never appear in results. Matching is a
        // case-sensitive substring test on url or title: the query "news" keeps a row whose url
        // contains it and drops all headers.
        searchResults = mutableListOf()
        historyRecords?.forEach { record ->
            if (record.header == 0 && (record.url.contains(query) || record.title.contains(
                    query
                ))
            ) {
                searchResults?.add(record)
            }
        }
        // An empty result gets one placeholder row with header 2, so the adapter shows a no-match
        // row instead of a blank list.
        if (searchResults?.size == 0) {
            val historyRecord = HistoryRecordBean()
            historyRecord.header = 2
            searchResults?.add(historyRecord)
        }
        // Swiping follows the shown rows: the no-match row cannot be swiped
        searchResults?.forEachIndexed { index, record -> mBinding.list.setSwipeItemMenuEnabled(index, record.header == 0) }
        adapter.update(searchResults)
    }


    /**
     * Returns true from the base class's status bar hook.
     */
    override fun initStatusBar(): Boolean {
        return true
    }
}
