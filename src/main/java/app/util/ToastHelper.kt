package app.util

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.vWwwwvWWWV_2
import com.blankj.utilcode.util.vvvWWwWWwW_2
import com.just.agentweb.R

object ToastHelper {
    // Short toast near the bottom of the screen with the custom background and white text.
    fun showToast(msg: String) {
        ToastUtils.WVwVvvvWwv()
            .VVvvvWvVWv(downloader.video.insta.free.videodownload.R.drawable.ca)
            .WvwWvWVWWv(false)
            .WvvWWVvWwW(14)
            .VvwwWWWvVv(Gravity.BOTTOM, 0, vWwwwvWWWV_2.vWWVvWvwvW(80f))
            .vWvWWwvVvv(vvvWWwWWwW_2.vWWVvWvwvW(R.color.white))
            .vWwwwvWWWV(msg)
    }
}
