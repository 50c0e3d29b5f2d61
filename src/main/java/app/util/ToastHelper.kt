package app.util

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ColorUtils
import android.R

object ToastHelper {
    // Short toast near the bottom of the screen with the custom background and white text.
    fun showToast(msg: String) {
        ToastUtils.make()
            .setBgResource(downloader.video.insta.free.videodownload.R.drawable.ca)
            .setDurationIsLong(false)
            .setTextSize(14)
            .setGravity(Gravity.BOTTOM, 0, SizeUtils.dp2px(80f))
            .setTextColor(ColorUtils.getColor(R.color.white))
            .show(msg)
    }
}
