/*
 * Logs each show or hide of the floating audio view. When the view is shown, it attaches a play
 * click handler to the view's audio icon that ignores taps within half a second of the last
 * accepted one.
 */
package com.cynero.download.ui.main

import android.view.View
import com.cynero.download.AdmApp
import com.blankj.utilcode.util.LogUtils
import app.text.StringDecoder
import kotlin.jvm.internal.Ref

internal class AudioOverlayCallback(private val activity: MainActivity) :
    (Boolean, String?, View?) -> Unit {
    override fun invoke(show: Boolean, name: String?, view: View?) {
        LogUtils.d(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + show + StringDecoder.decode("", "") + name
        )
        if (!show) return
        // A fresh LongRef starts at zero, so the first tap passes the debounce check.
        AdmApp.instance.floatAudioView?.ivAudio?.setOnClickListener(
            PlayDebounceClickListener(Ref.LongRef(), 500L, activity)
        )
    }
}
