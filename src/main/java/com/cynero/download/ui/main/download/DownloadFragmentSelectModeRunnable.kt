/*
 * Deletes the fragment's selected tasks, passing true; posted after a delay by the confirm
 * listener.
 */
package com.cynero.download.ui.main.download

class DownloadFragmentSelectModeRunnable(private val fragment: DownloadFragment) : Runnable {
    override fun run() {
        fragment.deleteSelectedTasks(true)
    }
}
