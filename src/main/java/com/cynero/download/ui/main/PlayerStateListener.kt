/*
 * Responds to audio focus changes for the floating player. Only a permanent loss acts: it pauses
 * the float player when no float view is registered under the sniff tag.
 */
package com.cynero.download.ui.main

import audio.AudioFocusManager
import com.cynero.download.AdmApp
import app.text.StringDecoder
import floatwindow.FloatWindowManager

internal class PlayerStateListener : AudioFocusManager.OnFocusChangeListener {
    override fun onLossTransient() {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    override fun onGain() {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    override fun onLoss() {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        val floatView =
            FloatWindowManager.getFloatView(AdmApp.instance.sniffTag)
        // Transient loss and regain leave playback unchanged.
        if (floatView == null) {
            AdmApp.instance.floatPlayer?.onVideoPause()
        }
    }
}
