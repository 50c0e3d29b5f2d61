/*
 * Shows the saved bookmarks in a list. Tapping a bookmark posts its URL on RxBus and closes the
 * screen, and edit mode allows selecting several bookmarks and deleting them together. A per-item
 * menu offers rename, copy, open, share and single delete. Lists from the view model's bookmarks
 * LiveData pass through updateBookmarks, which keeps a mutable copy in bookmarks and hands it to
 * the adapter. The adapter's editMode flag and each Bookmark's isCheck flag hold the selection
 * state, and deletions and edits are sent back to the view model while the on-screen list is
 * changed locally.
 */
package com.cynero.download.ui.bookmark

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.layout.ListDetailBinding
import app.image.hide
import app.image.show
import app.model.TextHolder
import rxbus.RxBus
import app.util.ObjectCopier
import app.util.RecyclerUtils
import app.util.ShareIntents
import app.util.ToastHelper
import com.cynero.base.base.BaseVMBActivity
import com.cynero.download.db.entity.Bookmark
import com.cynero.download.ui.pop.BookMarkEditPop
import com.cynero.download.ui.pop.BookMarkMorePop
import com.cynero.download.ui.pop.ConfirmPop
import downloader.video.insta.free.videodownload.R
import app.ui.bookmark.BookmarkAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class BookMarkActivity : BaseVMBActivity<BookMarkViewModel, ListDetailBinding>(R.layout.a3) {

    /**
     * Mutable copy of the latest list, null until the first update; deleteCheckedBookmarks does
     * nothing while it is null.
     */
    private var bookmarks: MutableList<Bookmark>? = null
    private val adapter by lazy { BookmarkAdapter() }

    companion object Launcher {
        fun start(context: Context?) {
            context?.startActivity(Intent(context, BookMarkActivity::class.java))
        }
    }

    override fun initStatusBar() = true

    override fun createObserve() {
        super.createObserve()
        // Every emission replaces the whole displayed list, including the empty case.
        mViewModel.bookmarks.observe(this) { items ->
            updateBookmarks(items)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.itemList.layoutManager = LinearLayoutManager(this)
        RecyclerUtils.setup(mBinding.itemList)
        adapter.setOnItemClickListener(itemClickListener)
        adapter.setOnItemChildClickListener(itemChildClickListener)
        mBinding.itemList.adapter = adapter

        // Listeners and the adapter are installed before the view model is asked to load, so
        // incoming data has a configured list to land in.
        initClickListeners()
        // 加载数据
        mViewModel.loadBookmarks()
    }

    private val itemClickListener by lazy {
        OnItemClickListener { listAdapter, _, position ->
            val item = listAdapter.data[position] as Bookmark
            // In edit mode a tap only toggles isCheck, redraws that row and refreshes the
            // selection title; outside edit mode the URL is posted as a TextHolder and the screen
            // closes.
            if (adapter.editMode) {
                item.isCheck = !item.isCheck
                adapter.notifyItemChanged(position)
                updateSelectedCount()
            } else {
                //对于非编辑模式，查看对应的链接就行
                RxBus.post(TextHolder(item.url))
                finish()
            }
        }
    }

    private val itemChildClickListener by lazy {
        OnItemChildClickListener { listAdapter, view, position ->
            val item = listAdapter.data[position] as Bookmark
            when (view.id) {
                // Only the child view with id kd reacts; other child clicks match no branch and
                // are ignored.
                R.id.kd -> showMoreMenu(item, position) // 更多按钮
            }
        }
    }

    private fun updateBookmarks(items: List<Bookmark>?) {
        // toMutableList builds a new list, so later removals here do not touch the list held by
        // the LiveData.
        this.bookmarks = items?.toMutableList()
        // For null or empty input the screen leaves edit mode, hides the edit icon and list, shows
        // the toolbar root and gives the adapter a fresh empty list.
        if (items.isNullOrEmpty()) {
            setEditMode(false)
            mBinding.editIcon.hide()
            mBinding.itemList.hide()
            mBinding.toolbar.root.show()
            bookmarks = mutableListOf()
            adapter.setNewData(bookmarks)
        } else {
            mBinding.editIcon.show()
            mBinding.itemList.show()
            mBinding.toolbar.root.hide()
            adapter.setNewData(bookmarks)
        }
    }

    private fun setEditMode(mode: Boolean) {
        if (mode) {
            mBinding.headerLayout.hide()
            mBinding.contentLayout.show()
        } else {
            mBinding.headerLayout.show()
            mBinding.contentLayout.hide()
        }
        adapter.editMode = mode
        // Refreshing the count keeps the title and select-all icon in step with the mode just
        // entered.
        updateSelectedCount()
    }

    private fun initClickListeners() {
        mBinding.backIcon.clickNoRepeat(500) {
            finish()
        }
        mBinding.editIcon.clickNoRepeat(500) {
            setEditMode(true)
        }
        mBinding.cancelIcon.clickNoRepeat(500) {
            setEditMode(false)
        }
        mBinding.selectAllIcon.clickNoRepeat(500) {
            // Toggles the selection: if 5 of 5 rows are checked all are cleared, while 3 of 5
            // checked makes all 5 checked.
            if (areAllChecked()) {
                adapter.selectAll(false)
            } else {
                adapter.selectAll(true)
            }
            updateSelectedCount()
        }
        mBinding.deleteIcon.clickNoRepeat(500) {
            // 删除
            val confirmPop = ConfirmPop(this)
            confirmPop.setMessage(getString(R.string.c0))
            confirmPop.setSubmitText(getString(R.string.bz))
            confirmPop.setOnSubmitClickListener(object : ConfirmPop.SubmitListener {
                override fun onSubmit() {
                    deleteCheckedBookmarks()
                }
            })
            confirmPop.showPopupWindow()
        }
    }

    private fun areAllChecked(): Boolean {
        // With no rows this compares 0 with 0 and returns true.
        return checkedCount() == adapter.data.size
    }

    private fun checkedCount(): Int {
        var count = 0
        adapter.data.forEachIndexed { _, bookmark ->
            if (bookmark.isCheck) {
                count++
            }
        }
        return count
    }

    private fun updateSelectedCount() {
        val selectedCount = checkedCount()
        // The string resource is used as a format string that receives the selected count.
        mBinding.titleText.text = getString(R.string.jc).format(selectedCount)

        // 判断是否全部选中
        if (selectedCount == adapter.data.size) {
            mBinding.selectAllIcon.setImageResource(R.drawable.fo) // 全选图片
        } else {
            mBinding.selectAllIcon.setImageResource(R.drawable.fn) // 未全选图片
        }
    }

    // 删除选中的书签
    private fun deleteCheckedBookmarks() {

        bookmarks?.let { allBookmarks ->
            val remainingBookmarks = mutableListOf<Bookmark>() // 剩下的书签
            val deletedBookmarks = mutableListOf<Bookmark>() // 被删除的书签

            // Iteration and iterator.remove work on the list returned by copyList, so bookmarks
            // itself is not modified while looping.
            val safeCopy = ObjectCopier.copyList(allBookmarks)

            // 使用迭代器安全遍历并删除元素，同时分类
            val iterator = safeCopy.iterator()
            while (iterator.hasNext()) {
                val bookmark = iterator.next()
                if (bookmark.isCheck) {
                    // 被删除的书签
                    val deletedBookmark = ObjectCopier.deepCopy(bookmark)
                    deletedBookmarks.add(deletedBookmark)
                    iterator.remove() // 从 safeCopy 中移除
                } else {
                    // 剩下的书签
                    remainingBookmarks.add(bookmark)
                }
            }

            // 更新 ViewModel
            mViewModel.deleteBookmarks(deletedBookmarks)

            // The list is refreshed locally right after the delete request; updateBookmarks covers
            // the case where nothing remains, and setEditMode then leaves edit mode in the
            // non-empty case too.
            updateBookmarks(remainingBookmarks)
            setEditMode(false)
        }
    }

    //显示更多弹出框
    private fun showMoreMenu(item: Bookmark, position: Int) {
        val pop = BookMarkMorePop(this)
        // Every action uses the item and position captured when the menu was opened.
        pop.listener = (object : BookMarkMorePop.MoreActionListener {
            override fun onRename() {
                showEditPop(item, position)
            }

            override fun onCopy() {
                com.blankj.utilcode.util.ClipboardUtils.copyText(item.url)
                ToastHelper.showToast(getString(R.string.cc))
            }

            override fun onOpen() {
                RxBus.post(TextHolder(item.url))
                this@BookMarkActivity.finish()
            }

            override fun onShare() {
                ShareIntents.shareText(this@BookMarkActivity, item.url)
            }

            override fun onDelete() {
                // The view model gets a one-element list, then the row is removed from the
                // adapter's own data at position and its removal animated, without replacing the
                // list.
                mViewModel.deleteBookmarks(mutableListOf(item))
                adapter.data.removeAt(position)
                adapter.notifyItemRemoved(position)
                // Repeats the empty and non-empty visibility switch from updateBookmarks, because
                // that method is not called on this path.
                if (adapter.data.isEmpty()) {
                    setEditMode(false)
                    mBinding.editIcon.hide()
                    mBinding.itemList.hide()
                    mBinding.toolbar.root.show()
                } else {
                    mBinding.editIcon.show()
                    mBinding.itemList.show()
                    mBinding.toolbar.root.hide()
                }
            }
        })
        pop.showPopupWindow()
    }

    private fun showEditPop(item: Bookmark, position: Int) {
        val pop = BookMarkEditPop(this)
        pop.bindBookmark(item)
        pop.setOnSavedListener(object : BookMarkEditPop.OnBookmarkSavedListener {
            override fun onSaved(newName: String, newUrl: String) {
                // The bookmark is changed in place, so the adapter's list already holds the new
                // title and URL when it is sent to addBookmark and the row is redrawn.
                item.title = newName
                item.url = newUrl
                mViewModel.addBookmark(item)
                adapter.notifyItemChanged(position)
            }
        })
        pop.showPopupWindow()
    }

    // Ignores clicks that follow the previous handled click within the given interval
    private inline fun View.clickNoRepeat(interval: Long, crossinline onClick: (View) -> Unit) {
        // Each call creates its own lastClickTime captured by the listener, so throttling is per
        // view. The first click always runs since the value starts at 0. With interval 500, clicks
        // at t, t+300 and t+600 run the first and third, because the second is measured against t.
        var lastClickTime = 0L
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > interval) {
                onClick(it)
                lastClickTime = currentTimeMillis
            }
        }
    }

}
