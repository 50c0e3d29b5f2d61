package app.model

import com.jeffmony.downloader.model.VideoTaskItem

/**
 *
 * 任务
 */
class TaskBox(var task: VideoTaskItem)
