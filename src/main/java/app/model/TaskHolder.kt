/*
 * Holds a VideoTaskItem that stays null until a caller assigns one.
 */
package app.model

import com.jeffmony.downloader.model.VideoTaskItem

/**
 *
 * 任务
 */
class TaskHolder {
    var task: VideoTaskItem? = null
}
