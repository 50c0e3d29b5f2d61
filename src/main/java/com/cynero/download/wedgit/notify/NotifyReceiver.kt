/*
 * Turns notification broadcasts into download-task events. Each intent must carry a serialized
 * VideoTaskItem. Depending on the action, it posts a stop event or an update event, or it resets
 * the task in TaskDatabase and then posts an update.
 */
package com.cynero.download.wedgit.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jeffmony.downloader.model.VideoTaskItem

import app.text.StringDecoder

import task.TaskUpdateEvent
import task.TaskStopEvent

import rxbus.RxBus

import database.TaskDatabase

class NotifyReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?: return
        // A missing extra ends handling without posting anything.
        val videoItem = intent.getSerializableExtra(StringDecoder.decode("", ""))
                as VideoTaskItem? ?: return
        when(intent.action){
            StringDecoder.decode("", "") -> {
                RxBus.post(TaskStopEvent(videoItem))
            }
            StringDecoder.decode("", "")->{
                RxBus.post(TaskUpdateEvent(videoItem))
            }
            StringDecoder.decode("", "")->{
                // The reset runs before the update event is posted.
                TaskDatabase.getInstance().resetTask(videoItem,true)
                RxBus.post(TaskUpdateEvent(videoItem))
            }
        }
    }

}
