/*
 * Callback that reports loaded items with their source URL and name, or an error.
 */
package app.download.controller

import com.cynero.download.bean.InsItem

interface DownloadListener {
    fun onItemsLoaded(items: List<InsItem>, insUrl: String, sourceName: String)
    fun onError(message: String, response: String = "")
}
