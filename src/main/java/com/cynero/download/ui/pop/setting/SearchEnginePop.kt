/*
 * Bottom-anchored popup for choosing one of four search engines, where each engine has a row and a
 * check icon marking the current choice. initViews binds the rows and icons, shows the check for
 * AdmApp.instance.searchEngine, then attaches one listener per row. A listener accepts a click
 * only if more than 500 ms have passed since its own last accepted click. It then saves the engine
 * number to the default MMKV store, updates the app-wide value, redraws the checks, posts an
 * IndexHolder on RxBus and closes the popup.
 */
package com.cynero.download.ui.pop.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import rxbus.RxBus
import app.image.hide
import app.image.show
import app.model.IndexHolder
import app.text.StringDecoder
import com.cynero.download.AdmApp
import com.cynero.download.base.BasePopWithAnim
import com.tencent.mmkv.MMKV
import downloader.video.insta.free.videodownload.R
import kotlin.jvm.internal.Ref

class SearchEnginePop(context: Context) : BasePopWithAnim(context)  {

    /**
     * These views stay null until initViews runs, and every use goes through ?., so calls made
     * earlier do nothing.
     */
    var engine3Row: LinearLayout? = null
    var engine2Row: LinearLayout? = null
    var engine2Icon : ImageView? = null
    var engine3Icon : ImageView? = null
    var engine1Row : LinearLayout? = null
    var engine4Row : LinearLayout? = null
    var engine1Icon : ImageView? = null
    var engine4Icon : ImageView? = null


    override fun getLayoutId(): Int {
        return R.layout.ek
    }

    override fun initViews() {
        setPopupGravity(Gravity.BOTTOM)
        engine2Row = findViewById(R.id.cx)
        engine2Icon = findViewById(R.id.jy)
        engine3Row = findViewById(R.id.cv)
        engine3Icon = findViewById(R.id.jw)

        engine1Row = findViewById(R.id.cy)
        engine1Icon = findViewById(R.id.jz)
        engine4Row = findViewById(R.id.cw)
        engine4Icon = findViewById(R.id.jx)

        // Runs before the listeners are attached, so the popup opens already showing the stored
        // engine.
        updateSelection()

        // Each row debounces its own clicks
        engine2Row?.setOnClickListener(SelectEngine2Listener(Ref.LongRef(), 500L, this))


        // A fresh LongRef starts at 0, so the first click on each row always passes the check. The
        // rows never share a timer, so quick taps on two different rows are both accepted.
        engine3Row?.setOnClickListener(SelectEngine3Listener(Ref.LongRef(), 500L, this))
        engine1Row?.setOnClickListener(SelectEngine1Listener(Ref.LongRef(), 500L, this))
        engine4Row?.setOnClickListener(SelectEngine4Listener(Ref.LongRef(), 500L, this))
    }


    /**
     * Hides all four checks, then shows only the one matching the engine number. A value outside 1
     * to 4 leaves every check hidden.
     */
    fun updateSelection() {
        engine2Icon?.hide()
        engine3Icon?.hide()
        engine1Icon?.hide()
        engine4Icon?.hide()

        when (AdmApp.instance.searchEngine){

            1 -> engine1Icon?.show()
            2 -> engine2Icon?.show()
            3 -> engine3Icon?.show()
            4-> engine4Icon?.show()
        }
    }

    companion object {

        class SelectEngine2Listener(private val lastClickTime: Ref.LongRef, private val interval: Long, private val pop : SearchEnginePop) : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentClickTime = System.currentTimeMillis()
                // The comparison is strict: after a click accepted at 1000, a click at 1300 (300
                // apart) is dropped, one at exactly 1500 is dropped too, and one at 1501 passes.
                if (currentClickTime - lastClickTime.element > interval) {
                    MMKV.defaultMMKV().putInt(
                        StringDecoder.decode("",""), 2)
                    // The app-wide value must be set before refreshSelection, because
                    // updateSelection reads it to pick the check to show.
                    AdmApp.instance.searchEngine = 2
                    refreshSelection(pop)
                    // Refresh
                    RxBus.post(IndexHolder(AdmApp.instance.searchEngine))
                    // Close pop
                    pop.dismiss()

                    // Only an accepted click moves the timestamp, so ignored taps do not extend
                    // the wait.
                    lastClickTime.element = currentClickTime
                }
            }
        }

        /**
         * Same flow as SelectEngine2Listener, but stores and posts engine 3.
         */
        class SelectEngine3Listener(private val lastClickTime: Ref.LongRef, private val interval: Long, private val pop : SearchEnginePop) : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - lastClickTime.element > interval) {
                    MMKV.defaultMMKV().putInt(
                        StringDecoder.decode("",""), 3)
                    AdmApp.instance.searchEngine = 3
                    refreshSelection(pop)
                    // Refresh
                    RxBus.post(IndexHolder( AdmApp.instance.searchEngine))
                    // Close pop
                    pop.dismiss()

                    lastClickTime.element = currentClickTime
                }
            }
        }
        /**
         * Same flow as SelectEngine2Listener, but stores and posts engine 1.
         */
        class SelectEngine1Listener(private val lastClickTime: Ref.LongRef, private val interval: Long, private val pop : SearchEnginePop) : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - lastClickTime.element > interval) {
                    MMKV.defaultMMKV().putInt(
                        StringDecoder.decode("",""), 1)
                    AdmApp.instance.searchEngine = 1
                    refreshSelection(pop)
                    // Refresh
                    RxBus.post(IndexHolder(AdmApp.instance.searchEngine))
                    // Close pop
                    pop.dismiss()

                    lastClickTime.element = currentClickTime
                }
            }
        }
        /**
         * Same flow as SelectEngine2Listener, but stores and posts engine 4.
         */
        class SelectEngine4Listener(private val lastClickTime: Ref.LongRef, private val interval: Long, private val pop : SearchEnginePop) : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - lastClickTime.element > interval) {
                    MMKV.defaultMMKV().putInt(
                        StringDecoder.decode("",""), 4)
                    AdmApp.instance.searchEngine = 4
                    refreshSelection(pop)
                    // Refresh
                    RxBus.post(IndexHolder( AdmApp.instance.searchEngine))
                    // Close pop
                    pop.dismiss()

                    lastClickTime.element = currentClickTime
                }
            }
        }

        @JvmStatic
        fun refreshSelection(pop: SearchEnginePop) {
            pop.updateSelection()
        }
    }
}
