/*
 * Scrapes an HTML page with Jsoup into owner details and a list of media items. parseOwner reads
 * attributes of the first matching element into an InsOwner. parseItems builds its own owner from
 * the page, then makes one InsItem per video element, and looks at image elements only when no
 * video element matches. Every CSS query, attribute name and marker text comes from
 * StringDecoder.decode. Both methods catch any Exception and return what was gathered before it,
 * so callers get partial or empty results rather than an error.
 */
package app.instagram.parse

import android.text.TextUtils
import app.text.StringDecoder
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import com.blankj.utilcode.util.RegexUtils
import org.jsoup.Jsoup
import java.net.URLDecoder

object InsPageParser {

    /**
     * Only the first matching node is read. If nothing matches, the owner keeps the empty strings
     * it was built with.
     */
    fun parseOwner(html: String): InsOwner {
        val owner = InsOwner("", "", "", "", "")
        try {
            val nodes = Jsoup.parse(html).select(StringDecoder.decode("", ""))
            if (!nodes.isEmpty()) {
                owner.id = nodes.get(0).attr(StringDecoder.decode("", ""))
                owner.userName = nodes.get(0).attr(StringDecoder.decode("", ""))
                // fullName is copied from userName, so both fields hold the same value here.
                owner.fullName = owner.userName
                if (!nodes.isEmpty()) {
                    val avatarNodes = nodes.get(0).select(StringDecoder.decode("", ""))
                    if (!avatarNodes.isEmpty()) {
                        owner.profileUrl = avatarNodes.get(0).attr(StringDecoder.decode("", ""))
                        // A second attribute is read as a fallback only when the first gives an
                        // empty avatar URL.
                        if (TextUtils.isEmpty(owner.profileUrl)) {
                            owner.profileUrl = avatarNodes.get(0).attr(StringDecoder.decode("", ""))
                        }
                        // URL-decoding is skipped for an empty value, so an owner with no avatar
                        // keeps an empty profileUrl.
                        if (!TextUtils.isEmpty(owner.profileUrl)) {
                            owner.profileUrl = URLDecoder.decode(owner.profileUrl)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return owner
    }

    /**
     * The list holds only items with a non-empty itemUrl. idx still counts every visited node, so
     * skipped nodes leave gaps: three nodes with an empty second URL give indexes 0 and 2.
     */
    fun parseItems(html: String, insUrl: String): List<InsItem> {
        val items = ArrayList<InsItem>()
        try {
            val doc = Jsoup.parse(html)
            val owners = doc.select(StringDecoder.decode("", ""))
            val owner = InsOwner("", "", "", "", "")
            if (!owners.isEmpty()) {
                val avatarNodes = owners.get(0).select(StringDecoder.decode("", ""))
                if (!avatarNodes.isEmpty()) {
                    // This is decoded before the empty check, unlike parseOwner, so the fallback
                    // below tests the already-decoded value.
                    owner.profileUrl = URLDecoder.decode(avatarNodes.get(0).attr(StringDecoder.decode("", "")))
                    if (TextUtils.isEmpty(owner.profileUrl)) {
                        owner.profileUrl = URLDecoder.decode(avatarNodes.get(0).attr(StringDecoder.decode("", "")))
                    }
                }
                val fullNameNodes = owners.get(0).select(StringDecoder.decode("", ""))
                if (!fullNameNodes.isEmpty()) {
                    val textNodes = fullNameNodes.get(0).select(StringDecoder.decode("", ""))
                    if (!textNodes.isEmpty()) {
                        owner.fullName = textNodes.get(0).text()
                    }
                }
            }

            // Only the first match's text is used, and every video item gets that same content.
            val contentNodes = doc.select(StringDecoder.decode("", ""))
            val videoNodes = doc.select(StringDecoder.decode("", ""))
            if (!videoNodes.isEmpty()) {
                // All items take one timestamp taken once per batch, so their createTime and
                // updateTime are equal.
                val now = System.currentTimeMillis()
                var idx = 0
                for (videoNode in videoNodes) {
                    val item = InsItem()
                    item.createTime = now
                    item.updateTime = now
                    item.index = idx
                    item.insUrl = insUrl
                    item.userName = owner.fullName
                    item.profileUrl = owner.profileUrl
                    item.itemUrl = videoNode.attr(StringDecoder.decode("", ""))
                    // A video entry has no separate thumbnail here, so the item URL doubles as
                    // thumbUrl.
                    item.thumbUrl = item.itemUrl
                    val itemUrl = item.itemUrl

                    // The video flag comes from a case-insensitive substring test on the URL.
                    item.isVideo = itemUrl.lowercase().contains(StringDecoder.decode("", ""))
                    if (!contentNodes.isEmpty()) {
                        item.content = contentNodes.get(0).text()
                    }
                    if (!TextUtils.isEmpty(item.itemUrl)) {
                        items.add(item)
                    }
                    idx++
                }
            } else {
                // This image path runs only when the video query matched nothing.
                val imageNodes = doc.select(StringDecoder.decode("", ""))
                if (!imageNodes.isEmpty()) {
                    val now = System.currentTimeMillis()
                    var idx = 0
                    for (imageParent in imageNodes) {
                        val item = InsItem()
                        item.createTime = now
                        item.updateTime = now
                        item.index = idx
                        item.insUrl = insUrl
                        item.userName = owner.fullName
                        item.profileUrl = owner.profileUrl
                        // The first attribute is used when RegexUtils.isURL accepts it, otherwise
                        // the other attribute is used.
                        item.itemUrl = if (RegexUtils.isURL(imageParent.attr(StringDecoder.decode("", "")))) imageParent.attr(StringDecoder.decode("", "")) else imageParent.attr(StringDecoder.decode("", ""))
                        val itemUrl = item.itemUrl

                        item.isVideo = itemUrl.lowercase().contains(StringDecoder.decode("", ""))

                        val imageNodes2 = imageParent.select(StringDecoder.decode("", ""))
                        if (!imageNodes2.isEmpty()) {
                            for (imageNode in imageNodes2) {
                                // Each child without the marker attribute overwrites thumbUrl and
                                // content, so the last such child wins. If there is none, both
                                // keep InsItem's defaults.
                                if (!imageNode.hasAttr(StringDecoder.decode("", ""))) {
                                    item.thumbUrl = imageNode.attr(StringDecoder.decode("", ""))
                                    item.content = imageNode.attr(StringDecoder.decode("", ""))
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(item.itemUrl)) {
                            items.add(item)
                        }
                        idx++
                    }
                }
            }
        } catch (e: Exception) {
            // Items added before the failure are still returned.
            e.printStackTrace()
        }
        return items
    }
}
