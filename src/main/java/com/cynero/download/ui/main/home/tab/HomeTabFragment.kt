/*
 * Keeps a set of browser-style tabs in step. The labels list and the pages list hold one entry per
 * tab at the same index, and every add, select, close or clear changes both together. The first
 * labels emission from the view model builds one hidden child fragment per saved label, then shows
 * the last one, or opens a fresh tab if none were saved. Bus events posted elsewhere select, close
 * or clear tabs, send the shown page home, or send a url or search text to whichever page is
 * current. Every fragment transaction is committed at once, so the lists and the fragment manager
 * agree between calls.
 */
package com.cynero.download.ui.main.home.tab

import android.os.Bundle
import app.binding.layout.FrameBinding
import app.model.CounterHolder
import app.model.TextFlag
import app.model.TextHolder
import com.cynero.base.base.BaseVMBFragment
import com.cynero.download.db.entity.Label
import com.cynero.download.ui.main.home.item.HomeItemFragment
import com.cynero.download.ui.pop.main.LabelManagerPop
import downloader.video.insta.free.videodownload.R
import events.IsClearEvent
import events.IsResetEvent
import events.LabelDeleteEvent
import events.LabelSizeEvent
import events.OpenUrlEvent
import events.SearchEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxbus.RxBus

/** The home tab: the browser's tabs (HomeTabViewModel's labels), one home page each, one shown at a time. */
class HomeTabFragment : BaseVMBFragment<HomeTabViewModel, FrameBinding>(R.layout.ba) {

    /**
     * Parallel to pages: labels[i] is the tab whose page is pages[i]. It is kept in step with the
     * view model through addLabel and deleteLabel.
     */
    val labels = ArrayList<Label>()
    val pages = ArrayList<HomeItemFragment>()
    /**
     * The page now shown. It is null only between removing all pages and the next selectTab, and
     * routed bus events are dropped while it is null.
     */
    var current: HomeItemFragment? = null
        private set
    /**
     * Set by showLabelManager to the last popup it opened, and kept after that popup closes.
     */
    var labelManagerPop: LabelManagerPop? = null
        private set

    override fun createObserve() {
        super.createObserve()
        mViewModel.labels.observe(viewLifecycleOwner) { list ->
            if (pages.isNotEmpty()) return@observe
            labels.addAll(list)
            labels.forEach { addPage(it) }
            // With no saved labels a fresh tab is made; otherwise the last index is shown, e.g. 3
            // saved labels show index 2.
            if (labels.isEmpty()) newTab() else selectTab(labels.size - 1)
        }
    }

