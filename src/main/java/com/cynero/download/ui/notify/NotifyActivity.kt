/*
 * Shows no screen of its own. It reads a serialized task from the launching intent and opens the
 * task's file when the path names an existing file; otherwise it starts the app's launcher
 * activity. It finishes in every case.
 */
package com.cynero.download.ui.notify

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.text.StringDecoder
import app.util.FileIntentFactory
import com.jeffmony.downloader.model.VideoTaskItem
import java.io.File

/** A notification's tap target: opens the finished task's file, else brings the app forward. */
class NotifyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val task = intent?.getSerializableExtra(StringDecoder.decode("", "")) as? VideoTaskItem
        val path = task?.filePath
        try {
            // A missing extra, a null or empty path, and a file that no longer exists all fall
            // through to launching the app.
            if (!TextUtils.isEmpty(path) && File(path!!).exists()) {
                startActivity(FileIntentFactory.createFileViewIntent(path, this))
            } else {
                packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
            }
        } catch (e: Exception) {
            // A failure to start either activity is only printed, and finish still runs.
            e.printStackTrace()
        }
        finish()
    }
}
