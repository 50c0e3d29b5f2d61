package task

import com.jeffmony.downloader.model.VideoTaskItem

/** Asks the download manager to start or resume the task (notification button). */
class TaskUpdateEvent(val task: VideoTaskItem?)
