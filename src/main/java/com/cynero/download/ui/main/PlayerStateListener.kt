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
            FloatWindowManager.Companion.getFloatView(AdmApp.Companion.getInstance().getFloatTag())
        if (floatView == null) {
            AdmApp.Companion.getInstance().getVideoPlayer()?.currentPlayer?.mCurrentState = 5
            AdmApp.Companion.getInstance().getVideoPlayer()?.onVideoPause()
            AdmApp.Companion.getInstance().getVideoPlayer()?.updateStartImage()
        }
    }
}
