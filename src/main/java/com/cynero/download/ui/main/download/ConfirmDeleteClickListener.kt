/*
 * Debounces clicks and, while the fragment has a context, opens a confirmation popup whose submit
 * action goes to DownloadFragmentConfirmListener.
 */
package com.cynero.download.ui.main.download

import android.view.View
import com.cynero.download.ui.pop.ConfirmPop
import downloader.video.insta.free.videodownload.R
import kotlin.jvm.internal.Ref

class ConfirmDeleteClickListener(
    private val lastClickTime: Ref.LongRef,
    private val interval: Long,
    private val fragment: DownloadFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that arrive within the debounce interval
        if (currentTime - lastClickTime.element <= interval) {
            return
        }
        val context = fragment.context
        // A detached fragment has no context, so the popup is skipped, yet the timestamp below is
        // still updated.
        if (context != null) {
            val pop = ConfirmPop(context)
            pop.setTitle(fragment.getString(R.string.cj))
            pop.setMessage(fragment.getString(R.string.ck))
            pop.setSubmitText(fragment.getString(R.string.ch))
            pop.setOnSubmitClickListener(DownloadFragmentConfirmListener(fragment))
            pop.showPopupWindow()
        }
        // Only accepted clicks reset the window: with interval 500 and last click at 1000, a click
        // at 1500 is ignored and one at 1501 passes.
        lastClickTime.element = currentTime
    }
}
