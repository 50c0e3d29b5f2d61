package com.cynero.download.ui.main

import android.view.View
import app.binding.layout.FloatPlayerBinding
import com.cynero.download.AdmApp
import com.cynero.download.ui.play.VideoPlayActivity
import com.cynero.download.wedgit.notify.NotificationHelper
import floatwindow.FloatWindowManager
import kotlin.jvm.internal.Ref

internal class PlayDebounceClickListener(
    private val lastClickTime: Ref.LongRef,
    private val debounceMs: Long,
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.element > debounceMs) {
            if (AdmApp.instance.floatPlayType == 1) {
                AdmApp.instance.floatPlayType = -1
                NotificationHelper.Companion.getInstance().showNotificationIcon(activity, true)
                (activity.mBinding as FloatPlayerBinding).player.currentPlayer?.release()
                MainActivity.peekTimerHandler(activity).removeCallbacksAndMessages(null)
                if (MainActivity.getVideoType(activity) == 0) {
                    VideoPlayActivity.Companion.start(
                        activity,
                        MainActivity.getSourceTitle(activity),
                        MainActivity.getPlaySpeed(activity)
                    )
                } else {
                    VideoPlayActivity.Companion.startWithSource(
                        activity,
                        null,
                        MainActivity.getSourceId(activity),
                        MainActivity.getPlaySpeed(activity)
                    )
                }
            }
            FloatWindowManager.Companion.dismiss(
                AdmApp.instance.sniffTag
            )
            lastClickTime.element = currentTime
        }
    }
}
