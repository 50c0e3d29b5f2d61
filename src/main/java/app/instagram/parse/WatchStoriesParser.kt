/*
 * Converts a WatchStories JSON array into InsItem entries for one known owner. Gson reads the text
 * as a list of WatchStoriesBean through a private TypeToken subclass. Every bean with a non-empty
 * id yields an item stamped with the owner's name, avatar and id, the source URL and a single
 * batch timestamp. Errors are printed and swallowed, so items added before a failure are still
 * returned.
 */
package app.instagram.parse

import android.text.TextUtils
import app.text.StringDecoder
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import com.cynero.download.bean.watch.WatchStoriesBean
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

/**
 * Watch Stories 响应解析器
 * 
 * 功能：
 * - 解析 WatchStories 服务的 JSON 响应
 * - 转换为统一的 InsItem 格式
 * - 处理图片和视频类型
 * 
 * 使用示例：
 * ```kotlin
 * val insItems = WatchStoriesParser.parseStories(json, owner, insUrl)
 * ```
 */
object WatchStoriesParser {
    
    /**
     * Subclassing TypeToken keeps the generic List<WatchStoriesBean> type at runtime, so Gson
     * builds typed elements rather than plain maps.
     */
    private class WatchStoriesTypeToken : TypeToken<List<WatchStoriesBean>>()
    
    /**
     * 解析 WatchStories 响应
     * 
     * @param json JSON 响应字符串
     * @param owner 作者信息
     * @param insUrl 原始 URL
     * @return InsItem 列表
     */
    fun parseStories(json: String, owner: InsOwner, insUrl: String): List<InsItem> {
        val insItems = ArrayList<InsItem>()
        
        try {
            val list: List<WatchStoriesBean>? = GsonUtils.fromJson(json, WatchStoriesTypeToken().type)

            val createTime = System.currentTimeMillis()
            // A null or empty list skips the loop, and an empty list is returned.
            if (list != null && list.isNotEmpty()) {
                for (i in 0 until list.size) {
                    val bean = list[i]
                    if (!TextUtils.isEmpty(bean.id)) {
                        val insItem = InsItem()
                        // index is the count of items kept so far, so it stays contiguous: beans
                        // with ids [x, empty, y] give indices 0 and 1.
                        insItem.index = insItems.size
                        insItem.userName = owner.userName
                        insItem.profileUrl = owner.profileUrl
                        insItem.userId = owner.id
                        insItem.insUrl = insUrl
                        insItem.createTime = createTime
                        insItem.updateTime = createTime

                        val mediaType = bean.type
                        // The bean's type decides isVideo by whether it contains a decoded marker.
                        // Both branches keep the tail of url and originalUrl, starting from the
                        // last occurrence of a decoded separator.
                        if (mediaType.contains(StringDecoder.decode("", ""))) {
                            insItem.isVideo = true
                            // If the separator is absent, lastIndexOf returns -1 and substring
                            // throws. That ends the whole loop through the catch, and the items
                            // already added are kept.
                            insItem.thumbUrl = bean.url.substring(bean.url.lastIndexOf(StringDecoder.decode("", "")))
                            insItem.itemUrl = bean.originalUrl.substring(bean.originalUrl.lastIndexOf(StringDecoder.decode("", "")))
                        } else {
                            insItem.isVideo = false
                            insItem.thumbUrl = bean.url.substring(bean.url.lastIndexOf(StringDecoder.decode("", "")))
                            insItem.itemUrl = bean.originalUrl.substring(bean.originalUrl.lastIndexOf(StringDecoder.decode("", "")))
                        }

                        insItems.add(insItem)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        return insItems
    }
}
