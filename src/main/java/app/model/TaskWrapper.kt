package app.model

import com.jeffmony.downloader.model.VideoTaskItem

/**
 *
 * 任务
 */
class TaskWrapper(var task: VideoTaskItem)
