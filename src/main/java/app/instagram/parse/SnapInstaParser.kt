/*
 * Turns a SnapInsta JSON response into InsItem download entries. Gson maps the text to
 * SnapInstaBean, and each media with a non-empty src becomes one item carrying the shared user
 * name and avatar, the input URL and one batch timestamp. Any parse or access error is printed and
 * swallowed, so the caller gets whatever was built before it, possibly an empty list.
 */
package app.instagram.parse

import android.text.TextUtils
import app.text.StringDecoder
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.snapinsta.SnapInstaBean
import com.blankj.utilcode.util.GsonUtils

/**
 * SnapInstaParser - SnapInsta 响应解析器
 * 
 * 功能：
 * - 解析 SnapInsta 返回的 JSON 响应
 * - 提取媒体信息（图片/视频）
 * - 转换为 InsItem 对象
 * 
 * 使用示例：
 * ```kotlin
 * val items = SnapInstaParser.parseMedias(jsonResponse, inputUrl)
 * ```
 */
object SnapInstaParser {

    /**
     * 解析媒体列表
     * 
     * @param json JSON 响应
     * @param inputUrl 输入 URL
     * @return InsItem 列表
     */
    fun parseMedias(json: String, inputUrl: String): List<InsItem> {
        val items = mutableListOf<InsItem>()

        try {
            val bean = GsonUtils.fromJson(json, SnapInstaBean::class.java)

            if (bean.data.medias.isNotEmpty()) {
                // One timestamp serves the whole batch, as both createTime and updateTime.
                val createTime = System.currentTimeMillis()
                // index comes from the media's position, not from the count of kept items, so
                // skipped media leave gaps: medias [a, empty, c] give items with index 0 and 2.
                bean.data.medias.forEachIndexed { index, media ->
                    val item = InsItem().apply {
                        this.createTime = createTime
                        this.updateTime = createTime
                        this.insUrl = inputUrl
                        this.index = index
                        this.userName = bean.data.user.username
                        this.profileUrl = bean.data.user.profile_pic_url
                        this.itemUrl = media.src
                        this.thumbUrl = media.preview_src
                        // isVideo is true only when src contains the string returned by
                        // StringDecoder.decode.
                        this.isVideo = media.src.contains(StringDecoder.decode("", ""))
                    }
                    if (!TextUtils.isEmpty(item.itemUrl)) {
                        items.add(item)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return items
    }
}
