/*
 * An event carrying a VideoTaskItem, which may be null.
 */
package events

import com.jeffmony.downloader.model.VideoTaskItem

class TaskUpdateEvent(val task: VideoTaskItem?)
