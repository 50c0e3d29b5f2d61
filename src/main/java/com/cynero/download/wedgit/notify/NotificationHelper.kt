/*
 * Posts and refreshes custom-layout Android notifications for downloads through one shared
 * instance. Every method shares a map of cached NotificationCompat builders keyed by notification
 * id. A general notification lives under id 1: showNotification creates it and
 * showNotificationIcon restyles it. Each download task gets its own id, derived from its creation
 * time by toNotificationId. showNewTaskNotification creates a task's builder, and
 * updateProgressNotification then edits that builder's RemoteViews for the task's state and posts
 * a fresh build. createActivityIntent and createBroadcastIntent supply the click PendingIntents,
 * while cancelNotification and cancelAll drop builders so that later calls build them anew.
 */
package com.cynero.download.wedgit.notify

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import com.cynero.base.BaseApp
import com.cynero.download.ui.notify.NotifyActivity
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.jeffmony.downloader.model.VideoTaskItem
import androidx.core.app.NotificationCompat
import downloader.video.insta.free.videodownload.R
import java.util.HashMap
import app.text.StringDecoder
import app.util.MediaUtils

/**
 * The constructor is private, so the value handed out by getInstance, taken from SingletonHolder,
 * is the only instance, and the init block below runs once.
 */
class NotificationHelper private constructor() {
    companion object {
        private val shared = SingletonHolder.holder
        fun getInstance(): NotificationHelper = shared
    }

    object SingletonHolder {
        val holder = NotificationHelper()
    }

    /**
     * Every use goes through ?., so if the service lookup yields null, each post and cancel
     * quietly does nothing.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Holds one builder per notification id whose RemoteViews are edited in place and rebuilt on
     * each update; whether an id is present is how every method chooses between creating and
     * updating.
     */
    private var builders: HashMap<Int, NotificationCompat.Builder>? = null
    /**
     * The JvmName renames the generated getter, which would otherwise be getPendingFlags and clash
     * on the JVM with the explicit getPendingFlags method below.
     */
    @get:JvmName("lazyPendingFlags")
    private val pendingFlags: Int by lazy {
        // FLAG_IMMUTABLE exists from API 23; older releases get no extra flag.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }
    }

