/*
 * Applies a rename result: a non-empty name is set on the task item, saved through TaskDatabase,
 * and the adapter row at position is refreshed.
 */
package com.cynero.download.ui.main.download

import android.text.TextUtils
import com.cynero.download.ui.pop.download.RenamePop
import com.jeffmony.downloader.model.VideoTaskItem
import database.TaskDatabase

class RenameListener(
    private val item: VideoTaskItem,
    private val fragment: DownloadFragment,
    private val position: Int
) : RenamePop.ResultListener {
    override fun onConfirm(mName: String) {
        // An empty name is ignored, leaving the item, database and row unchanged.
        if (!TextUtils.isEmpty(mName)) {
            item.mName = mName
            TaskDatabase.getInstance().updateTask(item)
            fragment.adapter.notifyItemChanged(position)
        }
    }
}
