/*
 * Shows the list of download tasks, opens finished files and deletes tasks singly or in bulk.
 * loadTaskList reads every task from TaskDatabase on an IO thread and fills taskItems and the
 * adapter on the UI thread. After that, RxBus events added in createObserve insert, refresh,
 * remove or open rows. Edit mode swaps the top and bottom bars and turns row taps into selection
 * toggles, and the delete paths mark items, delete them in the database, cancel their
 * notifications and then update the adapter on the UI thread. taskItems must be set up by
 * clearTaskList or an insert event before refreshEmptyState reads it.
 */
package com.cynero.download.ui.main.download

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.layout.RecyclerPageBinding
import rxbus.RxBus
import com.cynero.base.base.BaseVMBFragment
import com.cynero.download.AdmApp
import com.cynero.download.ui.pop.GuidePop
import com.cynero.download.ui.pop.LoadingPop
import com.cynero.download.ui.pop.download.ApkClickPop
import com.cynero.download.ui.pop.download.DownloadMorePop
import com.cynero.download.ui.pop.setting.RatePop
import com.cynero.download.wedgit.notify.NotificationHelper
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jeffmony.downloader.model.VideoTaskItem
import com.tencent.mmkv.MMKV
import database.TaskDatabase
import downloader.video.insta.free.videodownload.R
import app.model.SelectableTask
import app.model.TaskBox
import events.TaskEntry
import app.model.TaskHolder
import com.chad.library.adapter.base.listener.OnItemChildClickListener as ItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickListener
import app.model.TaskWrapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.text.StringDecoder
import app.download2.VideoTaskAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.util.ActivityUtils
import app.util.DateUtils
import app.util.FileIntentFactory
import app.util.MediaUtils
import app.util.ObjectCopier
import app.util.RecyclerUtils
import app.util.ToastHelper
import app.image.hide
import app.image.show
import kotlin.jvm.internal.Ref

class DownloadFragment : BaseVMBFragment<DownloadViewModel, RecyclerPageBinding>(R.layout.bb) {
    /**
     * Filled by clearTaskList and loadTaskList, and reassigned to adapter.data after an event
     * insert, so from then on it and the adapter share one list.
     */
    lateinit var taskItems: MutableList<VideoTaskItem>
    val adapterLazy = lazy { VideoTaskAdapter() }
    /**
     * Built on first use and registered with the manager in initView, then cleared in onDestroy.
     */
    val itemListenerLazy = lazy { DownloadFragmentTaskHandler(this) }
    var timestamp = 0L
    /**
     * Created once by showLoading and reused. The delete paths dismiss it after their work is
     * posted.
     */
    var loadingPop: LoadingPop? = null

    val taskHandler: DownloadFragmentTaskHandler
        get() = itemListenerLazy.value

    /**
     * Makes the lateinit list usable on first call and empties it afterwards, so a reload never
     * duplicates rows.
     */
    fun clearTaskList() {
        if (!this::taskItems.isInitialized) {
            taskItems = mutableListOf()
        } else {
            taskItems.clear()
        }
    }

    fun showGuidePop() {
        context?.let {
            GuidePop(it).showPopupWindow()
        }
    }

    val adapter: VideoTaskAdapter
        get() = adapterLazy.value

    /**
     * The title shows the selected count, and the icon switches when every row is selected. For
     * example, 3 of 3 selected gives fo and 2 of 3 gives fn. An empty list also counts as all
     * selected (0 == 0), so it shows fo.
     */
    fun updateSelectCount() {
        val count = countSelected()
        mBinding.titleView.text = String.format(getString(R.string.jc), count)
        if (count == adapter.data.size) {
            mBinding.selectAllIcon.setImageResource(R.drawable.fo)
        } else {
            mBinding.selectAllIcon.setImageResource(R.drawable.fn)
        }
    }

    fun countSelected() = adapter.data.count { it.isSelect }

