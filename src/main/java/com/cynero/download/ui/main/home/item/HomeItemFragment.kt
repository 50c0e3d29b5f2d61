package com.cynero.download.ui.main.home.item

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.HomeRecommendAdapter
import app.adapter.SearchAdapter
import app.binding.layout.ContentFrameBinding
import app.image.hide
import app.image.isVisible
import app.image.show
import app.util.UrlFormatter
import com.blankj.utilcode.util.KeyboardUtils
import com.cynero.base.base.BaseVMBFragment
import com.cynero.download.bean.api.HomeRecommendBean
import com.cynero.download.db.entity.HistoryRecordBean
import com.cynero.download.db.entity.Label
import com.cynero.download.ui.main.home.tab.HomeTabFragment
import com.cynero.download.ui.pop.AddHomeRecommendPop
import com.cynero.download.wedgit.MWebIndicator
import com.just.agentweb.AgentWeb
import downloader.video.insta.free.videodownload.R

/**
 * One browser tab's page (layout b_): the shortcuts grid and the page (bd), and the address bar with its
 * suggestions and history (bc) over them. HomeViewModel serves it.
 */
class HomeItemFragment : BaseVMBFragment<HomeViewModel, ContentFrameBinding>(R.layout.b_) {

    companion object {
        const val KEY_LABEL = "label"
    }

    var label: Label? = null
    var agentWeb: AgentWeb? = null
        private set
    val recommendAdapter = HomeRecommendAdapter()
    private val suggestAdapter = SearchAdapter()
    private val historyAdapter = SearchAdapter()
    private var tabCount = 1
    var addRecommendPop: AddHomeRecommendPop? = null
        private set

    override fun createObserve() {
        super.createObserve()
        mViewModel.getRecommends().observe(viewLifecycleOwner) { recommendAdapter.setList(it) }
        mViewModel.getSearchResults().observe(viewLifecycleOwner) { suggestAdapter.setList(it) }
        mViewModel.getHistorySearchResults().observe(viewLifecycleOwner) { historyAdapter.setList(it?.filterNotNull()) }
    }

