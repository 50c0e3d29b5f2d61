/*
 * Turns a JSON story response, parsed by Gson into Story, into InsItems. Each item gets the
 * caller's owner id, name and avatar and the source URL. Any exception is swallowed, and a missing
 * field counts as one, so the caller gets the items built so far.
 */
package app.instagram.parse

import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import com.cynero.download.bean.savefrom.Story
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken

object StoryParser {

    fun parseStories(json: String, owner: InsOwner, insUrl: String): List<InsItem> {
        val items = ArrayList<InsItem>()
        try {
            val res = GsonUtils.fromJson<Story>(json, object : TypeToken<Story>() {}.type)
            if (res.result.size > 0) {
                val now = System.currentTimeMillis()
                var idx = 0
                for (resultBean in res.result) {
                    val item = InsItem()
                    item.userId = owner.id
                    item.userName = owner.userName
                    item.profileUrl = owner.profileUrl
                    item.index = idx
                    item.pk = resultBean.pk
                    // A non-null video_versions marks a video. thumbUrl takes the last image
                    // candidate and an image item takes the first: with three candidates, thumb
                    // comes from index 2 and the image from index 0.
                    if (resultBean.video_versions != null) {
                        item.isVideo = true
                        item.thumbUrl = resultBean.image_versions2.candidates[resultBean.image_versions2.candidates.size - 1].url
                        item.itemUrl = resultBean.video_versions[0].url
                    } else {
                        item.isVideo = false
                        item.thumbUrl = resultBean.image_versions2.candidates[resultBean.image_versions2.candidates.size - 1].url
                        item.itemUrl = resultBean.image_versions2.candidates[0].url
                    }
                    item.insUrl = insUrl
                    item.createTime = now
                    item.updateTime = now
                    items.add(item)
                    idx++
                }
            }
        } catch (ignored: Exception) {
        }
        // Nothing is logged on failure, so an empty or short list is the only sign of it.
        return items
    }
}
