/*
 * Bottom, horizontally centered panel that lists videos vertically with one highlighted row. show
 * creates a new checkable adapter on every call, loads the data with the starting selection,
 * scrolls to that row, and handles taps by moving the highlight, passing the tapped video and
 * index to the listener, and dismissing. selectPosition adjusts scroll and highlight from outside.
 * The RecyclerView must already be found by initViews, otherwise show leaves the adapter
 * unattached.
 */
package com.cynero.download.ui.pop.video

import android.content.Context
import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynero.download.base.BasePopWithAnim
import com.cynero.download.bean.model.VideoBean

import downloader.video.insta.free.videodownload.R

import app.adapter2.VideoAdapter

class PlayListNormalPop(context: Context) : BasePopWithAnim(context) {
    private var recyclerView: RecyclerView? = null
    private var adapter: VideoAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.eh
    }

    public interface OnItemSelectedListener {
        fun onItemSelected(video: VideoBean?, position: Int)
    }

    override fun initViews() {
        setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        recyclerView = findViewById<RecyclerView>(R.id.po)
        if (recyclerView != null) {
            recyclerView?.setLayoutManager(LinearLayoutManager(getContext()))
        }
    }

    /**
     * When show has not run yet the adapter is null, so only scrolling happens here.
     */
    fun selectPosition(position: Int) {
        if (recyclerView != null) {
            recyclerView?.scrollToPosition(position)
        }
        if (adapter != null) {
            adapter?.selectedPosition = position
            adapter?.notifyDataSetChanged()
        }
    }

    fun show(
        data: MutableList<VideoBean>?,
        position: Int,
        callback: OnItemSelectedListener
    ) {
        // Replacing the adapter also discards any earlier click handler and selection.
        adapter = VideoAdapter()
        adapter!!.setCheckable(true)
        recyclerView?.setAdapter(adapter)
        // Setting the selection ahead of setList lets the first bind mark the right row.
        adapter?.selectedPosition = position
        adapter?.setList(data)
        recyclerView?.scrollToPosition(position)
        // The tapped index is used both to read the video from the adapter's data and as the
        // reported position, e.g. index 0 for the top row.
        adapter?.setOnItemClickListener { _, _, clickedPosition ->
            adapter?.selectedPosition = clickedPosition
            callback.onItemSelected(
                adapter!!.data[clickedPosition],
                clickedPosition
            )
            adapter?.notifyDataSetChanged()
            dismiss()
        }
    }
}
