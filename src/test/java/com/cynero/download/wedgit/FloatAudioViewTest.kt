/*
 * Shows a FloatAudioView in a FloatWindow under the owner key "audio", then dismisses it by that
 * key. The check listener's result callback sets shown, and ivAudio being attached to a window
 * shows the bubble was really added and later removed.
 */
package com.cynero.download.wedgit

import android.os.Looper
import animator.DismissCallback
import display.DisplayMode
import floatwindow.FloatWindow
import floatwindow.FloatWindowManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FloatAudioViewTest {

    @Test
    fun audioBubbleShowsInAFloatWindowAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        val bubble = FloatAudioView(app)
        var shown = false
        // as MainActivity.showFloatAudio shows it and PlayDebounceClickListener closes it
        FloatWindow.create(app)
            .setOwner("audio")
            .setMode(DisplayMode.FOREGROUND)
            .setPosition(100, 200)
            .setTouchable(true)
            .setDraggable(false, false)
            .setBounds(0, 0, 480, 800)
            .setLayout(bubble)
            .setCancelListener(DismissCallback())
            .setCheckListener { info -> info.setResultListener { ok, _, _ -> shown = ok } }
            .show()
        // Showing is completed on the main looper, so it is drained before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(shown)
        assertTrue(bubble.ivAudio!!.isAttachedToWindow)

        // Dismissal is by owner key; afterwards getFloatView finds nothing under that key.
        FloatWindowManager.dismiss("audio")
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(FloatWindowManager.getFloatView("audio"))
        assertFalse(bubble.ivAudio!!.isAttachedToWindow)
    }
}
