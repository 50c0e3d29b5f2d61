package com.cynero.download.ui.pop.video

import android.content.Context
import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynero.download.base.BasePopWithAnim
import com.tencent.mmkv.MMKV

import downloader.video.insta.free.videodownload.R

import app.adapter2.QualityAdapter
import app.text.StringDecoder

import model.SpeedItem

class SpeedFullPop(context: Context) : BasePopWithAnim(context) {
    private var recyclerView: RecyclerView? = null
    private var adapter: QualityAdapter? = null
    private var listener: OnSpeedSelectedListener? = null

    interface OnSpeedSelectedListener {
        fun onSpeedSelected(speed: Float, name: String)
    }

    fun createSpeedList(): MutableList<SpeedItem> {
        val list: MutableList<SpeedItem> = ArrayList<SpeedItem>()
        val item1 = SpeedItem()
        item1.name = StringDecoder.decode("", "")
        item1.speed = 4f
        list.add(item1)
        val item2 = SpeedItem()
        item2.name = StringDecoder.decode("", "")
        item2.speed = 3f
        list.add(item2)
        val item3 = SpeedItem()
        item3.name = StringDecoder.decode("", "")
        item3.speed = 2f
        list.add(item3)
        val item4 = SpeedItem()
        item4.name = StringDecoder.decode("", "")
        item4.speed = 1.5f
        list.add(item4)
        val item5 = SpeedItem()
        item5.name = StringDecoder.decode("", "")
        item5.speed = 1f
        list.add(item5)
        return list
    }

    override fun getLayoutId(): Int {
        return R.layout.el
    }

    override fun initViews() {
        setGravity(Gravity.END)
        recyclerView = findViewById<RecyclerView?>(R.id.po)
        if (recyclerView != null) {
            recyclerView?.setLayoutManager(LinearLayoutManager(getContext(), 1, false))
        }

        val list: MutableList<SpeedItem> = createSpeedList()
        adapter = QualityAdapter(R.layout.br, list)
        if (recyclerView != null) {
            recyclerView?.setAdapter(adapter)
        }
        if (adapter != null) {
            adapter!!.setOnItemClickListener { _, _, position ->
                updateChecked(list, position)
                MMKV.defaultMMKV().putInt(StringDecoder.decode("", ""), position)
                listener?.onSpeedSelected(list[position].speed, list[position].name)
                dismiss()
            }
        }
    }

    private fun updateChecked(list: MutableList<SpeedItem>, position: Int) {
        for (i in list.indices) {
            val it: SpeedItem = list.get(i)
            it.check = i == position
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun selectPosition(position: Int) {
        try {
            val list = adapter?.data
            updateChecked(list!!, position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOnSpeedSelectedListener(listener: OnSpeedSelectedListener?) {
        this.listener = listener
    }
}
