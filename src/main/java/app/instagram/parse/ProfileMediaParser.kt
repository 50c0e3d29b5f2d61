/*
 * Parses page HTML with Jsoup into InsItem lists or a single attribute value. extractProfileItems
 * and extractPostItems walk the same three-level structure: each element of a decoded tag, then
 * its non-text children, then their non-text children. Each walk stops at the first node that
 * yields a video or an image. They differ in how owner details are copied and whether a shortCode
 * is set. extractToken looks inside one selected element for a child with a matching tag and
 * attribute value. Every method catches exceptions, prints them, and returns what it has so far.
 */
package app.instagram.parse

import android.text.TextUtils
import app.text.StringDecoder
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import org.jsoup.nodes.TextNode
import org.jsoup.Jsoup

/**
 * 对外提供解析功能
 */
object ProfileMediaParser {

    /**
     * 解析当前帖子的图片以及视频
     * @param html 页面内容
     * @param owner 作者信息
     * @param insUrl 链接
     * @param shortCode 编码
     */
    fun extractProfileItems(html: String, owner: InsOwner, insUrl: String, shortCode: String): List<InsItem> {
        // An item is appended only when a media node is found, so the list can be shorter than the
        // number of outer elements.
        val result: MutableList<InsItem> = ArrayList()
        try {
            val doc = Jsoup.parse(html)
            val elements = doc.getElementsByTag(StringDecoder.decode("", ""))
            val currentTime = System.currentTimeMillis()
            for (i in elements.indices) {
                val element = elements[i]
                val item = InsItem()
                item.userId = owner.id
                item.userName = owner.userName
                item.profileUrl = owner.profileUrl
                // The index is the outer element's position, so outer elements without media leave
                // gaps in the stored indexes.
                item.index = i
                item.createTime = currentTime
                item.updateTime = currentTime
                item.shortCode = (
                    if (!TextUtils.isEmpty(shortCode)) shortCode else ""
                )
                // Children whose decoded attribute contains the decoded marker are skipped
                // entirely, along with all of their nodes.
                for (j in element.childNodes().indices) {
                    val child = element.childNode(j)
                    if (child !is TextNode) {
                        if (child.attr(
                                StringDecoder.decode("", "")
                            ).contains(
                                StringDecoder.decode("", "")
                            )
                        ) continue
                        // Within a kept child, nodes are tried in order, and the first one that
                        // yields a video or an image ends the scan of that child.
                        for (k in child.childNodes().indices) {
                            val node = child.childNode(k)
                            if (node is TextNode) continue
                            // A node without the marker can only produce a video, when its name
                            // matches. Otherwise the scan moves on to the next node. A node with
                            // the marker is taken as an image in the else branch.
                            if (!node.attr(
                                    StringDecoder.decode("", "")
                                ).contains(
                                    StringDecoder.decode("", "")
                                )
                            ) {
                                if (node.nodeName() == StringDecoder.decode("", "")) {
                                    item.isVideo = true
                                    // For a video, the thumbnail comes from the node's own
                                    // attribute, while the playable URL comes from a child
                                    // element.
                                    val thumbUrl =
                                        node.attr(
                                            StringDecoder.decode("", "")
                                        )
                                    // If no child element has the matching name, itemUrl stays
                                    // empty and the item is still added.
                                    var url = ""
                                    for (l in node.childNodes().indices) {
                                        val grandChild = node.childNode(l)
                                        if (grandChild !is TextNode) {
                                            if (grandChild.nodeName().equals(
                                                    StringDecoder.decode("", "")
                                                )
                                            ) {
                                                url = grandChild.attr(
                                                    StringDecoder.decode("", "")
                                                )
                                                // Only the first matching child element supplies the
                                                // URL.
                                                break
                                            }
                                        }
                                    }
                                    item.itemUrl = url
                                    item.thumbUrl = thumbUrl
                                    item.insUrl = insUrl
                                    result.add(item)
                                    break
                                }
                            } else {
                                // For an image, the same attribute value is used as both the media
                                // URL and the thumbnail.
                                val mediaUrl =
                                    node.attr(StringDecoder.decode("", ""))
                                item.isVideo = false
                                item.itemUrl = mediaUrl
                                item.thumbUrl = mediaUrl
                                item.insUrl = insUrl
                                result.add(item)
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 提取第一个匹配子元素的属性值
     * @param html 页面内容
     */
    fun extractToken(html: String): String {
        // This empty default is returned when no element matches or when parsing throws.
        var token = ""
        try {
            val doc = Jsoup.parse(html)
            // selectFirst takes a CSS selector and returns only the first match. children() then
            // lists only that element's direct element children, without text nodes.
            val element = doc.selectFirst(StringDecoder.decode("", ""))
            if (element != null) {
                for (k in element.children().indices) {
                    val child = element.children()[k]
                    // Both the tag name and the exact attribute value must match; equals is
                    // case-sensitive.
                    if (child.tagName().equals(StringDecoder.decode("", ""))) {
                        if (child.attr(
                                StringDecoder.decode("", "")
                            ).equals(StringDecoder.decode("", ""))
                        ) {
                            // Returns at the first qualifying child; later children are not
                            // examined.
                            return child.attr(StringDecoder.decode("", ""))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return token
    }

    /**
     * 解析当前帖子的图片以及视频
     * @param html 页面内容
     * @param url 链接
     * @param owner 作者信息，可为空
     */
    fun extractPostItems(html: String, url: String, owner: InsOwner?): List<InsItem> {
        // Uses the same walk as extractProfileItems, but owner is optional, no shortCode is set,
        // and insUrl comes from the url parameter.
        val result: MutableList<InsItem> = ArrayList()
        try {
            val doc = Jsoup.parse(html)
            val elements = doc.getElementsByTag(StringDecoder.decode("", ""))
            val currentTime = System.currentTimeMillis()
            for (i in elements.indices) {
                val element = elements[i]
                val item = InsItem()
                // The index is the outer element's position, so it can skip values when some
                // elements yield no media.
                item.index = i
                item.createTime = currentTime
                item.updateTime = currentTime
                for (j in element.childNodes().indices) {
                    val child = element.childNode(j)
                    if (child !is TextNode) {
                        if (child.attr(StringDecoder.decode("", ""))
                            .contains(StringDecoder.decode("", ""))
                        ) continue
                        for (k in child.childNodes().indices) {
                            val node = child.childNode(k)
                            if (node is TextNode) continue
                            if (!node.attr(StringDecoder.decode("", ""))
                                    .contains(StringDecoder.decode("", ""))
                            ) {
                                if (node.nodeName()
                                        .equals(StringDecoder.decode("", ""))
                                ) {
                                    item.isVideo = true
                                    val thumbUrl = node
                                        .attr(StringDecoder.decode("", ""))
                                    // Stays empty when the video node has no child element with
                                    // the matching name; the item is added anyway.
                                    var videourl = ""
                                    for (l in node.childNodes().indices) {
                                        val grandChild = node.childNode(l)
                                        if (grandChild !is TextNode) {
                                            if (grandChild.nodeName().equals(
                                                    StringDecoder.decode("", "")
                                                )
                                            ) {
                                                videourl = grandChild.attr(
                                                    StringDecoder.decode("", "")
                                                )
                                                break
                                            }
                                        }
                                    }
                                    item.itemUrl = videourl
                                    item.thumbUrl = thumbUrl
                                    item.insUrl = url
                                    // Each owner field is copied only when non-empty, so a blank
                                    // owner id leaves userId at its InsItem default.
                                    if (owner != null) {
                                        if (!TextUtils.isEmpty(owner.id)) item.userId = owner.id
                                        if (!TextUtils.isEmpty(owner.userName)) item.userName = owner.userName
                                        if (!TextUtils.isEmpty(owner.profileUrl)) item.profileUrl = owner.profileUrl
                                        // The owner's fullName is stored in content, not in a name
                                        // field.
                                        if (!TextUtils.isEmpty(owner.fullName)) item.content = owner.fullName
                                    } else {
                                        // With no owner, strongParse is set to 1, so these items
                                        // can be told apart from items that carry owner details.
                                        item.strongParse = 1
                                    }
                                    result.add(item)
                                    break
                                }
                            } else {
                                // For an image, the decoded attribute value becomes both itemUrl
                                // and thumbUrl, and the owner is handled as in the video branch.
                                val mediaUrl = node
                                    .attr(StringDecoder.decode("", ""))
                                item.isVideo = false
                                item.itemUrl = mediaUrl
                                item.thumbUrl = mediaUrl
                                item.insUrl = url
                                if (owner != null) {
                                    if (!TextUtils.isEmpty(owner.id)) item.userId = owner.id
                                    if (!TextUtils.isEmpty(owner.userName)) item.userName = owner.userName
                                    if (!TextUtils.isEmpty(owner.profileUrl)) item.profileUrl = owner.profileUrl
                                    if (!TextUtils.isEmpty(owner.fullName)) item.content = owner.fullName
                                } else {
                                    item.strongParse = 1
                                }
                                result.add(item)
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // May be partial if an exception interrupted the walk after some items were added.
        return result
    }
}
