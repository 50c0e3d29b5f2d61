package com.cynero.download.wedgit.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jeffmony.downloader.model.VideoTaskItem

import app.text.StringDecoder as StringLookup

import task.TaskUpdateEvent
import task.TaskStopEvent

import rxbus.RxBus

import database.TaskDatabase

class NotifyReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?: return
        val videoItem = intent.getSerializableExtra(StringLookup.lookup("", ""))
                as VideoTaskItem? ?: return
        when(intent.action){
            StringLookup.lookup("", "") -> {
                RxBus.post(TaskStopEvent(videoItem))
            }
            StringLookup.lookup("", "")->{
                RxBus.post(TaskUpdateEvent(videoItem))
            }
            StringLookup.lookup("", "")->{
                TaskDatabase.getInstance().saveTask(videoItem,true)
                RxBus.post(TaskUpdateEvent(videoItem))
            }
        }
    }

}