    /**
     * Reads all tasks on an IO thread and posts the list rebuild to the UI thread. If the activity
     * is already dead, it returns without emitting, so LoadTaskObserver receives nothing.
     */
    fun loadTaskList() {
        Observable.create<Number> { emitter ->
            var res = TaskDatabase.getInstance().allTasks
            if (ActivityUtils.isActivityDead(context)) {
                return@create
            }
            // A null result from the database becomes an empty list, so the loop and saveTaskList
            // still run.
            res = res ?: mutableListOf()
            ThreadUtils.runOnUiThread {
                clearTaskList()
                for (item in res!!) {
                    // Private files are kept out of the visible list but are still part of res,
                    // which goes to the manager below.
                    if (item.privateFile) {
                        continue
                    }
                    // Only rows with taskState 5 get view type 1, which itemClickListener requires
                    // before it opens a file. All other states get type 0.
                    if (item.taskState == 5) {
                        item.itemViewType = 1
                        taskItems.add(item)
                    } else {
                        item.itemViewType = 0
                        taskItems.add(item)
                    }
                }
                adapter.setList(taskItems)
                refreshEmptyState()
                // The manager receives the full database result, including private-file tasks that
                // the adapter does not show.
                AdmApp.getManager().saveTaskList(res!!)
            }
            // The emission can happen before the posted UI block has run, because that block goes
            // through ThreadUtils, not this stream.
            emitter.onNext(0)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadTaskObserver())
    }

    /**
     * true enters edit mode (top bar shown, bottom bar hidden), and false leaves it. The select
     * count is refreshed in both cases so the title matches the current selection.
     */
    fun setEditMode(noEmpty: Boolean) {
        if (noEmpty) {
            hide(mBinding.bottomBar)
            show(mBinding.topBar)
        } else {
            show(mBinding.bottomBar)
            hide(mBinding.topBar)
        }
        adapter.setEditMode(noEmpty)
        updateSelectCount()
    }

    /**
     * Adds five RxBus subscriptions to compositeDisposable. Each reacts to one event type by
     * inserting, removing, refreshing or opening a task.
     */
    override fun createObserve() {
        super.createObserve()
        compositeDisposable.add(
            RxBus.run {
                toObservable(TaskWrapper::class.java).subscribe { taskWrapper ->
                    if (taskWrapper.task != null) {
                        // Duplicates are skipped, so sending the same task twice adds only one
                        // row. The empty state is still refreshed either way.
                        if (!adapter.data.contains(taskWrapper.task)) {
                            adapter.addData(0, taskWrapper.task)
                            taskItems = adapter.data
                            if (taskItems.size > 1) {
                                // Refreshes the new top row and the row it pushed down, for
                                // example positions 0 and 1 when the list grows from 1 to 2 items.
                                adapter.notifyItemRangeChanged(0, 2)
                            }
                            // Posted so the scroll runs after the RecyclerView has processed the
                            // insert.
                            mBinding.recyclerView.post {
                                mBinding.recyclerView.scrollToPosition(0)
                            }
                        }
                        refreshEmptyState()
                    }
                }
            })

        compositeDisposable.add(
            RxBus.run {
                // The event's selected flag is passed on as removeTaskAndFile, which decides
                // whether the file is deleted along with the task.
                toObservable(SelectableTask::class.java).subscribe { selectable ->
                    removeTask(selectable.task, selectable.selected)
                }
            })

        compositeDisposable.add(
            RxBus.run {
                // Linear scan that refreshes only the first row equal to the event's task. If no
                // row matches, nothing happens.
                toObservable(TaskHolder::class.java).subscribe { entry ->
                    var i = 0
                    val size = adapter.data.size
                    while (true) {
                        if (i >= size) {
                            break
                        }
                        if (entry.task == adapter.data[i]) {
                            adapter.notifyItemChanged(i)
                            break
                        }
                        i++
                    }
                }
            })

        compositeDisposable.add(
            RxBus.run {
                // Opens the task's file only while the fragment has a context and the event
                // carries a task. No view is passed, so the player gets null.
                toObservable(TaskEntry::class.java).subscribe { taskTime ->
                    context?.let {
                        taskTime.task?.let {
                            openTaskFile(it, null)
                        }
                    }
                }
            })

        compositeDisposable.add(
            RxBus.run {
                // Same insert-at-top handling as the TaskWrapper subscription, for TaskBox events.
                toObservable(TaskBox::class.java).subscribe { taskWrapper ->
                    if (taskWrapper.task != null) {
                        if (!adapter.data.contains(taskWrapper.task)) {
                            adapter.addData(0, taskWrapper.task)
                            taskItems = adapter.data
                            if (taskItems.size > 1) {
                                adapter.notifyItemRangeChanged(0, 2)
                            }
                            mBinding.recyclerView.post {
                                mBinding.recyclerView.scrollToPosition(0)
                            }
                        }
                        refreshEmptyState()
                    }
                }
            })
    }

