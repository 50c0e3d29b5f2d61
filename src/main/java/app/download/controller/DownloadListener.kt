package app.download.controller

import com.cynero.download.bean.InsItem

interface DownloadListener {
    fun onItemsLoaded(items: List<InsItem>, nextPage: String, folderName: String)
    fun onError(message: String, response: String = "")
}