    /**
     * Runs once, on first use of the singleton: it fetches the notification manager and, on
     * Android O and later where notifications need a channel, registers one.
     */
    init {
        notificationManager =
            BaseApp.appContext
                .getSystemService(StringDecoder.decode("", "")) as NotificationManager?
        builders = HashMap()
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                StringDecoder.decode("", ""),
                BaseApp.appContext.getString(R.string.d2),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // A null sound keeps the channel silent, so the frequent re-posts from progress
            // updates make no noise despite default importance.
            channel.setSound(null, null)
            channel.setShowBadge(true)
            channel.setBypassDnd(true)
            channel.enableLights(true)
            channel.setLockscreenVisibility(8)
            notificationManager?.createNotificationChannel(channel)
        }
    }


    /**
     * RestrictedApi is suppressed because this method reads the builder's contentView and
     * bigContentView, which androidx marks as restricted.
     */
    @SuppressLint("RestrictedApi")
    fun showNotification(context: Context, text: String, title: String) {
        // The fixed id is 1; toNotificationId returns 1 unchanged because "1" has at most four
        // characters, so the map key and the posted id agree.
        val notifyId = 1
        val notificationId = notifyId.toLong().toNotificationId()
        // The comparison with false is true only when the map exists and lacks the key, so the
        // views are built once and later calls reuse them.
        val isNewTask = builders?.containsKey(notificationId) == false
        if (isNewTask) {
            val contentView = RemoteViews(context.packageName, R.layout.c3)
            val bigContentView = RemoteViews(context.packageName, R.layout.c2)

            contentView.setTextViewText(R.id.uz, title)
            bigContentView.setTextViewText(R.id.uz, title)
            bigContentView.setTextViewText(R.id.v3, text)

            // On the listed ROMs the root views get 16dp side padding; every other device gets
            // zero padding.
            if (RomUtils.isHuawei() || RomUtils.isHuawei() || RomUtils.isXiaomi() || RomUtils.isOppo() || RomUtils.isVivo()) {
                contentView.setViewPadding(R.id.py, SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
                bigContentView.setViewPadding(R.id.pu, SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
            } else {
                contentView.setViewPadding(R.id.py, 0, 0, 0, 0)
                bigContentView.setViewPadding(R.id.pu, 0, 0, 0, 0)
            }

            val builderCompat = NotificationCompat.Builder(context, StringDecoder.decode("", ""))
                .setSmallIcon(R.drawable.h5)
                .setColor(ColorUtils.getColor(android.R.color.black))
                .setOngoing(false)
                .setCustomContentView(contentView)
                .setCustomBigContentView(bigContentView)
            // The night bits of uiMode pick the palette: R.color.q7/q8 for day or undefined, white
            // for night; any other value leaves the layout's own colors.
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    builderCompat.contentView
                        ?.setTextColor(R.id.uz, ColorUtils.getColor(R.color.q7))
                    builderCompat.contentView
                        ?.setTextColor(R.id.tp, ColorUtils.getColor(R.color.q7))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.tp, ColorUtils.getColor(R.color.q7))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.uz, ColorUtils.getColor(R.color.q8))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.v3, ColorUtils.getColor(R.color.q8))
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    builderCompat.contentView
                        ?.setTextColor(R.id.uz, ColorUtils.getColor(android.R.color.white))
                    builderCompat.contentView
                        ?.setTextColor(R.id.tp, ColorUtils.getColor(android.R.color.white))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.tp, ColorUtils.getColor(android.R.color.white))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.uz, ColorUtils.getColor(android.R.color.white))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.v3, ColorUtils.getColor(android.R.color.white))
                }
            }

            // The notification is built before the click intents are attached, but those intents
            // are set on the builder's views, so every later build from the cached builder carries
            // them.
            val notify = builderCompat.build()
            // With a null task the request code is 0, and no task extra is added.
            val intent = createActivityIntent(context, StringDecoder.decode("", ""), null)
            builderCompat.contentView
                ?.setOnClickPendingIntent(R.id.kh, intent)
            builderCompat.bigContentView
                ?.setOnClickPendingIntent(R.id.kh, intent)
            // FLAG_NO_CLEAR stops the user's clear-all action from removing this notification.
            notify.flags = notify.flags or Notification.FLAG_NO_CLEAR
            notificationManager?.notify(notifyId, notify)

            // The builder is cached under id 1, which is what sends later calls to the else
            // branch.
            builders?.put(notifyId, builderCompat)
        } else {
            // Later calls only rebuild and re-post the cached builder, so new text and title
            // arguments are not applied; the key was checked just above, so the non-null assertion
            // holds.
            val notify = builders?.get(notifyId)!!.build()
            notify.flags = notify.flags or Notification.FLAG_NO_CLEAR
            notificationManager?.notify(notifyId, notify)
        }
    }

    /**
     * Builds a PendingIntent that opens NotifyActivity with the given action, a boolean extra and,
     * when present, the task.
     */
    fun createActivityIntent(context: Context, action: String, task: VideoTaskItem?): PendingIntent {
        val intent = Intent(context, NotifyActivity::class.java)
        intent.action = action
        // NEW_TASK is needed because the activity is started from a notification rather than from
        // another activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(StringDecoder.decode("", ""), true)
        if (task != null) intent.putExtra(StringDecoder.decode("", ""), task)
        // The request code is the task's notification id, or 0 without a task. An existing
        // PendingIntent with the same request code and an equal intent (same action and component)
        // is reused, and FLAG_UPDATE_CURRENT replaces its extras.
        return PendingIntent.getActivity(
            context, task?.downloadCreateTime?.toNotificationId() ?: 0,
            intent,
            getPendingFlags() or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    // Drops the first four digits so the creation time fits an int notification id.
    fun Long.toNotificationId(): Int {
        // Works on the decimal text, so for example 1234567890123 becomes "567890123" and then
        // 567890123.
        val timeStr = this.toString()
        return if (timeStr.length > 4) {
            timeStr.substring(4).toInt()
        } else {
            // Values of four characters or fewer are kept, for example 1 stays 1.
            this.toInt()
        }
    }

    /**
     * Refreshes a task's notification from its current state, creating it first if needed; tasks
     * in state 0 are ignored.
     */
    @SuppressLint("RestrictedApi")
    fun updateProgressNotification(context: Context, task: VideoTaskItem) {
        if (task.taskState == 0) return
        val isNew = builders?.containsKey(task.downloadCreateTime.toNotificationId()) == false
        if (isNew) {
            // showNewTaskNotification stores a builder under this same id, so the recursive call
            // takes the update branch; without that store the recursion would not end.
            showNewTaskNotification(context, task)
            updateProgressNotification(context, task)
        } else {
            val builder = builders?.get(task.downloadCreateTime.toNotificationId())
            // Colors are set again on every update because state 6 recolors R.id.uw with q9 and
            // the other states must reset it.
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    builder?.contentView?.setTextColor(R.id.ud, ColorUtils.getColor(R.color.q7))
                    builder?.bigContentView?.setTextColor(R.id.ud, ColorUtils.getColor(R.color.q7))
                    builder?.bigContentView?.setTextColor(R.id.uw, ColorUtils.getColor(R.color.q8))
                    builder?.bigContentView?.setTextColor(R.id.ul, ColorUtils.getColor(R.color.q8))
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    builder?.contentView?.setTextColor(R.id.ud, ColorUtils.getColor(android.R.color.white))
                    builder?.bigContentView?.setTextColor(R.id.ud, ColorUtils.getColor(android.R.color.white))
                    builder?.bigContentView?.setTextColor(R.id.uw, ColorUtils.getColor(android.R.color.white))
                    builder?.bigContentView?.setTextColor(R.id.ul, ColorUtils.getColor(android.R.color.white))
                }
            }

            // itemViewType 0 takes the per-state branch; any other value shows a full bar, the
            // size alone and an activity intent.
            if (task.itemViewType == 0) {
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                // Task states not listed here leave the views unchanged.
                when (task.taskState) {
                    // State 3 is the only state that shows the transfer speed in R.id.uw.
                    3 -> {
                        builder?.contentView?.setProgressBar(R.id.p5,100, task.percentInt, false)
                        builder?.contentView?.setImageViewResource(R.id.kp, R.drawable.h6)
                        // R.string.ib is filled with the downloaded size and the percent string.
                        builder?.bigContentView?.setTextViewText(R.id.ul, String.format(StringUtils.getString(R.string.ib), task.downloadSizeString, task.percentString))
                        builder?.bigContentView?.setTextViewText(R.id.uw, task.speedString)
                        builder?.bigContentView?.setImageViewResource(R.id.kp, R.drawable.h6)
                        builder?.bigContentView?.setProgressBar(R.id.p5,100, task.percentInt, false)
                        // The broadcast's request code is the task's id, so each task's button
                        // gets its own PendingIntent.
                        val intent = createBroadcastIntent(context, StringDecoder.decode("", ""), task)
                        builder?.contentView?.setOnClickPendingIntent(R.id.kp, intent)
                        builder?.bigContentView?.setOnClickPendingIntent(R.id.kp, intent)
                    }
                    // State 6 shows R.string.cz and is the only case that colors R.id.uw with q9.
                    6 -> {
                        builder?.contentView?.setImageViewResource(R.id.kp, R.drawable.h7)
                        builder?.contentView?.setProgressBar(R.id.p5,100, task.percentInt, false)
                        builder?.bigContentView?.setTextViewText(R.id.ul, String.format(StringUtils.getString(R.string.ib), task.downloadSizeString, task.percentString))
                        builder?.bigContentView?.setTextViewText(R.id.uw, context.getString(R.string.cz))
                        builder?.bigContentView?.setTextColor(R.id.uw, ColorUtils.getColor(R.color.q9))
                        builder?.bigContentView?.setImageViewResource(R.id.kp, R.drawable.h7)
                        builder?.bigContentView?.setProgressBar(R.id.p5,100, task.percentInt, false)
                        val intent = createBroadcastIntent(context, StringDecoder.decode("", ""), task)
                        builder?.contentView?.setOnClickPendingIntent(R.id.kp, intent)
                        builder?.bigContentView?.setOnClickPendingIntent(R.id.kp, intent)
                    }
                    // State 7 shows R.string.d3 with the h4 icon and the current percent.
                    7 -> {
                        builder?.contentView?.setImageViewResource(R.id.kp, R.drawable.h4)
                        builder?.contentView?.setProgressBar(R.id.p5,100, task.percentInt, false)
                        builder?.bigContentView?.setTextViewText(R.id.ul, String.format(StringUtils.getString(R.string.ib), task.downloadSizeString, task.percentString))
                        builder?.bigContentView?.setTextViewText(R.id.uw, context.getString(R.string.d3))
                        builder?.bigContentView?.setTextColor(R.id.uw, ColorUtils.getColor(R.color.q8))
                        builder?.bigContentView?.setImageViewResource(R.id.kp, R.drawable.h4)
                        builder?.bigContentView?.setProgressBar(R.id.p5,100, task.percentInt, false)
                        val intent = createBroadcastIntent(context, StringDecoder.decode("", ""), task)
                        builder?.contentView?.setOnClickPendingIntent(R.id.kp, intent)
                        builder?.bigContentView?.setOnClickPendingIntent(R.id.kp, intent)
                    }
                    // State 9 forces both bars to 100 whatever percentInt holds.
                    9 -> {
                        builder?.contentView?.setImageViewResource(R.id.kp, R.drawable.h6)
                        builder?.contentView?.setProgressBar(R.id.p5,100, 100, false)
                        builder?.bigContentView?.setTextViewText(R.id.ul, String.format(StringUtils.getString(R.string.ib), task.downloadSizeString, task.percentString))
                        builder?.bigContentView?.setTextViewText(R.id.uw, context.getString(R.string.d1))
                        builder?.bigContentView?.setTextColor(R.id.uw, ColorUtils.getColor(R.color.q8))
                        builder?.bigContentView?.setImageViewResource(R.id.kp, R.drawable.h6)
                        builder?.bigContentView?.setProgressBar(R.id.p5,100, 100, false)
                        val intent = createBroadcastIntent(context, StringDecoder.decode("", ""), task)
                        builder?.contentView?.setOnClickPendingIntent(R.id.kp, intent)
                        builder?.bigContentView?.setOnClickPendingIntent(R.id.kp, intent)
                    }
                    -1, 1, 2 -> {
                        // States -1, 1 and 2 share one look: R.string.d4, the h6 icon and the
                        // current percent.
                        builder?.contentView?.setImageViewResource(R.id.kp, R.drawable.h6)
                        builder?.contentView?.setProgressBar(R.id.p5,100, task.percentInt, false)
                        builder?.bigContentView?.setTextViewText(R.id.ul, String.format(StringUtils.getString(R.string.ib), task.downloadSizeString, task.percentString))
                        builder?.bigContentView?.setTextViewText(R.id.uw, context.getString(R.string.d4))
                        builder?.bigContentView?.setTextColor(R.id.uw, ColorUtils.getColor(R.color.q8))
                        builder?.bigContentView?.setImageViewResource(R.id.kp, R.drawable.h6)
                        builder?.bigContentView?.setProgressBar(R.id.p5,100, task.percentInt, false)
                        val intent = createBroadcastIntent(context, StringDecoder.decode("", ""), task)
                        builder?.contentView?.setOnClickPendingIntent(R.id.kp, intent)
                        builder?.bigContentView?.setOnClickPendingIntent(R.id.kp, intent)
                    }
                }
            } else {
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                // Both bars are forced full and the text uses R.string.ia with only the downloaded
                // size.
                builder?.contentView?.setProgressBar(R.id.p5,100, 100, false)
                builder?.bigContentView?.setTextViewText(R.id.ul, String.format(StringUtils.getString(R.string.ia), task.downloadSizeString))
                builder?.bigContentView?.setTextViewText(R.id.uw, context.getString(R.string.d6))
                builder?.bigContentView?.setTextColor(R.id.uw, ColorUtils.getColor(R.color.q8))
                builder?.bigContentView?.setProgressBar(R.id.p5,100, 100, false)
                // An empty suffix, or one that MediaUtils does not treat as video, gets the h3
                // icon.
                if (!TextUtils.isEmpty(task.suffix) && MediaUtils.isVideoSuffix(task.suffix)) {
                    builder?.contentView?.setImageViewResource(R.id.kp, R.drawable.h2)
                    builder?.bigContentView?.setImageViewResource(R.id.kp, R.drawable.h2)
                } else {
                    builder?.contentView?.setImageViewResource(R.id.kp, R.drawable.h3)
                    builder?.bigContentView?.setImageViewResource(R.id.kp, R.drawable.h3)
                }
                // Unlike the progress states, clicking here opens NotifyActivity with the task
                // attached instead of sending a broadcast.
                val intent = createActivityIntent(context, StringDecoder.decode("", ""), task)
                builder?.contentView?.setOnClickPendingIntent(R.id.kp, intent)
                builder?.bigContentView?.setOnClickPendingIntent(R.id.kp, intent)
            }

            // When there is no builder nothing is posted. A failing build is only logged, and the
            // cached builder stays in place for the next update.
            if (builder != null) {
                try {
                    val notify = builder.build()
                    // FLAG_NO_CLEAR is not added here; task builders are created with
                    // setOngoing(true) instead.
                    notificationManager?.notify(task.downloadCreateTime.toNotificationId(), notify)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Restyles the id-1 notification created by showNotification and does nothing until that
     * notification exists.
     */
    @SuppressLint("RestrictedApi")
    fun showNotificationIcon(context: Context, hasPlayActivity: Boolean) {
        val notificationId = 1.toLong().toNotificationId()
        val isNewTask = builders?.containsKey(notificationId) == false
        if (isNewTask) {
            return
        }
        // The literal 1 equals notificationId, since toNotificationId leaves 1 unchanged.
        val builder = builders?.get(1)
        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                builder?.contentView?.setTextColor(R.id.uz, ColorUtils.getColor(R.color.q7))
                builder?.contentView?.setTextColor(R.id.tp, ColorUtils.getColor(R.color.q7))
                builder?.bigContentView?.setTextColor(R.id.tp, ColorUtils.getColor(R.color.q7))
                builder?.bigContentView?.setTextColor(R.id.uz, ColorUtils.getColor(R.color.q8))
                builder?.bigContentView?.setTextColor(R.id.v3, ColorUtils.getColor(R.color.q8))
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                builder?.contentView?.setTextColor(R.id.uz, ColorUtils.getColor(android.R.color.white))
                builder?.contentView?.setTextColor(R.id.tp, ColorUtils.getColor(android.R.color.white))
                builder?.bigContentView?.setTextColor(R.id.tp, ColorUtils.getColor(android.R.color.white))
                builder?.bigContentView?.setTextColor(R.id.uz, ColorUtils.getColor(android.R.color.white))
                builder?.bigContentView?.setTextColor(R.id.v3, ColorUtils.getColor(android.R.color.white))
            }
        }
        // hasPlayActivity decides which icon R.id.kh shows and which action its activity intent
        // carries.
        if (hasPlayActivity) {
            builder?.contentView?.setImageViewResource(R.id.kh, R.drawable.h6)
            builder?.bigContentView?.setImageViewResource(R.id.kh, R.drawable.h6)
            val intent = createActivityIntent(context, StringDecoder.decode("", ""), null)
            builder?.contentView?.setOnClickPendingIntent(R.id.kh, intent)
            builder?.bigContentView?.setOnClickPendingIntent(R.id.kh, intent)
        } else {
            builder?.contentView?.setImageViewResource(R.id.kh, R.drawable.h8)
            builder?.bigContentView?.setImageViewResource(R.id.kh, R.drawable.h8)
            val intent = createActivityIntent(context, StringDecoder.decode("", ""), null)
            builder?.contentView?.setOnClickPendingIntent(R.id.kh, intent)
            builder?.bigContentView?.setOnClickPendingIntent(R.id.kh, intent)
        }
        // The restyled views are rebuilt and re-posted under id 1, again with FLAG_NO_CLEAR.
        if (builder != null) {
            val notify = builder.build()
            notify.flags = notify.flags or Notification.FLAG_NO_CLEAR
            notificationManager?.notify(1, notify)
        }
    }

    /**
     * Clearing the map together with the manager means the next show or update call builds fresh
     * views instead of re-posting a cancelled notification.
     */
    fun cancelAll() {
        notificationManager?.cancelAll()
        builders?.clear()
    }

    /**
     * Exposes the lazily computed flags so that createActivityIntent and callers apply the same
     * mutability flag.
     */
    fun getPendingFlags(): Int {
        return pendingFlags
    }

    /**
     * Builds a broadcast PendingIntent with the given action and, when present, the task as an
     * extra.
     */
    fun createBroadcastIntent(context: Context, action: String, task: VideoTaskItem?): PendingIntent {
        // Without a task the request code stays 0, so all task-less broadcasts share that code.
        var notificationId = 0
        val intent = Intent(StringDecoder.decode("", ""))
        intent.action = action
        if (task != null) {
            notificationId = task.downloadCreateTime.toNotificationId()
            intent.putExtra(StringDecoder.decode("", ""), task)
        }
        // On Android S and later only FLAG_IMMUTABLE is passed, so a matching existing
        // PendingIntent is returned unchanged; below S, FLAG_UPDATE_CURRENT replaces its extras.
        val pendingIntent: PendingIntent = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        return pendingIntent
    }

    /**
     * Removes both the shown notification and its builder; notifyId must be the value from
     * toNotificationId for a task to match its map key.
     */
    fun cancelNotification(notifyId: Int) {
        notificationManager?.cancel(notifyId)
        builders?.remove(notifyId)
    }

    /**
     * Creates and posts a task's notification once; tasks in state 0 are skipped.
     */
    @SuppressLint("RestrictedApi")
    fun showNewTaskNotification(context: Context, task: VideoTaskItem) {
        if (task.taskState == 0) {
            return
        }
        // Creation happens only when the id is absent, so repeated calls for the same task do
        // nothing.
        val isNewTask = builders?.containsKey(task.downloadCreateTime.toNotificationId()) == false
        if (isNewTask) {
            val contentView = RemoteViews(context.packageName, R.layout.bu)
            contentView.setTextViewText(R.id.ud, task.mName)
            val bigContentView = RemoteViews(context.packageName, R.layout.bt)
            bigContentView.setTextViewText(R.id.ud, task.mName)
            if (RomUtils.isHuawei() || RomUtils.isHuawei() ||
                RomUtils.isXiaomi() || RomUtils.isOppo() || RomUtils.isVivo()
            ) {
                contentView.setViewPadding(R.id.py, SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
                bigContentView.setViewPadding(R.id.pu, SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
            } else {
                contentView.setViewPadding(R.id.py, 0, 0, 0, 0)
                bigContentView.setViewPadding(R.id.pu, 0, 0, 0, 0)
            }
            val builderCompat = NotificationCompat.Builder(context, StringDecoder.decode("", ""))
                .setSmallIcon(R.drawable.h5)
                .setColor(ColorUtils.getColor(android.R.color.black))
                .setOngoing(true)
                .setCustomContentView(contentView)
                .setCustomBigContentView(bigContentView)
            // Posted before the colors below are applied, so the first display uses the layout's
            // own colors until the next build.
            val notify = builderCompat.build()
            notificationManager?.notify(task.downloadCreateTime.toNotificationId(), notify)
            // Storing the builder here is what ends the recursion in updateProgressNotification.
            builders?.put(task.downloadCreateTime.toNotificationId(), builderCompat)
            // The colors go onto the cached builder's views and show up from the next build, which
            // updateProgressNotification performs right after creation.
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    builderCompat.contentView
                        ?.setTextColor(R.id.ud, ColorUtils.getColor(R.color.q7))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.ud, ColorUtils.getColor(R.color.q7))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.uw, ColorUtils.getColor(R.color.q8))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.ul, ColorUtils.getColor(R.color.q8))
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    builderCompat.contentView
                        ?.setTextColor(R.id.ud, ColorUtils.getColor(android.R.color.white))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.ud, ColorUtils.getColor(android.R.color.white))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.uw, ColorUtils.getColor(android.R.color.white))
                    builderCompat.bigContentView
                        ?.setTextColor(R.id.ul, ColorUtils.getColor(android.R.color.white))
                }
            }
        }
    }
}
