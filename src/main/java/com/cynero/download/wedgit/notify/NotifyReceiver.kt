package com.cynero.download.wedgit.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jeffmony.downloader.model.VideoTaskItem

import app.text.StringDecoder

import events.TaskUpdateEvent
import events.TaskStopEvent

import bus.EventCenter

import database.TaskDatabase

class NotifyReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?: return
        val videoItem = intent.getSerializableExtra(StringDecoder.decode("", ""))
                as VideoTaskItem? ?: return
        when(intent.action){
            StringDecoder.decode("", "") -> {
                EventCenter.eventBus.post(TaskStopEvent(videoItem))
            }
            StringDecoder.decode("", "")->{
                EventCenter.eventBus.post(TaskUpdateEvent(videoItem))
            }
            StringDecoder.decode("", "")->{
                TaskDatabase.getInstance().saveTask(videoItem,true)
                EventCenter.eventBus.post(TaskUpdateEvent(videoItem))
            }
        }
    }

}
