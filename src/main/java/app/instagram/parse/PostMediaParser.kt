/*
 * Turns a page's HTML into a list of InsItem records, one for each element that carries a matching
 * attribute value, and pairs each one with the element at the same position in a second tag list
 * to get its thumbnail. The tag, attribute and value names all come from StringDecoder at call
 * time. A parse error is printed, and the items collected before it are returned.
 */
package app.instagram.parse

import android.text.TextUtils
import app.text.StringDecoder
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import org.jsoup.Jsoup
import java.util.Locale

object PostMediaParser {

    /**
     * 抓取帖子的信息
     * @param html html
     * @param owner 作者信息，可为空
     * @param insUrl 原始链接
     */
    fun extractItems(html: String, owner: InsOwner?, insUrl: String): List<InsItem> {
        val items: MutableList<InsItem> = ArrayList()
        try {
            val doc = Jsoup.parse(html)
            // Elements of this tag are paired with the media list by position only, so element i
            // supplies the thumbnail for media entry i.
            val elements = doc.getElementsByTag(StringDecoder.decode("", ""))
            val list =
                doc.getElementsByAttributeValue(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            // When no element matches, the result is an empty list rather than an exception.
            if (list.isEmpty()) return items
            // One timestamp is taken, so every item from this parse has the same createTime and
            // updateTime.
            val currentTime = System.currentTimeMillis()
            list.forEachIndexed { index, element ->
                val item = InsItem()
                item.createTime = currentTime
                item.updateTime = currentTime
                item.index = index
                item.insUrl = insUrl
                if (owner != null) {
                    item.userId = owner.id
                    item.userName = owner.userName
                    item.profileUrl = owner.profileUrl
                }
                // Locale.ROOT keeps the lowercasing independent of the device locale, for example
                // a Turkish locale's dotless i.
                val type = element.attr(StringDecoder.decode("", "")).lowercase(Locale.ROOT)
                if (type == StringDecoder.decode("", "")) {
                    item.isVideo = true
                }
                val url = element.attr(StringDecoder.decode("", ""))
                item.itemUrl = url
                // The size check covers pages with fewer thumbnail elements than media elements.
                // Media entries past that count get no thumbnail here.
                if (!elements.isEmpty() && elements.size > index) {
                    val imgUrl = elements[index].attr(StringDecoder.decode("", ""))
                    item.thumbUrl = imgUrl
                }
                // Falls back to the media URL as the thumbnail when there is no paired element or
                // its attribute is empty.
                if (TextUtils.isEmpty(item.thumbUrl)) {
                    item.thumbUrl = item.itemUrl
                }
                // An entry with an empty media URL is dropped, but its index is still used up, so
                // the stored indexes can skip, e.g. 0, 2.
                if (!TextUtils.isEmpty(item.itemUrl)) items.add(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return items
    }

}
