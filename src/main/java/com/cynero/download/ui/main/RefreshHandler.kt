/*
 * Calls the activity's refresh tick on each message and then reposts itself, so it repeats every
 * second after the first message.
 */
package com.cynero.download.ui.main

import android.os.Handler
import android.os.Looper
import android.os.Message

internal class RefreshHandler(private val activity: MainActivity, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        MainActivity.onRefreshTick(activity)
        sendEmptyMessageDelayed(0, 1000L)
    }
}
