/*
 * Holds a VideoTaskItem whose reference can be replaced later.
 */
package events

import com.jeffmony.downloader.model.VideoTaskItem

class TaskEntry(var task: VideoTaskItem)
