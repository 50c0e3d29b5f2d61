package com.cynero.download.ui.image

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.cynero.download.AdmApp
import com.jeffmony.downloader.model.VideoTaskItem

/** Smallest image viewer while ScanImageActivity.kt is pending; delete this file once that one builds. */
class ScanImageActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, tasks: MutableList<VideoTaskItem>, position: Int) {
            AdmApp.instance.completedTasks = tasks
            context.startActivity(Intent(context, ScanImageActivity::class.java))
        }
    }
}