    override fun initView() {
        // The event's count is taken as a tab index, and selectTab ignores any value outside
        // pages.
        compositeDisposable.add(RxBus.toObservable(CounterHolder::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { selectTab(it.count) })
        compositeDisposable.add(RxBus.toObservable(LabelDeleteEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { closeTab(it.position) })
        // Every page is given the size carried by the event, not pages.size.
        compositeDisposable.add(RxBus.toObservable(LabelSizeEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { size -> pages.forEach { it.setTabCount(size.size) } })
        compositeDisposable.add(RxBus.toObservable(IsResetEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { current?.goHome() })
        compositeDisposable.add(RxBus.toObservable(IsClearEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { clearTabs() })
        compositeDisposable.add(RxBus.toObservable(TextFlag::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { current?.loadUrl(it.text) })
        compositeDisposable.add(RxBus.toObservable(TextHolder::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { current?.loadUrl(it.value) })
        compositeDisposable.add(RxBus.toObservable(OpenUrlEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { current?.loadUrl(it.url) })
        compositeDisposable.add(RxBus.toObservable(SearchEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { current?.submit(it.keyword) })
        // Starts the load whose result reaches the labels observer in createObserve, which then
        // builds the tabs.
        mViewModel.loadLabels()
    }

    /** Back goes back in the shown page first (MainActivity asks before it leaves). */
    fun isBackHandled(): Boolean = current?.isBackHandled() == true

    /**
     * Appends a tab at the end and shows it.
     */
    fun newTab() {
        val label = Label()
        // The creation time in milliseconds serves as both the position and the id of the new
        // label.
        label.position = System.currentTimeMillis()
        label.id = label.position
        // The label goes to the view model first, and then to both local lists, so all three grow
        // by one together.
        mViewModel.addLabel(label)
        labels.add(label)
        addPage(label)
        selectTab(labels.size - 1)
    }

    fun selectTab(index: Int) {
        // An out-of-range index, including one taken from a bus event, changes nothing.
        if (index !in pages.indices) return
        val transaction = childFragmentManager.beginTransaction()
        // All pages are hidden and the chosen one is shown in the same transaction, so exactly one
        // page is visible after the commit.
        pages.forEach { transaction.hide(it) }
        transaction.show(pages[index]).commitNowAllowingStateLoss()
        // Only the chosen label is marked as checked; every other label is unchecked.
        labels.forEachIndexed { i, label -> label.isCheck = i == index }
        current = pages[index]
        // Each page is told how many tabs are open.
        pages.forEach { it.setTabCount(pages.size) }
    }

    /**
     * Removes the tab at index from both lists and from the child fragments, then picks what to
     * show.
     */
    fun closeTab(index: Int) {
        if (index !in pages.indices) return
        val page = pages.removeAt(index)
        mViewModel.deleteLabel(labels.removeAt(index))
        childFragmentManager.beginTransaction().remove(page).commitNowAllowingStateLoss()
        // Closing the last tab always opens a new empty one, so at least one tab stays open.
        if (pages.isEmpty()) {
            current = null
            newTab()
        } else if (page === current) {
            // The shown tab was closed, so the tab that slid into its index is shown, or the new
            // last one. E.g. closing index 2 of 3 leaves 2 pages, and minOf(2, 1) shows index 1.
            selectTab(minOf(index, pages.size - 1))
        } else {
            // A hidden tab was closed, so the shown page stays and only the tab counts change.
            pages.forEach { it.setTabCount(pages.size) }
        }
    }

    /**
     * Handles IsClearEvent: removes every page and label, then opens one new tab.
     */
    private fun clearTabs() {
        val transaction = childFragmentManager.beginTransaction()
        pages.forEach { transaction.remove(it) }
        transaction.commitNowAllowingStateLoss()
        labels.forEach { mViewModel.deleteLabel(it) }
        labels.clear()
        pages.clear()
        // newTab's selectTab sets this again, to the new page.
        current = null
        newTab()
    }

    /**
     * Opens the label manager popup with the current tab's label preselected.
     */
    fun showLabelManager() {
        val pop = LabelManagerPop(requireContext())
        pop.callback = object : LabelManagerPop.Callback {
            override fun onReset() {
                current?.goHome()
            }

            override fun onDismiss() {}

            // onNext and onConfirm both open a new tab; onReset sends the shown page home.
            override fun onNext() {
                newTab()
            }

            override fun onConfirm() {
                newTab()
            }
        }
        // The index of the current page finds its label, and that label's position is passed. When
        // no page is current, indexOf gives -1, getOrNull gives null, and -1L is passed.
        pop.selectByPosition(labels, labels.getOrNull(pages.indexOf(current))?.position ?: -1L)
        labelManagerPop = pop
        pop.showPopupWindow()
    }

    /**
     * Builds a page for the label and passes the label both as a serialized argument and directly.
     * It then appends the page to pages and adds it hidden; callers choose the shown page
     * afterwards with selectTab.
     */
    private fun addPage(label: Label) {
        val page = HomeItemFragment()
        page.arguments = Bundle().apply { putSerializable(HomeItemFragment.KEY_LABEL, label) }
        page.label = label
        pages.add(page)
        // Committed now, so the page exists in the fragment manager before selectTab hides or
        // shows it.
        childFragmentManager.beginTransaction().add(R.id.home_tab_frame, page).hide(page).commitNowAllowingStateLoss()
    }
}
