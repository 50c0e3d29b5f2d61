/*
 * Shows a bottom popup with a three-column grid of InsItems, all ticked at first, and lets the
 * user toggle single items or all of them before confirming. initViews finds the views and wires
 * the confirm button and select-all box; showItems then fills the header from the first item,
 * ticks every item and builds the adapter if it is missing. Selection lives only in each item's
 * checked field, which the click handler, setAllChecked and checkedItems all read or write.
 * Confirming hands the ticked items to the listener, by default TaskAdder, which stores each as a
 * download task and posts it on RxBus.
 */
package com.cynero.download.ui.pop

import app.adapter2.InsItemAdapter
import app.image.loadCircleImage
import app.util.ActivityUtils
import app.util.RecyclerUtils
import android.content.Context
import android.view.Gravity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynero.download.base.BasePop
import com.cynero.download.bean.InsItem
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.RegexUtils
import com.jeffmony.downloader.model.VideoTaskItem
import app.model.TaskWrapper
import database.TaskDatabase
import rxbus.RxBus
import decoration.GridSpacingItemDecoration
import downloader.video.insta.free.videodownload.R

class StoryEnsurePop(context: Context) : BasePop(context) {

    /**
     * Called only from the confirm button, and only when at least one item is ticked.
     */
    interface OnItemsSelectedListener {
        fun onItemsSelected(items: List<InsItem>)
    }

    /**
     * Built in showItems and cleared in dismiss; while null, setAllChecked does nothing and
     * checkedItems is empty.
     */
    private var adapter: InsItemAdapter? = null
    private var listener: OnItemsSelectedListener? = null

    init {
        // The chosen items go to the download manager unless a caller takes them instead.
        listener = TaskAdder
    }

    // Each chosen item becomes a download task, the way the download pops add theirs.
    object TaskAdder : OnItemsSelectedListener {
        override fun onItemsSelected(items: List<InsItem>) {
            for (item in items) {
                // The third argument joins the user name and index with an underscore, so user
                // name "abc" with index 2 gives "abc_2".
                val task = VideoTaskItem(item.itemUrl, item.thumbUrl, item.userName + "_" + item.index, item.insUrl, "", null)
                // An item is skipped if its URL fails the URL check or the database already holds
                // the task, so it is not added a second time.
                if (!RegexUtils.isURL(task.url) || TaskDatabase.getInstance().isStored(task)) continue
                task.downloadCreateTime = System.currentTimeMillis()
                TaskDatabase.getInstance().addTask(task, null)
                // Subscribers on the bus learn of each new task right after it is stored.
                RxBus.post(TaskWrapper(task))
            }
        }
    }

     /**
      * These stay null until initViews runs, so every use goes through a null-safe call.
      */
     var coverImage: ImageView? = null
     var userNameView: TextView? = null
     var selectAllBox: CheckBox? = null
     var recyclerView: RecyclerView? = null
     var confirmView: TextView? = null

    fun showItems(items: List<InsItem>) {
        // The box is ticked even for an empty list, and the early return then leaves the adapter's
        // previous list in place.
        selectAllBox?.isChecked = true
        if (items.isEmpty()) return

        // The header is skipped when the activity can't be used, and loading errors are only
        // printed so the grid still gets filled.
        if (!ActivityUtils.isActivityUnusable(context)) {
            try {
                coverImage?.let { it.loadCircleImage(items[0].profileUrl, R.drawable.gj) }
                userNameView?.setText(items[0].userName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        for (item in items) {
            item.checked = true
        }

        setupLayoutManager()

        // The adapter and its click handler are built once per show cycle; later calls only
        // replace the list.
        if (adapter == null) {
            adapter = InsItemAdapter()
            adapter?.setHasStableIds(true)
            adapter?.setOnItemChildClickListener { itemAdapter, view, position ->
                if (view.id == R.id.px) {
                    val item = itemAdapter.data[position] as InsItem
                    item.checked = !item.checked

                    // Only a newly ticked item can make the whole list ticked, so only then is
                    // every item scanned; with three items and one unticked, ticking it finds none
                    // unticked and ticks the box.
                    if (item.checked) {
                        var allChecked = true
                        var i = 0
                        val size = itemAdapter.data.size
                        while (i < size) {
                            val currentItem = itemAdapter.data[i] as InsItem
                            if (!currentItem.checked) {
                                allChecked = false
                                break
                            }
                            i++
                        }

                        if (allChecked) {
                            // Sync the select-all box without triggering its listener
                            selectAllBox?.setOnCheckedChangeListener(null)
                            selectAllBox?.isChecked = true
                            selectAllBox?.setOnCheckedChangeListener { c, checked ->
                                setAllChecked(checked)
                            }
                        }
                    } else {
                        // Unticking any item means not all are ticked; detaching the listener
                        // first stops setAllChecked from unticking every other item.
                        selectAllBox?.setOnCheckedChangeListener(null)
                        selectAllBox?.isChecked = false
                        selectAllBox?.setOnCheckedChangeListener { c, checked ->
                            setAllChecked(checked)
                        }
                    }
                    // Redraws only the toggled cell.
                    itemAdapter.notifyItemChanged(position)
                }
            }
            recyclerView?.adapter = adapter
        }

        adapter?.setList(items)
    }

    fun setListener(listener: OnItemsSelectedListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.en
    }

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        coverImage = findViewById(R.id.k8)
        userNameView = findViewById(R.id.ud)
        selectAllBox = findViewById(R.id.dx)
        recyclerView = findViewById(R.id.po)

        setupLayoutManager()
        // The decoration is added once here, since adding it on every layout reset would stack the
        // spacing; its 3 columns match the grid's span.
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(SizeUtils.dp2px(3f), false, 3))

        confirmView = findViewById(R.id.ty)
        confirmView?.setOnClickListener {
            // With no ticked items a toast is shown and the popup stays open.
            val checkedItems = checkedItems
            if (checkedItems.size > 0) {
                listener?.onItemsSelected(checkedItems)
                dismiss()
            } else {
                context?.let { activity ->
                    Toast.makeText(activity, activity.getString(R.string.jd), Toast.LENGTH_SHORT).show()
                }
            }
        }

        selectAllBox?.setOnCheckedChangeListener { _, isChecked ->
            setAllChecked(isChecked)
        }
    }

    /**
     * Runs from initViews, showItems and showPopupWindow, each time replacing the layout manager
     * with a fresh three-column grid.
     */
    fun setupLayoutManager() {
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        RecyclerUtils.applyDefaults(recyclerView)
    }

    override fun dismiss() {
        // With the adapter gone, the next showItems builds a new one and attaches it to the list
        // again.
        adapter = null
        super.dismiss()
    }

    override fun showPopupWindow() {
        setupLayoutManager()
        super.showPopupWindow()
    }

    fun setAllChecked(isChecked: Boolean) {
        // Only items whose state differs are changed and redrawn.
        adapter?.let { adp ->
            if (isChecked) {
                for (i in adp.data.indices) {
                    val item = adp.data[i]
                    if (!item.checked) {
                        item.checked = true
                        adp.notifyItemChanged(i)
                    }
                }
            } else {
                for (i in adp.data.indices) {
                    val item = adp.data[i]
                    if (item.checked) {
                        item.checked = false
                        adp.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Returns a new list in adapter order on every read.
     */
    val checkedItems: List<InsItem>
        get() {
            val result = ArrayList<InsItem>()
            adapter?.let { adp ->
                for (i in adp.data.indices) {
                    if (adp.data[i].checked) {
                        result.add(adp.data[i])
                    }
                }
            }
            return result
        }
}
