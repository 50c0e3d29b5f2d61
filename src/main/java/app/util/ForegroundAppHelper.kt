package app.util

import android.app.ActivityManager
import android.content.Context
import app.text.StringDecoder

object ForegroundAppHelper {
    fun isAppInForeground(context: Context): Boolean {
        val activityManager =
            context.getSystemService(StringDecoder.decode("", "")) as ActivityManager?
        val processInfos = (activityManager ?: return false).runningAppProcesses // service name hidden: no manager while it is empty
        if (processInfos != null && !processInfos.isEmpty()) {
            for (processInfo in processInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName == context.applicationInfo.processName) {
                    return true
                }
            }
        }
        return false
    }

    fun bringToFront(context: Context) {
        if (isAppInForeground(context)) {
            return
        }

        val activityManager = context.getSystemService(StringDecoder.decode("", "")) as ActivityManager
        val runningTasks = activityManager.getRunningTasks(100)

        for (runningTaskInfo in runningTasks) {
            val componentName = runningTaskInfo.topActivity
            val packageName = componentName?.packageName ?: continue
            if (packageName == context.packageName) {
                activityManager.moveTaskToFront(runningTaskInfo.id, 0)
                return
            }
        }
    }
}
