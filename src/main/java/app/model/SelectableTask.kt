/*
 * Pairs a VideoTaskItem with a mutable selected state.
 */
package app.model

import com.jeffmony.downloader.model.VideoTaskItem

class SelectableTask(var task: VideoTaskItem, var selected: Boolean)
