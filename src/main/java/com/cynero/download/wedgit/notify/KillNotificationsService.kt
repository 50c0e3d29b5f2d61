/*
 * The Binder gives a client bound to it the service object itself. When the app's task is removed,
 * it cancels every notification this app has posted and stops itself.
 */
package com.cynero.download.wedgit.notify

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Clears the app's notifications when its task is swiped away. */
class KillNotificationsService : Service() {

    inner class Binder : android.os.Binder() {
        val service: KillNotificationsService
            get() = this@KillNotificationsService
    }

    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * If the system kills the service, it is not restarted.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        getSystemService(NotificationManager::class.java)?.cancelAll()
        stopSelf()
    }
}
