/*
 * Shows an update dialog that fills its text from an UpdateBean and, when the button is pressed,
 * hands the bean's download URL to an external activity. showUpdateInfo relies on the views found
 * in initViews; while they are still null, the safe calls skip both the text and the click
 * listener. When enforce equals 1, the dialog does not react to touches outside it.
 */
package com.cynero.download.ui.pop.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cynero.download.base.BasePop
import com.cynero.download.bean.api.UpdateBean
import com.blankj.utilcode.util.StringUtils
import downloader.video.insta.free.videodownload.R
import app.text.StringDecoder

class AppUpdatePop(context: Context):BasePop(context) {
    var updateButton: TextView? = null
    var contentText: TextView? = null


    fun showUpdateInfo(bean: UpdateBean) {
        // A bean without info leaves the dialog unchanged, with no text and no click listener set.
        if (bean.info == null) {
            return
        }
         contentText?.text = bean.info.content

        // Outside touches are enabled only when enforce is not 1. For example, enforce 0 lets the
        // dialog react to outside touches, while enforce 1 keeps it modal.
        setOutSideTouchable(bean.info.enforce != 1)
        updateButton?.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore clicks that come within 500 ms of the previous one
                if (currentTimeMillis - lastClickTime > 500L) {
                    try {
                        val intent =
                            Intent(StringDecoder.decode("", ""),
                                Uri.parse(bean.info.downloadurl)
                            )
                        // If no activity resolves the intent, it is still started directly. Any
                        // exception from either start is caught and printed, so the click cannot
                        // crash the dialog.
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(
                                Intent.createChooser(
                                    intent,
                                    StringUtils.getString(R.string.jz)
                                )
                            )
                        } else {
                            context.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The time is recorded even when starting the activity failed, so a retry must
                    // also wait out the 500 ms window.
                    lastClickTime = currentTimeMillis
                }
            }
        })

    }
    override fun initViews() {
        setGravity(Gravity.CENTER)
        setOutSideTouchable(false)
        updateButton = findViewById(R.id.v2)
        contentText = findViewById(R.id.uc)
    }

    override fun getLayoutId(): Int {
        return R.layout.dy
    }
}
