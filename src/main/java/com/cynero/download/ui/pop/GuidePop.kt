/*
 * Shows a centered four-page onboarding dialog in a ViewPager2 with a page indicator. initViews
 * finds the views, wires the close image, the page-change callback and the next button, then calls
 * setupPages to fill the adapter. currentPage is updated by the page callback and read by the next
 * button. That button either advances one page or, on the last page, stores a completion flag in
 * MMKV and dismisses.
 */
package com.cynero.download.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.adapter2.GuideAdapter
import app.text.StringDecoder
import com.cynero.download.base.BasePop
import com.cynero.download.bean.GuideBean
import com.cynero.download.wedgit.ViewPagerIndicator
import com.tencent.mmkv.MMKV
import downloader.video.insta.free.videodownload.R

class GuidePop(context: Context) :BasePop(context){
    private var imageView:ImageView? = null
    private var viewPager:ViewPager2?=null
    private var indicator:ViewPagerIndicator?=null
    private var nextButton:TextView?=null
    /**
     * Index of the selected page, kept in step by onPageSelected; 3 is the last of the four pages
     * added in setupPages.
     */
    private var currentPage = 0
    private var pageAdapter:GuideAdapter?=null
    override fun initViews() {
        setGravity(Gravity.CENTER)
        imageView = findViewById(R.id.jq)
        viewPager = findViewById(R.id.vr)
        indicator = findViewById(R.id.j5)
        nextButton = findViewById(R.id.ue)
        // Debounce state for the close image: a click counts only if it comes more than 500 ms
        // after the last counted one, so clicks at 1000 and 1300 ms dismiss once. Starting at 0
        // lets the first click through.
        var lastClickTime: Long = 0
        imageView?.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > 500){
                dismiss()
                lastClickTime = currentTimeMillis
            }
        }
        viewPager?.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
                // On the last page the button label switches to the finish text; any other page
                // restores the next label, so swiping back undoes the change.
                if (position == 3){
                    nextButton?.text = baseContext.getString(R.string.fb)
                    return
                }
                nextButton?.text = baseContext.getString(R.string.i2)
            }
        })
        var nextClickTime:Long = 0
        nextButton?.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - nextClickTime > 500){
                if (currentPage == 3){
                    // Records that the guide was finished, under the key returned by
                    // StringDecoder, before closing.
                    MMKV.defaultMMKV().putBoolean(StringDecoder.decode("",""), true)
                    dismiss()
                }else{
                    // Setting currentItem triggers onPageSelected, which then updates currentPage
                    // and the button label.
                    viewPager?.currentItem = (currentPage+1)
                }
                nextClickTime = currentTimeMillis
            }
        }
        setupPages()
    }

    fun setupPages() {
        val guides = mutableListOf<GuideBean>()
        val guideBean = GuideBean()
        guideBean.title = baseContext.getString(R.string.fc)
        guideBean.image = R.drawable.ij
        guides.add(guideBean)
        val guideBean1 = GuideBean()
        guideBean1.title = baseContext.getString(R.string.fd)
        guideBean1.image = R.drawable.ik
        guides.add(guideBean1)
        val guideBean2 = GuideBean()
        guideBean2.title = baseContext.getString(R.string.fe)
        guideBean2.image = R.drawable.il
        guides.add(guideBean2)
        val guideBean3 = GuideBean()
        guideBean3.title = baseContext.getString(R.string.fg)
        // The final page gets a description and no image, unlike the first three.
        guideBean3.des = baseContext.getString(R.string.ff)
        guides.add(guideBean3)
        // The adapter is created and attached only on the first call; later calls just replace its
        // list.
        if(pageAdapter == null) {
            pageAdapter = GuideAdapter()
            viewPager?.adapter = pageAdapter
        }
        pageAdapter?.setList(guides)
        // Binding comes after adapter assignment, so the pager already holds its adapter and
        // four-page list when the indicator attaches.
        indicator?.bindViewPager2(viewPager)
    }

    override fun getLayoutId(): Int = R.layout.e_
}
