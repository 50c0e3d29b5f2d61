/*
 * Runs one browser tab. It shows a grid of saved shortcuts until an address is opened, then an
 * AgentWeb page that is created on the first loadUrl and reused afterwards. Typed text goes
 * through submit and loadUrl. The page clients track pageUrl, offer every request to SniffFilter,
 * and save the tab's Label and history as pages load. The download button drains ParseQueue into
 * the shared sniffed entity, asks HomeViewModel for unknown sizes, and falls back to OwnerFetcher
 * when nothing was found. Popups are recorded in shownPop so LiveData observers can update the one
 * on screen.
 */
package com.cynero.download.ui.main.home.item

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.os.Message
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.HomeRecommendAdapter
import app.adapter.SearchAdapter
import app.binding.layout.ContentFrameBinding
import app.download.controller.DownloadListener
import app.download.controller.OwnerFetcher
import app.download.size.SniffFilter
import util.SizeFormatter
import app.image.hide
import app.image.isVisible
import app.image.show
import app.util.UrlFormatter
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.cynero.download.bean.DownloadEntity
import com.cynero.download.bean.InsItem
import com.cynero.base.base.BaseVMBFragment
import com.cynero.download.bean.api.HomeRecommendBean
import com.cynero.download.db.entity.Bookmark
import com.cynero.download.db.entity.HistoryRecordBean
import com.cynero.download.db.entity.Label
import com.cynero.download.ui.bookmark.BookMarkViewModel
import com.cynero.download.ui.main.home.tab.HomeTabFragment
import com.cynero.download.ui.pop.AddHomeRecommendPop
import com.cynero.download.ui.pop.StoryEnsurePop
import com.cynero.download.ui.pop.home.DownloadNormalPop
import com.cynero.download.ui.pop.home.ParseTipPop
import com.cynero.download.ui.pop.main.MainMorePop
import com.cynero.download.ui.pop.web.FileDownloadPop
import com.cynero.download.ui.pop.web.WebLongClickPop
import com.cynero.download.ui.pop.web.WebWindowPop
import com.cynero.download.wedgit.MWebIndicator
import com.just.agentweb.AgentWeb
import com.just.agentweb.LollipopFixedWebView
import downloader.video.insta.free.videodownload.R
import parse.ParseQueue
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One browser tab's page (layout b_): the shortcuts grid and the page (bd), and the address bar with its
 * suggestions and history (bc) over them. HomeViewModel serves it.
 */
class HomeItemFragment : BaseVMBFragment<HomeViewModel, ContentFrameBinding>(R.layout.b_) {

    companion object {
        /**
         * Argument key for the tab's Label; initView reads it only when label was not assigned
         * directly before the view was built.
         */
        const val KEY_LABEL = "label"
        /** The user agent the page asks for while it shows the desktop site (dc in the more menu). */
        const val DESKTOP_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
    }

    /**
     * Saved through HomeViewModel with each loaded page's url and title, and blanked on goHome.
     */
    var label: Label? = null
    /**
     * Null until the first loadUrl. After that, the same AgentWeb and web view serve every address
     * in this tab until onDestroy destroys them.
     */
    var agentWeb: AgentWeb? = null
        private set
    val recommendAdapter = HomeRecommendAdapter()
    private val suggestAdapter = SearchAdapter()
    private val historyAdapter = SearchAdapter()
    /**
     * Kept so that a count set before the view exists is still shown, because initView passes it
     * back to setTabCount.
     */
    private var tabCount = 1
    var addRecommendPop: AddHomeRecommendPop? = null
        private set
    /** The last popup the page opened (downloads, file link, long press, new window, tip, more menu). */
    var shownPop: BasePopupWindow? = null
        private set
    /**
     * Read by PageClient.shouldInterceptRequest, which WebView calls off the main thread, and
     * written on the main thread by loadUrl and onPageStarted, hence volatile.
     */
    @Volatile
    private var pageUrl = ""
    // what the sniffer classified on this page, offered by the download button
    private val sniffed = DownloadEntity().apply { links = CopyOnWriteArrayList() }
    private val bookmarks by lazy { ViewModelProvider(this)[BookMarkViewModel::class.java] }
    /**
     * Whether the desktop agent is set; only onModeClick flips it, and only when a web view
     * exists.
     */
    private var desktop = false

