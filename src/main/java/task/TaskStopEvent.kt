package task

import com.jeffmony.downloader.model.VideoTaskItem

/** Asks the download manager to pause the task (notification button). */
class TaskStopEvent(val task: VideoTaskItem?)
