/*
 * A bottom-anchored popup lists five playback speeds, from 4.0x down to 1.0x, in a vertical
 * RecyclerView. Tapping a row checks only that row, saves its position in MMKV, passes its speed
 * and name to the listener, then dismisses. Callers can pre-check a saved position through
 * selectSpeed, once initViews has set up the adapter.
 */
package com.cynero.download.ui.pop.video

import app.adapter2.QualityAdapter
import android.content.Context
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynero.download.base.BasePopWithAnim
import com.tencent.mmkv.MMKV
import downloader.video.insta.free.videodownload.R
import model.SpeedItem
import app.text.StringDecoder

/**
 * 倍速播放选择弹窗
 */
class SpeedNormalPop(context: Context) : BasePopWithAnim(context) {

    private var recyclerView: RecyclerView? = null
    private var adapter: QualityAdapter? = null
    private var listener: OnSpeedSelectedListener? = null

    interface OnSpeedSelectedListener {
        fun onSpeedSelected(speed: Float, name: String)
    }

    override fun initViews() {
        // 设置位置为底部
        setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)

        recyclerView = findViewById(R.id.po)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // 设置数据
        val items = createSpeedList()
        adapter = QualityAdapter(R.layout.br, items)
        recyclerView?.adapter = adapter

        // 设置点击事件
        adapter?.setOnItemClickListener { _, _, position ->
            // 更新选中状态
            updateCheckedState(items, position)

            // 保存用户选择的倍速
            MMKV.defaultMMKV().putInt(StringDecoder.decode("", ""), position)

            // 通知监听器
            listener?.onSpeedSelected(items[position].speed, items[position].name)

            // 关闭弹窗
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.em
    }

    /**
     * Passing null removes the listener; a tap still saves the position and closes the popup.
     */
    fun setOnSpeedSelectedListener(listener: OnSpeedSelectedListener?) {
        this.listener = listener
    }

    /**
     * 更新选中状态
     */
    fun updateCheckedState(items: List<SpeedItem>, selectedIndex: Int) {
        // Every item's flag is rewritten, so one row ends up checked for an index from 0 to 4, and
        // an index outside that range clears them all.
        items.forEachIndexed { index, speedItem ->
            speedItem.check = index == selectedIndex
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 设置默认选中的倍速
     */
    fun selectSpeed(speedIndex: Int) {
        try {
            val items = adapter?.data
            // If the adapter is still null, the forced unwrap throws, and the catch below only
            // prints the stack trace.
            updateCheckedState(items!!, speedIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 创建倍速列表数据
     */
    fun createSpeedList(): List<SpeedItem> {
        // The order here fixes each index, from 0 for 4.0x to 4 for 1.0x.
        return arrayListOf<SpeedItem>().apply {
            add(SpeedItem().apply {
                name = StringDecoder.decode("", "")
                speed = 4.0f
            })
            add(SpeedItem().apply {
                name = StringDecoder.decode("", "")
                speed = 3.0f
            })
            add(SpeedItem().apply {
                name = StringDecoder.decode("", "")
                speed = 2.0f
            })
            add(SpeedItem().apply {
                name = StringDecoder.decode("", "")
                speed = 1.5f
            })
            add(SpeedItem().apply {
                name = StringDecoder.decode("", "")
                speed = 1.0f
            })
        }
    }
}