    /**
     * The top padding keeps content below the status bar. The listeners are attached before
     * loadTaskList fills the adapter, and taskHandler is registered with the manager for task
     * updates.
     */
    override fun initView() {
        mBinding.root.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        context?.let {
            mBinding.recyclerView.layoutManager = LinearLayoutManager(it)
        }
        RecyclerUtils.setupRecyclerView(mBinding.recyclerView)
        mBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(itemClickListener)
        adapter.setOnItemChildClickListener(itemChildClickListener)
        loadTaskList()
        AdmApp.getManager().setOnTaskListener(taskHandler)
        bindClickListeners()
    }

    fun bindClickListeners() {
        // Each button ignores taps that come within 500 ms of its last accepted tap
        var actionClickTime = 0L
        // Each listener keeps its own last-tap time, so taps on different buttons do not block
        // each other. With taps at 1000 and 1400 ms the second is ignored, while a tap at 1600 ms
        // is accepted (600 > 500).
        mBinding.emptyState.actionButton.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - actionClickTime > 500L) {
                actionClickTime = now
                showGuidePop()
            }
        }
        var playClickTime = 0L
        mBinding.editIcon.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - playClickTime > 500L) {
                playClickTime = now
                setEditMode(true)
            }
        }
        var closeClickTime = 0L
        mBinding.cancelIcon.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - closeClickTime > 500L) {
                closeClickTime = now
                setEditMode(false)
            }
        }
        var coverClickTime = 0L
        // Toggles all rows: if every row is selected, all are cleared, otherwise all are selected.
        // The count is updated before the full redraw.
        mBinding.selectAllIcon.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - coverClickTime > 500L) {
                coverClickTime = now
                if (isAllSelected()) {
                    for (item in adapter.data) {
                        item.isSelect = false
                    }
                    updateSelectCount()
                    adapter.notifyDataSetChanged()
                } else {
                    for (item in adapter.data) {
                        item.isSelect = true
                    }
                    updateSelectCount()
                    adapter.notifyDataSetChanged()
                }
            }
        }
        var thumbnailClickTime = 0L
        mBinding.deleteIcon.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - thumbnailClickTime > 500L) {
                thumbnailClickTime = now
                ConfirmDeleteClickListener(Ref.LongRef(), 0L, this).onClick(it)
            }
        }
    }

    /**
     * Also true when the adapter is empty.
     */
    fun isAllSelected() = countSelected() == adapter.data.size

    // Removes the selected tasks in the background and keeps only the unselected ones in the list
    @SuppressLint("NotifyDataSetChanged")
    fun deleteSelectedTasks(removeTaskAndFile: Boolean) {
        // Scans a copy from ObjectCopier.copyList, so adapter.data is not changed while the loop
        // runs on the IO thread. Selected items are deleted in the database, and unselected ones
        // are collected into copy.
        Observable.create<Number> { emitter ->
            val copy = mutableListOf<VideoTaskItem>()
            try {
                // If copying or a delete throws, the loop stops. copy then holds only the
                // unselected items seen so far, and that is the list the adapter is given.
                val items = ObjectCopier.copyList(adapter.data)
                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.isSelect) {
                        // Set to 1 before the database delete, as removeTask and removeTaskAt also
                        // do for removed items.
                        item.state = 1
                        TaskDatabase.getInstance().deleteTask(item, removeTaskAndFile)
                        ThreadUtils.runOnUiThreadDelayed({
                            val helper = NotificationHelper.getInstance()
                            // The notification id is derived from the task's downloadCreateTime,
                            // the same way every other cancel in this class derives it.
                            helper.cancelNotification(with(helper) { item.downloadCreateTime.toNotificationId() })
                        }, 500)
                        iterator.remove()
                    } else {
                        copy.add(item)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs after 100 ms on the UI thread, even if the loop threw. It replaces the list,
            // updates the empty view, hides the loading popup and leaves edit mode.
            ThreadUtils.runOnUiThreadDelayed({
                try {
                    adapter.setList(copy)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                refreshEmptyState()
                loadingPop?.dismiss()
                setEditMode(false)
            }, 100)
            emitter.onNext(0)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteSelectedObserver())
    }

    /**
     * Shows the empty view if either list is empty. It reads taskItems, so that list must already
     * be initialized.
     */
    fun refreshEmptyState() {
        if (taskItems.size == 0 || adapter.data.size == 0) {
            show(mBinding.emptyState.root)
        } else {
            hide(mBinding.emptyState.root)
        }
    }

    /**
     * Acts only on the first row equal to item. A null item matches no row, so nothing happens.
     * The database receives a deep copy, while the original is removed from the manager's list.
     */
    fun removeTask(item: VideoTaskItem?, removeTaskAndFile: Boolean) {
        for (index in 0 until adapter.data.size) {
            if (item == adapter.data[index]) {
                item!!.state = 1
                AdmApp.getManager().getTaskList()?.remove(item)
                val copy = ObjectCopier.deepCopy(item)
                TaskDatabase.getInstance().deleteTask(copy, removeTaskAndFile)
                ThreadUtils.runOnUiThreadDelayed({
                    val helper = NotificationHelper.getInstance()
                    helper.cancelNotification(with(helper) { copy.downloadCreateTime.toNotificationId() })
                }, 500)
                // The adapter row is removed on the UI thread using the index found here. The
                // manager's list is removed from again there, after the first removal above.
                ThreadUtils.runOnUiThread {
                    adapter.data.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    AdmApp.getManager().getTaskList()?.remove(item)
                    refreshEmptyState()
                }
                // The loading popup is dismissed 500 ms later, whether or not it is showing.
                ThreadUtils.runOnUiThreadDelayed({
                    loadingPop?.dismiss()
                }, 500L)
                return
            }
        }
    }

    // Replaces the matching row with the given item while its state is 0
    fun updateTaskRow(item: VideoTaskItem) {
        // Nothing changes when the item's state is not 0 or no row matches. The row is replaced by
        // the passed instance, so later reads of adapter.data see its fields.
        ThreadUtils.runOnUiThread {
            if (item.state == 0) {
                for (index in 0 until adapter.data.size) {
                    if (!(item == adapter.data[index])) {
                        continue
                    }
                    adapter.data[index] = item
                    adapter.notifyItemChanged(index)
                    return@runOnUiThread
                }
            }
        }
    }

    /**
     * Reuses the same LoadingPop across calls and resets its message each time before showing it.
     */
    fun showLoading() {
        context?.let {
            if (loadingPop == null) {
                loadingPop = LoadingPop(it)
            }
            loadingPop?.message = getString(R.string.co)
            loadingPop?.showPopupWindow()
        }
    }

    /**
     * In edit mode a tap toggles the row's selection. Otherwise only rows with view type 1 open,
     * and other rows ignore the tap.
     */
    val itemClickListener =
        ItemClickListener { _, v, position ->
            val item = adapter.getItem(position)
            if (adapter.editMode) {
                item.isSelect = !item.isSelect
                adapter.notifyItemChanged(position)
                updateSelectCount()
            } else if (item.itemViewType == 1) {
                openTaskFile(item, v)
            }
        }

    /**
     * jt opens the more menu for the row. ju stops tasks in states -1 to 3 and resumes states 6
     * and 7 with the stored header. Any other state, such as 5, is ignored.
     */
    val itemChildClickListener =
        ItemChildClickListener { _, v, position ->
            val item = adapter.getItem(position)
            when (v.id) {
                R.id.jt -> {
                    showMoreMenu(item, position)
                }

                R.id.ju -> {
                    when (item.taskState) {
                        -1, 0, 1, 2, 3 -> {
                            TaskDatabase.getInstance().stopTask(item)
                        }

                        6, 7 -> {
                            TaskDatabase.getInstance()
                                .resumeTask(item, item.header)
                        }
                    }
                }
            }
        }

    // Removes the task at the given position in the background
    fun removeTaskAt(removeTaskAndFile: Boolean, position: Int) {
        // The position is read on the IO thread. If it is out of range, the exception is printed
        // and no row is removed.
        Observable.create<Number> { emitter ->
            try {
                val item = adapter.data[position]
                item.state = 1
                AdmApp.getManager().getTaskList()?.remove(item)
                val copy = ObjectCopier.deepCopy(item)
                // The copy's state is set again after deepCopy, so the database call always sees
                // state 1.
                copy.state = 1
                TaskDatabase.getInstance().deleteTask(copy, removeTaskAndFile)
                ThreadUtils.runOnUiThreadDelayed({
                    val helper = NotificationHelper.getInstance()
                    helper.cancelNotification(with(helper) { copy.downloadCreateTime.toNotificationId() })
                }, 500)
                ThreadUtils.runOnUiThread {
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    AdmApp.getManager().getTaskList()?.remove(item)
                    refreshEmptyState()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The loading popup is dismissed after 1000 ms even when the removal threw.
            ThreadUtils.runOnUiThreadDelayed({
                loadingPop?.dismiss()
            }, 1000L)
            emitter.onNext(0)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RemoveTaskObserver())
    }

    /**
     * The handler gets the fragment and the row position so its actions can call back into this
     * fragment for that row.
     */
    fun showMoreMenu(item: VideoTaskItem, position: Int) {
        context?.let {
            DownloadMorePop(it).apply {
                bindItem(item)
                setListener(
                    MoreActionHandler(
                        it,
                        item,
                        this@DownloadFragment,
                        position
                    )
                )
                showPopupWindow()
            }
        }
    }

    /**
     * Undoes the setOnTaskListener registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdmApp.getManager().setOnTaskListener(null)
    }

    /**
     * Runs when the fragment becomes visible. If the first stored flag is true and the second is
     * false, a RatePop with option 2 is shown, at most once per calendar day. The time it was
     * shown is then saved.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && MMKV.defaultMMKV()
                .getBoolean(StringDecoder.decode("", ""), false)
        ) {
            if (!MMKV.defaultMMKV()
                    .getBoolean(StringDecoder.decode("", ""), false)
            ) {
                context?.let {
                    val now = System.currentTimeMillis()
                    val lastTime =
                        MMKV.defaultMMKV()
                            .getLong(StringDecoder.decode("", ""), 0)
                    if (!DateUtils.isSameDay(now, lastTime)) {
                        RatePop(it).apply {
                            setSelectedOption(2)
                            showPopupWindow()
                        }
                        MMKV.defaultMMKV().putLong(
                            StringDecoder.decode("", ""),
                            now
                        )
                    }
                }
            }
        }
    }

    // Opens a finished file with the viewer that fits its suffix
    fun openTaskFile(item: VideoTaskItem, v: View?) {
        // The notification is cancelled first on every path. Any exception, including a failed
        // startActivity, is caught and printed.
        try {
            val helper = NotificationHelper.getInstance()
            helper.cancelNotification(with(helper) { item.downloadCreateTime.toNotificationId() })
            // An empty path or a file that no longer exists removes the task together with its
            // file and shows a toast instead of opening anything.
            if (TextUtils.isEmpty(item.filePath) || !FileUtils.isFileExists(item.filePath)) {
                removeTask(item, true)
                ToastHelper.showToast(getString(R.string.f8))
            } else {
                // The suffix checks run in order and the first match wins. An empty suffix matches
                // none of them, so nothing opens.
                if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isVideoSuffix(item.suffix)) {
                    activity?.let { mViewModel.openVideoPlayer(it, item, adapter, v) }
                } else if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isImageSuffix(item.suffix)) {
                    activity?.let { mViewModel.openImagePreview(it, item, adapter) }
                } else if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isApkSuffix(item.suffix)) {
                    // APK files show a popup instead of launching an intent.
                    showApkClickPopup()
                } else if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isOneOfSixTypesB(item.suffix)) {
                    context?.let {
                        startActivity(
                            FileIntentFactory.createFileViewIntentB(
                                item.filePath,
                                it
                            )
                        )
                    }
                } else if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isOneOfTwoTypesB(item.suffix)) {
                    context?.let {
                        startActivity(
                            FileIntentFactory.createFileCategoryIntentH(
                                item.filePath,
                                it
                            )
                        )
                    }
                } else if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isOneOfTwoTypesC(item.suffix)) {
                    context?.let {
                        startActivity(
                            FileIntentFactory.createFileCategoryIntentD(
                                item.filePath,
                                it
                            )
                        )
                    }
                } else if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isOneOfTwoTypes(item.suffix)) {
                    context?.let {
                        startActivity(
                            FileIntentFactory.createFileCategoryIntentE(
                                item.filePath,
                                it
                            )
                        )
                    }
                } else if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isSingleTypeB(item.suffix)) {
                    context?.let {
                        startActivity(
                            FileIntentFactory.createFileCategoryIntentC(
                                item.filePath,
                                it
                            )
                        )
                    }
                } else if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isOneType(item.suffix)) {
                    context?.let {
                        startActivity(
                            FileIntentFactory.createFileCategoryIntent(
                                item.filePath,
                                it
                            )
                        )
                    }
                } else if (!TextUtils.isEmpty(item.suffix) && MediaUtils.isOneOfThreeTypesB(item.suffix)) {
                    context?.let {
                        startActivity(
                            FileIntentFactory.createFileCategoryIntentB(
                                item.filePath,
                                it
                            )
                        )
                    }
                } else if (!TextUtils.isEmpty(item.suffix)) {
                    context?.let {
                        startActivity(
                            FileIntentFactory.createFileCategoryIntentF(
                                item.filePath,
                                it
                            )
                        )
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Shows the popup only while the fragment has a context.
     */
    fun showApkClickPopup() {
        context?.let {
            ApkClickPop(it).showPopupWindow()
        }
    }
}
