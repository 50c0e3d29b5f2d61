package app.instagram.parse

import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import com.cynero.download.bean.supersave.SuperSaveBean
import com.blankj.utilcode.util.GsonUtils

/**
 * Parser for the SuperSave API response.
 *
 * Input: JSON string from SuperSave API + owner info.
 * Output: List of InsItem with owner info attached.
 */
object SuperSaveParser {

    /**
     * Parses SuperSave API JSON response into a list of InsItem.
     *
     * @param json The raw JSON string from the SuperSave API
     * @param owner The InsOwner (user info) for the post
     * @param insUrl The original InsUrl URL string
     * @return List of parsed InsItem objects
     */
    fun parseSuperSaveItems(json: String, owner: InsOwner, insUrl: String): List<InsItem> {
        val itemList = ArrayList<InsItem>()
        try {
            val bean = GsonUtils.fromJson(
                json,
                SuperSaveBean::class.java
            )
            val nowTime = System.currentTimeMillis()
            if (bean.result != null && bean.result.size > 0) {
                val resultSize = bean.result.size
                for (i in 0 until resultSize) {
                    val item = InsItem()
                    item.index = i
                    item.createTime = nowTime
                    item.updateTime = nowTime
                    item.insUrl = insUrl
                    item.userId = owner.id
                    item.userName = owner.userName
                    item.profileUrl = owner.profileUrl
                    val resultBean = bean.result.get(i)
                    if (resultBean.video_versions != null && resultBean.video_versions.size > 0) {
                        item.isVideo = true
                        item.thumbUrl = resultBean.image_versions2.candidates.get(0).url
                        item.itemUrl = resultBean.video_versions.get(0).url
                    } else {
                        item.isVideo = false
                        item.thumbUrl = resultBean.image_versions2.candidates.get(0).url
                        item.itemUrl = resultBean.image_versions2.candidates.get(0).url
                    }
                    item.pk = resultBean.pk
                    itemList.add(item)
                }
            }
        } catch (e: java.lang.Exception) {
            // A malformed response yields the items parsed so far.
        }
        return itemList
    }
}
