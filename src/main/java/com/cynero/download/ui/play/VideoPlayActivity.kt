package com.cynero.download.ui.play

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** Smallest player screen so the callers build; the player-screen work replaces it. */
class VideoPlayActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity, sharedView: View?, index: Int) {
            activity.startActivity(Intent(activity, VideoPlayActivity::class.java))
        }

        fun start(activity: Activity, title: String, speed: Float) {
            activity.startActivity(Intent(activity, VideoPlayActivity::class.java))
        }

        fun startWithSource(activity: Activity, sharedView: View?, sourceId: Int, speed: Float) {
            activity.startActivity(Intent(activity, VideoPlayActivity::class.java))
        }
    }
}
