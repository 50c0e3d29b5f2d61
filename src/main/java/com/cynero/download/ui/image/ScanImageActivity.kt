/*
 * Shows completed download items in a full-screen swipeable pager, opening at a given index, with
 * share and delete actions for the item on screen. The list comes from
 * AdmApp.instance.completedTasks and is cleared in onDestroy, so it must be set before initView
 * reads it. The page callback keeps position, currentItem, currentName and isLastPage in step, and
 * the share, delete and last-page notice all read those fields. A confirmed delete removes the
 * entry, reselects that index and, after a short delay, posts a SelectableTask on RxBus.
 */
package com.cynero.download.ui.image

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import adapter.ImagePagerAdapter
import app.binding.layout.TabPagerBinding
import rxbus.RxBus
import app.image.hide
import app.image.show
import app.model.SelectableTask
import app.text.StringDecoder
import app.util.ShareIntents
import app.util.ToastHelper
import com.cynero.base.base.BaseVMBActivity
import com.cynero.download.AdmApp
import com.cynero.download.ui.pop.download.DeletePop
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeffmony.downloader.model.VideoTaskItem
import downloader.video.insta.free.videodownload.R
import java.io.File

class ScanImageActivity : BaseVMBActivity<ScanImageViewModel, TabPagerBinding>(R.layout.a_) {

    companion object {
        /**
         * One shared Launcher lets callers start the screen through the companion without creating
         * their own.
         */
        val launcher: Launcher = Launcher()

        fun start(context: Context, tasks: MutableList<VideoTaskItem>, position: Int) = launcher.start(context, tasks, position)
    }

    class Launcher {
        // The task list is handed over through the application, only the start position goes in the intent.
        fun start(context: Context, tasks: MutableList<VideoTaskItem>, position: Int) {
            AdmApp.instance.completedTasks = tasks
            val intent = Intent(context, ScanImageActivity::class.java)
            // The extra key comes from StringDecoder.decode and must match the key read in
            // initView, or the pager opens at index 0.
            intent.putExtra(StringDecoder.decode("", ""), position)
            context.startActivity(intent)
        }
    }

    /**
     * Starts true and is flipped by each tap on an image.
     */
    private var isControlsVisible: Boolean = true

    /**
     * Both flags are set by the page callback and together gate the last-page notice.
     */
    private var isDragging = false
    private var isLastPage = false
    /**
     * Index of the page on screen; the delete handler and isLastPage both read it, so it must
     * follow onPageSelected.
     */
    private var position: Int = 0

    private val adapter: ImagePagerAdapter by lazy { ImagePagerAdapter() }
    private var deletePop: DeletePop? = null
    /**
     * Applies black, transparent system bars with light icons through ImmersionBar, then returns
     * false.
     */
    override fun fullScreen(): Boolean {
        ImmersionBar.with(this, false).apply {
            statusBarColor(com.just.agentweb.filechooser.R.color.black)
            statusBarDarkFont(false)
            navigationBarColor(com.just.agentweb.filechooser.R.color.black)
            navigationBarDarkIcon(false)
            transparentBar()
        }.init()
        return false
    }



    /**
     * Keeps the last non-empty name, so an item without a name is shared under the previous item's
     * name.
     */
    private var currentName: String = ""
    private var currentItem: VideoTaskItem? = null
    override fun initView(savedInstanceState: Bundle?) {
        // Top padding equals the status bar height, so the controls sit below the transparent bar.
        mBinding.rootLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, mBinding.rootLayout.paddingBottom)
        mBinding.backIcon.setOnClickListener { finish() }

        mBinding.deleteButton.setOnClickListener {
            currentItem?.let {
                showDeleteDialog(it)
            }
        }
        mBinding.shareButton.setOnClickListener {
            currentItem?.let {
                // Nothing happens when the path is empty or the file no longer exists.
                if (!TextUtils.isEmpty(it.filePath) && FileUtils.isFileExists(it.filePath)) {
                    ShareIntents.shareFile(this@ScanImageActivity, currentName, File(it.filePath));
                }
            }
        }

        mBinding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Dragging further while already on the last page shows a notice.
                if (isLastPage && isDragging && positionOffsetPixels == 0) {
                    ToastHelper.showToast(getString(R.string.i6))
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                isDragging = state == ViewPager2.SCROLL_STATE_DRAGGING
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                this@ScanImageActivity.position = position
                // The bounds check skips items when a selection index is past the adapter's
                // current size.
                if (position < adapter.itemCount) {
                    val item = adapter.getItem(position)
                    if (!TextUtils.isEmpty(item.mName)) {
                        mBinding.titleText.text = (item.mName)
                        currentName = item.mName
                    }
                    currentItem = item
                }
                // With three items, only index 2 sets the flag; an empty list gives size - 1 = -1,
                // so the flag stays false.
                isLastPage = this@ScanImageActivity.position == adapter.getItems().size - 1

            }
        })
        adapter.setData(AdmApp.instance.completedTasks)
        mBinding.pager.adapter = adapter
        // If the extra is missing, the pager opens on the first page.
        position = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        mBinding.pager.setCurrentItem(position, false)
        // Tapping an image toggles the top and bottom bars.
        adapter.setOnItemClickListener(object : ImagePagerAdapter.OnItemClickListener {
            override fun onItemClick() {
                if (isControlsVisible) {
                    hide(mBinding.bottomBar)
                    hide(mBinding.buttonRow)
                    isControlsVisible = false
                } else {
                    show(mBinding.bottomBar)
                    show(mBinding.buttonRow)
                    isControlsVisible = true
                }

            }
        })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the shared list once the screen is gone, so each start needs a fresh list from
        // the launcher.
        AdmApp.instance.completedTasks?.clear()
    }

    override fun initStatusBar(): Boolean {
        return false
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun showDeleteDialog(item: VideoTaskItem) {
        // One DeletePop is reused, but its listener is replaced on each open, so onConfirm acts on
        // the item passed this time.
        if (deletePop == null)
            deletePop = DeletePop(this)
        deletePop?.deleteListener = (object : DeletePop.OnDeleteListener {
            override fun onConfirm(isDeleteFile: Boolean) {
                if (isDeleteFile) {
                    // The file is deleted only when the dialog asks for it; the entry leaves the
                    // pager either way.
                    FileUtils.delete(item.filePath)
                }
                // Removal goes by the page index, not by item; the same index then holds the next
                // entry, e.g. deleting index 1 of 3 shows the former index 2.
                adapter.removeAt(position)
                // If the deleted page was the last one, the index now equals the new size and this
                // block is skipped.
                if (position < adapter.getItems().size) {
                    mBinding.pager.setCurrentItem(position, false)
                    val item = adapter.getItem(position)
                    if (!TextUtils.isEmpty(item.mName)) {
                        mBinding.titleText.text = (item.mName)
                        currentName = item.mName
                    }
                    currentItem = item
                }
                adapter.notifyDataSetChanged()
                // After 100 ms on the UI thread, the deleted entry is posted with the delete-file
                // choice. It is the parameter, since the inner item only lives inside the if
                // block. If the list is now empty, the notice shows and the screen closes.
                ThreadUtils.runOnUiThreadDelayed({
                    RxBus.post(SelectableTask(item, isDeleteFile))
                    if (adapter.getItems().size == 0) {
                        ToastHelper.showToast(getString(R.string.i6))
                        finish()
                    }
                }, 100L)
            }
        })
        deletePop?.showPopupWindow()
    }

}