    override fun initView() {
        if (label == null) label = arguments?.getSerializable(KEY_LABEL) as Label?
        val page = mBinding.footer
        val bar = mBinding.toolbar
        bar.getRoot().hide()
        setTabCount(tabCount)

        page.swipeRefreshLayout.isEnabled = false
        page.recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
        page.recyclerView.adapter = recommendAdapter
        recommendAdapter.setOnItemClickListener { _, _, position ->
            val bean = recommendAdapter.getItem(position)
            when {
                recommendAdapter.showBadge -> recommendAdapter.showBadge = false
                bean.drawable == 5 -> showAddRecommend()
                else -> loadUrl(bean.href)
            }
        }
        recommendAdapter.setOnItemLongClickListener { _, _, _ ->
            recommendAdapter.showBadge = true
            true
        }
        recommendAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.jr) {
                mViewModel.deleteRecommend(recommendAdapter.getItem(position))
                recommendAdapter.removeAt(position)
            }
        }

        page.headerLayout.setOnClickListener { showSearch() }
        page.subTitleText.setOnClickListener { (parentFragment as? HomeTabFragment)?.showLabelManager() }
        page.playImage.setOnClickListener { (parentFragment as? HomeTabFragment)?.showLabelManager() }
        page.shareImage.setOnClickListener { agentWeb?.back() }
        page.thumbImage.setOnClickListener { agentWeb?.webCreator?.webView?.takeIf { it.canGoForward() }?.goForward() }
        page.saveImage.setOnClickListener { goHome() }

        bar.listOne.layoutManager = LinearLayoutManager(requireContext())
        bar.listOne.adapter = suggestAdapter
        bar.listTwo.layoutManager = LinearLayoutManager(requireContext())
        bar.listTwo.adapter = historyAdapter
        suggestAdapter.setOnItemClickListener { _, _, position -> submit(suggestAdapter.getItem(position).title) }
        historyAdapter.setOnItemClickListener { _, _, position -> submit(historyAdapter.getItem(position).url) }
        bar.iconOne.setOnClickListener { hideSearch() }
        bar.iconTwo.setOnClickListener { bar.searchInput.setText("") }
        bar.labelOne.setOnClickListener { submit(bar.searchInput.text.toString()) }
        bar.searchInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                submit(bar.searchInput.text.toString())
                true
            } else false
        }
        bar.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val kw = s?.toString()?.trim() ?: ""
                mViewModel.searchSuggestions(kw)
                mViewModel.searchHistory(kw)
            }
        })

        mViewModel.loadRecommendsFromDb()
        label?.url?.takeIf { it.isNotEmpty() }?.let { loadUrl(it) }
    }

    fun setTabCount(count: Int) {
        tabCount = count
        if (view != null) mBinding.footer.subTitleText.text = count.toString()
    }

    /** Typed text: a web address is opened, words are searched with the chosen engine and kept in the search history. */
    fun submit(text: String) {
        val input = text.trim()
        if (input.isEmpty()) return
        if (UrlFormatter.formatUrl(input, false).isEmpty()) {
            mViewModel.saveSearchKeyword(input)
        }
        loadUrl(UrlFormatter.formatUrl(input, true))
    }

    fun loadUrl(url: String) {
        if (url.isEmpty()) return
        hideSearch()
        val page = mBinding.footer
        val web = agentWeb ?: AgentWeb.with(this)
            .setAgentWebParent(page.emptyFrame, FrameLayout.LayoutParams(-1, -1))
            .setCustomIndicator(MWebIndicator(requireContext()))
            .setWebViewClient(PageClient())
            .setWebChromeClient(PageChromeClient())
            .createAgentWeb()
            .ready()
            .get()
        agentWeb = web
        page.swipeRefreshLayout.hide()
        page.emptyFrame.show()
        page.titleText.text = url
        web.webCreator.webView.loadUrl(url)
    }

    /** Back to the shortcuts grid; the tab forgets its page. */
    fun goHome() {
        val page = mBinding.footer
        agentWeb?.webCreator?.webView?.stopLoading()
        page.emptyFrame.hide()
        page.swipeRefreshLayout.show()
        page.titleText.text = ""
        label?.let {
            it.url = ""
            it.title = ""
            mViewModel.saveLabel(it)
        }
    }

    fun isBackHandled(): Boolean {
        if (view == null) return false
        if (mBinding.toolbar.getRoot().isVisible()) {
            hideSearch()
            return true
        }
        if (mBinding.footer.emptyFrame.isVisible()) {
            if (agentWeb?.back() != true) goHome()
            return true
        }
        return false
    }

    private fun showSearch() {
        val bar = mBinding.toolbar
        bar.getRoot().show()
        bar.searchInput.setText(label?.url ?: "")
        bar.searchInput.selectAll()
        bar.searchInput.requestFocus()
        KeyboardUtils.showSoftInput(bar.searchInput)
    }

    private fun hideSearch() {
        val bar = mBinding.toolbar
        if (!bar.getRoot().isVisible()) return
        KeyboardUtils.hideSoftInput(bar.searchInput)
        bar.getRoot().hide()
    }

    private fun showAddRecommend() {
        val pop = AddHomeRecommendPop(requireContext())
        pop.setOnSavedListener(object : AddHomeRecommendPop.OnRecommendSavedListener {
            override fun onSaved(recommend: HomeRecommendBean?) {
                recommend ?: return
                recommend.href = UrlFormatter.formatUrl(recommend.href, false).ifEmpty { recommend.href }
                mViewModel.saveRecommend(recommend)
                recommendAdapter.addData(maxOf(recommendAdapter.data.size - 1, 0), recommend)
            }
        })
        addRecommendPop = pop
        pop.showPopupWindow()
    }

    private fun onPageLoaded(url: String, title: String) {
        mBinding.footer.titleText.text = title.ifEmpty { url }
        label?.let {
            it.url = url
            it.title = title
            mViewModel.saveLabel(it)
        }
        mViewModel.saveHistory(HistoryRecordBean("", url, title, System.currentTimeMillis(), false))
    }

    inner class PageClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            if (!url.isNullOrEmpty()) onPageLoaded(url, view.title ?: "")
        }
    }

    inner class PageChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String?) {
            val url = view.url
            if (!url.isNullOrEmpty() && !title.isNullOrEmpty()) onPageLoaded(url, title)
        }
    }

    override fun onDestroy() {
        agentWeb?.destroy()
        super.onDestroy()
    }
}