    override fun createObserve() {
        super.createObserve()
        mViewModel.getRecommends().observe(viewLifecycleOwner) { recommendAdapter.setList(it) }
        mViewModel.getSearchResults().observe(viewLifecycleOwner) { suggestAdapter.setList(it) }
        mViewModel.getHistorySearchResults().observe(viewLifecycleOwner) { historyAdapter.setList(it?.filterNotNull()) }
        // Answers to size lookups started by showDownloads arrive here and are matched to an album
        // by url. An answer for a link no longer in the list, because a new page cleared it, is
        // dropped. A length of 0 or less changes nothing, but the open DownloadNormalPop is still
        // refreshed.
        mViewModel.getFileInfo().observe(viewLifecycleOwner) { info ->
            val album = sniffed.links?.firstOrNull { it.url == info?.url } ?: return@observe
            if (info!!.length > 0) {
                album.fileSize = info.length
                album.size = SizeFormatter.format(info.length)
            }
            (shownPop as? DownloadNormalPop)?.setEntityAndRefresh(sniffed)
        }
        mViewModel.getInsItems().observe(viewLifecycleOwner) { items ->
            if (!items.isNullOrEmpty()) show(StoryEnsurePop(requireActivity()).apply { showItems(items) })
        }
        // Fires after showMore calls loadBookmarks; the page counts as bookmarked when any saved
        // entry has exactly its url.
        bookmarks.bookmarks.observe(viewLifecycleOwner) { items ->
            (shownPop as? MainMorePop)?.setBookmarked(items?.any { it.url == pageUrl } == true)
        }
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
            // Order matters: while the delete badges show, a tap only leaves that mode, so neither
            // the add tile (drawable 5) nor a shortcut opens.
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
        // A tap on the jr child deletes the shortcut from storage and from the grid at that
        // position.
        recommendAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.jr) {
                mViewModel.deleteRecommend(recommendAdapter.getItem(position))
                recommendAdapter.removeAt(position)
            }
        }

        page.headerLayout.setOnClickListener { showSearch() }
        page.tabCountText.setOnClickListener { (parentFragment as? HomeTabFragment)?.showLabelManager() }
        page.tabsIcon.setOnClickListener { (parentFragment as? HomeTabFragment)?.showLabelManager() }
        page.backIcon.setOnClickListener { agentWeb?.back() }
        page.forwardIcon.setOnClickListener { agentWeb?.webCreator?.webView?.takeIf { it.canGoForward() }?.goForward() }
        page.homeIcon.setOnClickListener { goHome() }
        page.downloadIcon.setOnClickListener { showDownloads() }
        page.moreIcon.setOnClickListener { showMore() }

        bar.suggestionList.layoutManager = LinearLayoutManager(requireContext())
        bar.suggestionList.adapter = suggestAdapter
        bar.historyList.layoutManager = LinearLayoutManager(requireContext())
        bar.historyList.adapter = historyAdapter
        suggestAdapter.setOnItemClickListener { _, _, position -> submit(suggestAdapter.getItem(position).title) }
        historyAdapter.setOnItemClickListener { _, _, position -> submit(historyAdapter.getItem(position).url) }
        bar.closeIcon.setOnClickListener { hideSearch() }
        bar.clearIcon.setOnClickListener { bar.searchInput.setText("") }
        bar.goText.setOnClickListener { submit(bar.searchInput.text.toString()) }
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
                // Every edit queries both suggestions and history with the trimmed text, and an
                // empty box sends an empty keyword too.
                val kw = s?.toString()?.trim() ?: ""
                mViewModel.searchSuggestions(kw)
                mViewModel.searchHistory(kw)
            }
        })

        mViewModel.loadRecommendsFromDb()
        // A tab restored with a saved address opens it straight away, while one with an empty
        // address stays on the grid.
        label?.url?.takeIf { it.isNotEmpty() }?.let { loadUrl(it) }
    }

    fun setTabCount(count: Int) {
        tabCount = count
        if (view != null) mBinding.footer.tabCountText.text = count.toString()
    }

    /** Typed text: a web address is opened, words are searched with the chosen engine and kept in the search history. */
    fun submit(text: String) {
        val input = text.trim()
        if (input.isEmpty()) return
        // An empty result from formatUrl with false marks the input as search words rather than an
        // address, so only such input is saved as a keyword. The call with true gives the address
        // to open in both cases.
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
            .setAgentWebParent(page.webFrame, FrameLayout.LayoutParams(-1, -1))
            .setCustomIndicator(MWebIndicator(requireContext()))
            .setWebViewClient(PageClient())
            .setWebChromeClient(PageChromeClient())
            .createAgentWeb()
            .ready()
            .get()
        // This is tested before agentWeb is assigned, so joinPage wires the download and
        // long-press listeners only to a newly made web view.
        if (agentWeb == null) joinPage(web.webCreator.webView)
        agentWeb = web
        // Set before loading, so onPageStarted for this same address returns early instead of
        // treating it as a new page. A redirect to another address does count as new.
        pageUrl = url
        page.swipeRefreshLayout.hide()
        page.webFrame.show()
        page.titleText.text = url
        web.webCreator.webView.loadUrl(url)
    }

    /** Back to the shortcuts grid; the tab forgets its page. */
    fun goHome() {
        val page = mBinding.footer
        // The web view is only stopped and hidden, not destroyed, so the next loadUrl reuses it
        // and its back history survives.
        agentWeb?.webCreator?.webView?.stopLoading()
        page.webFrame.hide()
        page.swipeRefreshLayout.show()
        page.titleText.text = ""
        // Blanking and saving the label makes a restored tab open on the grid rather than
        // reloading the last page.
        label?.let {
            it.url = ""
            it.title = ""
            mViewModel.saveLabel(it)
        }
    }

    fun isBackHandled(): Boolean {
        if (view == null) return false
        // Back closes in layers: first the address bar, then one step of page history. With no
        // history left, or no AgentWeb yet, the page gives way to the grid.
        if (mBinding.toolbar.getRoot().isVisible()) {
            hideSearch()
            return true
        }
        if (mBinding.footer.webFrame.isVisible()) {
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
        // Returns early when the bar is already hidden, so loadUrl can call this on every load
        // without touching the keyboard.
        if (!bar.getRoot().isVisible()) return
        KeyboardUtils.hideSoftInput(bar.searchInput)
        bar.getRoot().hide()
    }

    private fun showAddRecommend() {
        val pop = AddHomeRecommendPop(requireContext())
        pop.setOnSavedListener(object : AddHomeRecommendPop.OnRecommendSavedListener {
            override fun onSaved(recommend: HomeRecommendBean?) {
                recommend?.let { addRecommend(it) }
            }
        })
        addRecommendPop = pop
        pop.showPopupWindow()
    }

    /** A shortcut saved and put on the grid before its add button. */
    private fun addRecommend(recommend: HomeRecommendBean) {
        recommend.href = UrlFormatter.formatUrl(recommend.href, false).ifEmpty { recommend.href }
        mViewModel.saveRecommend(recommend)
        // The new shortcut is inserted just before the last tile. With four shortcuts and the add
        // tile (5 items) it goes to index 4, and an empty list gives index 0.
        recommendAdapter.addData(maxOf(recommendAdapter.data.size - 1, 0), recommend)
    }

    /** The more menu; its four page rows are hidden on the shortcuts grid, where no page is shown. */
    private fun showMore() {
        val pop = MainMorePop(requireContext())
        pop.listener = moreListener
        pop.setModeState(desktop)
        pop.setPanelVisible(mBinding.footer.webFrame.isVisible())
        show(pop)
        // Called after show, so shownPop is already this menu when the bookmarks LiveData answers
        // and sets its bookmarked state.
        bookmarks.loadBookmarks()
    }

    // The more menu's page rows: bookmark, desktop or mobile site, reload, add to the shortcuts.
    private val moreListener = object : MainMorePop.Listener {
        override fun onBookmarkClick(bookmarked: Boolean) {
            if (bookmarked) bookmarks.deleteBookmark(pageUrl)
            else bookmarks.addBookmark(Bookmark(mBinding.footer.titleText.text.toString(), pageUrl, "", System.currentTimeMillis()))
        }

        override fun onModeClick() {
            val webView = agentWeb?.webCreator?.webView ?: return
            desktop = !desktop
            // A null user agent makes WebView return to its default agent, and reload requests the
            // page again with the chosen agent.
            webView.settings.userAgentString = if (desktop) DESKTOP_AGENT else null
            webView.reload()
        }

        override fun onRefresh() {
            agentWeb?.webCreator?.webView?.reload()
        }

        override fun onPinClick(desktop: Boolean) {
            addRecommend(HomeRecommendBean().apply {
                title = mBinding.footer.titleText.text.toString()
                href = pageUrl
            })
        }
    }

    /**
     * Both PageClient.onPageFinished and PageChromeClient.onReceivedTitle call this. Each call
     * resaves the label and adds a history entry stamped with the current time.
     */
    private fun onPageLoaded(url: String, title: String) {
        mBinding.footer.titleText.text = title.ifEmpty { url }
        label?.let {
            it.url = url
            it.title = title
            mViewModel.saveLabel(it)
        }
        mViewModel.saveHistory(HistoryRecordBean("", url, title, System.currentTimeMillis(), false))
    }

    private fun show(pop: BasePopupWindow) {
        // Recorded before showing so LiveData observers for file sizes and bookmarks can reach the
        // pop; an already showing pop is only recorded.
        shownPop = pop
        if (!pop.isShowing) pop.showPopupWindow()
    }

    /** The page's file links open FileDownloadPop; a long press on an image or link opens WebLongClickPop. */
    private fun joinPage(webView: WebView) {
        // Without multiple-window support WebView never calls onCreateWindow, and a page's new
        // windows load in place instead.
        webView.settings.setSupportMultipleWindows(true)
        webView.setDownloadListener { url, _, contentDisposition, mimeType, _ ->
            val name = URLUtil.guessFileName(url, contentDisposition, mimeType)
            val album = DownloadEntity.Album().apply {
                this.url = url
                this.mimeType = mimeType
                sourceUrl = pageUrl
            }
            val entity = DownloadEntity().apply {
                // The guessed name splits at its last dot: clip.mp4 gives title clip and suffix
                // .mp4, while a name without a dot keeps all of it as title and gets an empty
                // suffix.
                title = name.substringBeforeLast('.')
                suffix = name.substring(title.length)
                sourceUrl = pageUrl
                links = CopyOnWriteArrayList(listOf(album))
            }
            show(FileDownloadPop(requireActivity()).apply { bindEntity(entity) })
        }
        // Only images and links with a non-empty target open the pop. The handler returns the same
        // test, so other long presses, such as text selection, go on as usual.
        webView.setOnLongClickListener {
            val hit = webView.hitTestResult
            val target = hit.extra
            val linkOrImage = hit.type == WebView.HitTestResult.IMAGE_TYPE || hit.type == WebView.HitTestResult.SRC_ANCHOR_TYPE
                    || hit.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            if (linkOrImage && !target.isNullOrEmpty()) show(WebLongClickPop(requireActivity()).apply { setUrls(pageUrl, target) })
            linkOrImage && !target.isNullOrEmpty()
        }
    }

    /** The download button: what the sniffer found on the page, else the Instagram loaders, else the tip. */
    private fun showDownloads() {
        val links = sniffed.links!!
        // Drains ParseQueue completely on every press. Items for another page, or items already
        // listed, are polled and dropped, not put back.
        while (true) {
            val task = ParseQueue.instance.poll() ?: break
            val album = DownloadEntity.Album().apply {
                url = task.bean.title
                type = task.listener.name
                mimeType = task.bean.mimeType
                fileSize = task.bean.fileSize
                size = task.bean.referer
                headers = task.bean.headers
                sourceUrl = task.bean.url
            }
            if (album.sourceUrl != pageUrl || links.contains(album)) continue
            links.add(album)
            // An unknown size (0 or less) is requested with the album's index, for example 2 when
            // it is the third link, and the answer lands in the getFileInfo observer.
            if (album.fileSize <= 0) mViewModel.loadMedia(sniffed.title, album.url, links.size - 1, false, album.headers)
        }
        if (links.isEmpty()) {
            OwnerFetcher(insListener).fetchOwner(pageUrl)
            return
        }
        sniffed.title = mBinding.footer.titleText.text.toString()
        sniffed.sourceUrl = pageUrl
        show(DownloadNormalPop(requireActivity()).apply { showEntity(sniffed) })
    }

    // The Instagram loaders answer on background threads: items go to insItems (StoryEnsurePop), failure shows the tip.
    private val insListener = object : DownloadListener {
        override fun onItemsLoaded(items: List<InsItem>, insUrl: String, sourceName: String) {
            // postValue is used because the loaders answer off the main thread; the observer in
            // createObserve opens StoryEnsurePop.
            mViewModel.getInsItems().postValue(items)
        }

        override fun onError(message: String, response: String) {
            ThreadUtils.runOnUiThread { activity?.let { show(ParseTipPop(it)) } }
        }
    }

    inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
            // A null or unchanged address is not treated as a new page, so reloads and loads
            // started by loadUrl keep the sniffed links.
            if (url.isNullOrEmpty() || url == pageUrl) return
            pageUrl = url
            sniffed.links!!.clear()
        }

        /**
         * WebView calls this on a background thread for each request. Every address is offered to
         * SniffFilter with the page it belongs to, and returning null lets WebView fetch it
         * normally.
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            SniffFilter.offer(pageUrl, request.url.toString(), request.requestHeaders)
            return null
        }

        override fun onPageFinished(view: WebView, url: String?) {
            if (!url.isNullOrEmpty()) onPageLoaded(url, view.title ?: "")
        }
    }

    inner class PageChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String?) {
            val url = view.url
            if (!url.isNullOrEmpty() && !title.isNullOrEmpty()) onPageLoaded(url, title)
        }

        // A page asking for a new window: its web view shows in WebWindowPop.
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            val window = LollipopFixedWebView(requireActivity())
            // A bare WebViewClient keeps the new window's links inside that web view rather than
            // handing them to another app.
            window.webViewClient = WebViewClient()
            (resultMsg?.obj as? WebView.WebViewTransport)?.webView = window
            resultMsg?.sendToTarget()
            shownPop = WebWindowPop(requireActivity()).apply { showWindow(window) }
            return true
        }
    }

    override fun onDestroy() {
        agentWeb?.destroy()
        super.onDestroy()
    }
}
