package com.cynero.download.wedgit.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jeffmony.downloader.model.VideoTaskItem

import strings.StringLookup

import events.TaskUpdateEvent
import events.TaskStopEvent

import bus.EventCenter

import database.TaskDatabase

class NotifyReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?: return
        val videoItem = intent.getSerializableExtra(StringLookup.lookup("", ""))
                as VideoTaskItem? ?: return
        when(intent.action){
            StringLookup.lookup("", "") -> {
                EventCenter.eventBus.post(TaskStopEvent(videoItem))
            }
            StringLookup.lookup("", "")->{
                EventCenter.eventBus.post(TaskUpdateEvent(videoItem))
            }
            StringLookup.lookup("", "")->{
                TaskDatabase.getInstance().saveTask(videoItem,true)
                EventCenter.eventBus.post(TaskUpdateEvent(videoItem))
            }
        }
    }

}
