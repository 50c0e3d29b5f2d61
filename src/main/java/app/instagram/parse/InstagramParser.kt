/*
 * Turns Instagram page HTML or JSON responses into download entries (InsItem) and profile details
 * (InsOwner). HTML is parsed with Jsoup, and every selector, attribute name and marker string is
 * produced by StringDecoder.decode at the point of use. JSON is mapped by GsonUtils into bean
 * classes, and the fields of those beans are then copied onto new items. The object holds no
 * state, so each function can be called on its own and in any order. Every function catches its
 * own exceptions and returns whatever it had built when the failure happened: an owner with some
 * fields still empty, or a list with some or no entries.
 */
package app.instagram.parse

import org.jsoup.Jsoup
import android.text.TextUtils
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import com.cynero.download.bean.instagram.EmbedBean
import com.cynero.download.bean.instagram.EmbedContext
import com.cynero.download.bean.instagram.InstaHighlightBean
import com.cynero.download.bean.instagram.InstaInfoBean
import com.blankj.utilcode.util.GsonUtils
import app.text.StringDecoder
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode
import java.util.ArrayList
import java.util.Locale

object InstagramParser {

    /**
     * Builds an InsOwner from page HTML in three steps: the id from the first match of a selector,
     * then profileUrl and userName from the first non-text child that contains a match, then
     * fullName joined from the children of another match. The owner starts with five empty
     * strings. If a step throws, for example indexing [0] on an empty selection, the outer catch
     * returns the owner with only the earlier steps filled in.
     */
    fun parseOwner(html: String): InsOwner {
        var owner = InsOwner("", "", "", "", "")
        try {
            val element = Jsoup.parse(html)
            val elements = element.select(StringDecoder.decode("", ""))
            val id = elements[0].attr(StringDecoder.decode("", ""))
            owner.id = id
            // Indexing [0] here throws when nothing matches, so in that case no profile fields and
            // no fullName are set.
            val htmlElement = element.select(StringDecoder.decode("", ""))[0]
            val size = htmlElement.childNodes().size
            for (i in 0 until size) {
                val node = htmlElement.childNode(i)
                // Text children (whitespace between tags, for example) are skipped. Every other
                // child is cast to Element, so a comment or data node would make the cast throw
                // and end parsing through the outer catch.
                if (node is TextNode) {
                    continue
                }
                val elementContent = (node as Element).select(StringDecoder.decode("", ""))
                if (elementContent.isNotEmpty()) {
                    val element2 = elementContent[0]
                    owner.profileUrl = element2.attr(StringDecoder.decode("", ""))
                    owner.userName = element2.attr(StringDecoder.decode("", ""))
                    // Only the first child with a match is used; later matches are ignored.
                    break
                }
            }

            // This block runs only when the selection is non-empty, so a page without it leaves
            // fullName as the empty string.
            val elementContent = element.select(StringDecoder.decode("", ""))
            if (elementContent.isNotEmpty()) {
                // Joins the text nodes, line breaks and the first text of nested tags
                val contentBuilder = StringBuilder()
                val tElement = elementContent[0]
                val size = tElement.childNodes().size
                for (i in 0 until size) {
                    var node = elementContent.get(0).childNode(i)
                    if (node is TextNode) {
                        if (!TextUtils.isEmpty(node.text())) {
                            contentBuilder.append(node.text())
                        }
                    } else if (node is Element) {
                        // A child whose tag equals the first decoded name adds a newline and
                        // nothing else.
                        if (node.tagName() == StringDecoder.decode("", "")) {
                            contentBuilder.append("\n")
                            continue
                        }
                        if (node.tagName() == StringDecoder.decode("", "")) {
                            // The inner catch covers a matching tag with no children: childNode(0)
                            // then throws, only that child is skipped, and joining continues with
                            // the next sibling.
                            try {
                                node = node.childNode(0)
                                if (node is TextNode && !TextUtils.isEmpty(node.text())) {
                                    contentBuilder.append(node.text())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                owner.fullName = contentBuilder.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return owner


    }

    /**
     * Reads a single post from page HTML and returns a list with at most one item. The item is
     * added only at the end, so any exception along the way, such as indexing [0] on an empty
     * selection, gives an empty list rather than a partly filled item.
     */
    fun parseHtmlItems(html: String, url: String): List<InsItem> {
        val list: MutableList<InsItem> = ArrayList()
        try {
            val element = Jsoup.parse(html)
            val item = InsItem()
            var elementContent = element.select(StringDecoder.decode("", ""))
            val imageElement = elementContent[0]
            val userId = imageElement.attr(StringDecoder.decode("", ""))
            item.userId = userId

            // The attribute is lower-cased with Locale.ROOT, so the contains check below does not
            // depend on letter case or on the device locale.
            val sourceFormat = imageElement.attr(StringDecoder.decode("", "")).lowercase(Locale.ROOT)
            item.isVideo = sourceFormat.contains(StringDecoder.decode("", ""))

            elementContent = element.select(StringDecoder.decode("", ""))
            val imageElement2 = elementContent[0]
            val size = imageElement2.childNodes().size
            // This uses the same search as parseOwner: the first non-text child with a match
            // supplies profileUrl and userName, and the loop then stops.
            for (i in 0 until size) {
                val node = imageElement2.childNode(i)
                if (node is TextNode) {
                    continue
                }
                elementContent = (node as Element).select(StringDecoder.decode("", ""))
                if (elementContent.isNotEmpty()) {
                    val tElement = elementContent[0]
                    item.profileUrl = tElement.attr(StringDecoder.decode("", ""))
                    item.userName = tElement.attr(StringDecoder.decode("", ""))
                    break
                }
            }

            elementContent = element.select(StringDecoder.decode("", ""))
            val imageElement3 = elementContent[0]
            item.thumbUrl = imageElement3.attr(StringDecoder.decode("", ""))
            // Both timestamps come from one clock read, so a new item always has createTime equal
            // to updateTime.
            item.createTime = System.currentTimeMillis()
            item.updateTime = item.createTime
            // When the decoded marker occurs in the thumbnail URL, only the text before its first
            // occurrence is kept. For a value made of A, then the marker, then B, the result is A.
            if (item.thumbUrl.contains(StringDecoder.decode("", ""))) {
                item.thumbUrl = item.thumbUrl.split(StringDecoder.decode("", ""))[0]
            }


            item.itemUrl = imageElement3.attr(StringDecoder.decode("", ""))
            // The item URL is trimmed the same way, with its own decoded marker.
            if (item.itemUrl.contains(StringDecoder.decode("", ""))) {
                item.itemUrl = item.itemUrl.split(StringDecoder.decode("", ""))[0]
            }
            item.insUrl = url

            // This builds content with the same joining rules as fullName in parseOwner; content
            // stays unset when the selection is empty.
            elementContent = element.select(StringDecoder.decode("", ""))
            if (elementContent.isNotEmpty()) {
                // Joins the text nodes, line breaks and the first text of nested tags
                val contentBuilder = StringBuilder()
                val tElement = elementContent[0]
                val size = tElement.childNodes().size
                for (i in 0 until size) {
                    var node = elementContent.get(0).childNode(i)
                    if (node is TextNode) {
                        if (!TextUtils.isEmpty(node.text())) {
                            contentBuilder.append(node.text())
                        }
                    } else if (node is Element) {
                        if (node.tagName() == StringDecoder.decode("", "")) {
                            contentBuilder.append("\n")
                            continue
                        }
                        if (node.tagName() == StringDecoder.decode("", "")) {
                            try {
                                node = node.childNode(0)
                                if (node is TextNode && !TextUtils.isEmpty(node.text())) {
                                    contentBuilder.append(node.text())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                item.content = contentBuilder.toString()
            }

            // A video whose lower-cased item URL lacks the decoded substring is dropped, and the
            // list comes back empty. An image passes this check without a test.
            if (item.isVideo && !item.itemUrl.lowercase(Locale.ROOT).contains(StringDecoder.decode("", ""))) {
                return list
            }
            list.add(item)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Maps embed JSON to EmbedBean. It returns one item for a video that has a URL, or one item
     * per sidecar child. A post that is neither, such as a single image with no children, gives an
     * empty list. Exceptions, including a null shortcode_media or owner, are swallowed, and any
     * items added before the failure are kept.
     */
    fun parseEmbedItems(json: String, url: String): List<InsItem> {
        val list: MutableList<InsItem> = ArrayList()
        try {
            val ele = GsonUtils.fromJson(json, EmbedBean::class.java)
            val userBean = ele.shortcode_media.owner
            // The video branch needs both is_video and a non-empty video_url. A video without a
            // URL falls through to the sidecar check.
            if (ele.shortcode_media.is_video && !TextUtils.isEmpty(ele.shortcode_media.video_url)) {
                val item = InsItem()
                item.userId = userBean.id
                item.userName = userBean.username
                item.profileUrl = userBean.profile_pic_url
                item.index = 0
                // pk is the parent post id. Items from one post share it and are told apart by
                // index.
                item.pk = ele.shortcode_media.id
                item.createTime = System.currentTimeMillis()
                item.updateTime = item.createTime
                item.isVideo = true
                item.thumbUrl = ele.shortcode_media.display_url
                item.itemUrl = ele.shortcode_media.video_url
                item.insUrl = url
                // The caption is the text of the first caption edge. It becomes "" when there are
                // no edges or the node or text is null.
                item.content = ele.shortcode_media.edge_media_to_caption.edges.firstOrNull()?.node?.text ?: ""
                list.add(item)
            } else if (ele.shortcode_media.edge_sidecar_to_children != null && ele.shortcode_media.edge_sidecar_to_children.edges.isNotEmpty()) {
                // index follows the position in edges, so three children get the indices 0, 1 and
                // 2.
                for (i in 0 until ele.shortcode_media.edge_sidecar_to_children.edges.size) {
                    val bean =
                        ele.shortcode_media.edge_sidecar_to_children.edges[i]
                    val item = InsItem()
                    item.userId = userBean.id
                    item.userName = userBean.username
                    item.profileUrl = userBean.profile_pic_url
                    item.index = i
                    item.pk = ele.shortcode_media.id
                    item.createTime = System.currentTimeMillis()
                    item.updateTime = item.createTime
                    // A video child gets display_url as its thumbnail. An image child uses
                    // display_url for both the thumbnail and the item URL.
                    if (bean.node.is_video) {
                        item.isVideo = true
                        item.thumbUrl = bean.node.display_url
                        item.itemUrl = bean.node.video_url
                    } else {
                        item.isVideo = false
                        item.thumbUrl = bean.node.display_url
                        item.itemUrl = bean.node.display_url
                    }
                    item.insUrl = url
                    item.content =
                        ele.shortcode_media.edge_media_to_caption.edges.firstOrNull()?.node?.text ?: ""
                    list.add(item)
                }
            }
        } catch (e: Exception) {
        }
        return list
    }

    /**
     * Maps highlight JSON to InstaHighlightBean and reads only reels_media[0]. It gives one item
     * per entry in its items, and all of them share that reel's user fields. Exceptions are
     * swallowed and leave the items added so far.
     */
    fun parseHighlightItems(json: String, url: String): List<InsItem> {
        val list: MutableList<InsItem> = ArrayList()
        try {
            val ele = GsonUtils.fromJson(json, InstaHighlightBean::class.java)
            if (ele.reels_media != null && ele.reels_media.size > 0) {
                if (ele.reels_media[0].items != null && ele.reels_media[0].items.size > 0) {
                    for (i in 0 until ele.reels_media[0].items.size) {
                        val data = ele.reels_media[0].items[i]
                        val item = InsItem()
                        item.userId = ele.reels_media[0].user.pk
                        item.userName = ele.reels_media[0].user.username
                        item.profileUrl = ele.reels_media[0].user.profile_pic_url
                        // Every highlight item gets index 0; the entries are told apart by their
                        // own pk.
                        item.index = 0
                        item.pk = data.pk
                        item.createTime = System.currentTimeMillis()
                        item.updateTime = item.createTime
                        item.insUrl = url
                        // Presence of a non-empty video_versions decides the type. The first video
                        // version becomes the item URL, and the first image candidate is the
                        // thumbnail in both branches. An empty candidates list makes [0] throw,
                        // which ends the loop through the catch.
                        if (data.video_versions != null && data.video_versions.size > 0) {
                            item.isVideo = true
                            item.thumbUrl = data.image_versions2.candidates[0].url
                            item.itemUrl = data.video_versions[0].url
                        } else {
                            item.isVideo = false
                            item.thumbUrl = data.image_versions2.candidates[0].url
                            item.itemUrl = data.image_versions2.candidates[0].url
                        }
                        list.add(item)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return list
    }

    /**
     * Maps context JSON to EmbedContext. This path checks each nested field for null before
     * reading it. The owner fields and the caption are gathered first into a local InsOwner, whose
     * fullName holds the caption and is copied to each item as content. Sidecar children are
     * handled first. Otherwise one item is built for a video with a URL, or for a non-empty
     * display_url. Failures are printed and the list built so far is returned.
     */
    fun parseContextItems(json: String, url: String): List<InsItem> {
        val list: MutableList<InsItem> = ArrayList()
        try {
            val data = GsonUtils.fromJson(json, EmbedContext::class.java)
            if (data.gql_data != null && data.gql_data.shortcode_media != null) {
                // This owner is only a holder for values shared by every item below. A missing
                // owner leaves the user fields as empty strings.
                val owner = InsOwner("", "", "", "", "")
                if (data.gql_data.shortcode_media.owner != null) {
                    owner.id = data.gql_data.shortcode_media.owner.id
                    owner.userName = data.gql_data.shortcode_media.owner.username
                    owner.profileUrl =
                        data.gql_data.shortcode_media.owner.profile_pic_url
                }
                if (data.gql_data.shortcode_media.edge_media_to_caption != null && data.gql_data.shortcode_media.edge_media_to_caption.edges != null ) {
                    // The caption is read only when the first edge and its node are non-null.
                    // Otherwise content stays "".
                    if(data.gql_data.shortcode_media.edge_media_to_caption.edges.isNotEmpty() && data.gql_data.shortcode_media.edge_media_to_caption.edges[0] != null && data.gql_data.shortcode_media.edge_media_to_caption.edges[0].node != null) {
                        owner.fullName =
                            data.gql_data.shortcode_media.edge_media_to_caption.edges[0].node.text
                    }
                }
                if (data.gql_data.shortcode_media.edge_sidecar_to_children != null && data.gql_data.shortcode_media.edge_sidecar_to_children.edges != null) {
                    if (data.gql_data.shortcode_media.edge_sidecar_to_children != null && data.gql_data.shortcode_media.edge_sidecar_to_children.edges.isNotEmpty()) {
                        for (i in 0 until data.gql_data.shortcode_media.edge_sidecar_to_children.edges.size) {
                            // Null edges are skipped without shifting index. For the edges [a,
                            // null, b], the indices are 0 and 2.
                            val bean =
                                data.gql_data.shortcode_media.edge_sidecar_to_children.edges[i]
                                    ?: continue
                            if (bean.node!= null) {
                                val item = InsItem()
                                item.userId = owner.id
                                item.userName = owner.userName
                                item.profileUrl = owner.profileUrl
                                item.index = i
                                item.pk = bean.node.id
                                item.createTime = System.currentTimeMillis()
                                item.updateTime = item.createTime
                                // Same type rule as parseEmbedItems: a video child takes video_url
                                // and display_url, and an image child uses display_url for both.
                                if (bean.node.is_video) {
                                    item.isVideo = true
                                    item.itemUrl = bean.node.video_url
                                    item.thumbUrl = bean.node.display_url
                                } else {
                                    item.isVideo = false
                                    item.itemUrl = bean.node.display_url
                                    item.thumbUrl = bean.node.display_url
                                }
                                item.shortCode = data.gql_data.shortcode_media.shortcode
                                item.insUrl = url
                                item.content = owner.fullName
                                list.add(item)
                            }
                        }
                        // A post with children is complete once they are listed
                        return list
                    }
                }
                // This is reached only when there are no children to list. A video needs a
                // non-empty video_url; otherwise the post falls to the image check below.
                if (data.gql_data.shortcode_media.is_video && !TextUtils.isEmpty(
                        data.gql_data.shortcode_media.video_url
                    )
                ) {
                    val item = InsItem()
                    item.userId = owner.id
                    item.userName = owner.userName
                    item.profileUrl = owner.profileUrl
                    item.index = 0
                    item.pk = data.gql_data.shortcode_media.id
                    item.createTime = System.currentTimeMillis()
                    item.updateTime = item.createTime
                    item.isVideo = true
                    item.itemUrl = data.gql_data.shortcode_media.video_url
                    item.thumbUrl = data.gql_data.shortcode_media.display_url
                    item.shortCode = data.gql_data.shortcode_media.shortcode
                    item.insUrl = url
                    item.content = owner.fullName
                    list.add(item)
                } else if (!TextUtils.isEmpty(data.gql_data.shortcode_media.display_url)) {
                    val item = InsItem()
                    item.userId = owner.id
                    item.userName = owner.userName
                    item.profileUrl = owner.profileUrl
                    item.index = 0
                    item.pk = data.gql_data.shortcode_media.id
                    item.createTime = System.currentTimeMillis()
                    item.updateTime = item.createTime
                    item.isVideo = false
                    item.itemUrl = data.gql_data.shortcode_media.display_url
                    item.thumbUrl = data.gql_data.shortcode_media.display_url
                    item.shortCode = data.gql_data.shortcode_media.shortcode
                    item.insUrl = url
                    item.content = owner.fullName
                    list.add(item)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Maps info JSON to InstaInfoBean and reads only items[0]. The branches are tried in order: a
     * video with versions, then an image with candidates, then the carousel entries. Exceptions
     * are swallowed, and any items already added are kept.
     */
    fun parseInfoItems(json: String, url: String): List<InsItem> {
        val list: MutableList<InsItem> = ArrayList()
        try {
            val data = GsonUtils.fromJson(json, InstaInfoBean::class.java)
            if (data.items != null && data.items.size > 0) {
                val userBean = data.items[0].user
                // The first branch needs a non-empty video_versions. Its thumbnail is the first
                // image candidate.
                if (data.items[0].video_versions != null && data.items[0].video_versions.size > 0) {
                    val item = InsItem()
                    item.userId = userBean.pk
                    item.userName = userBean.username
                    item.profileUrl = userBean.profile_pic_url
                    item.index = 0
                    item.pk = data.items[0].pk
                    item.createTime = System.currentTimeMillis()
                    item.updateTime = item.createTime
                    item.isVideo = true
                    item.thumbUrl = data.items[0].image_versions2.candidates[0].url
                    item.itemUrl = data.items[0].video_versions[0].url
                    item.insUrl = url
                    item.content = data.items[0].caption?.text ?: ""
                    list.add(item)
                } else if (data.items[0].video_versions == null && data.items[0].image_versions2 != null
                    && data.items[0].image_versions2.candidates != null
                ) {
                    val item = InsItem()
                    item.userId = userBean.pk
                    item.userName = userBean.username
                    item.profileUrl = userBean.profile_pic_url
                    item.index = 0
                    item.pk = data.items[0].pk
                    item.createTime = System.currentTimeMillis()
                    item.updateTime = item.createTime
                    item.isVideo = false
                    // A non-null but empty candidates list makes [0] throw, and the catch then
                    // returns an empty list.
                    item.thumbUrl = data.items[0].image_versions2.candidates[0].url
                    item.itemUrl = data.items[0].image_versions2.candidates[0].url
                    item.insUrl = url
                    item.content = data.items[0].caption?.text ?: ""
                    list.add(item)
                } else if (data.items[0].carousel_media != null && data.items[0].carousel_media.size > 0) {
                    for (i in 0 until data.items[0].carousel_media.size) {
                        val data2 = data.items[0].carousel_media[i]
                        val item = InsItem()
                        item.userId = userBean.pk
                        item.userName = userBean.username
                        item.profileUrl = userBean.profile_pic_url
                        // Carousel items all get index 0 and are told apart by each entry's own
                        // pk. They all share the caption of items[0].
                        item.index = 0
                        item.pk = data2.pk
                        item.createTime = System.currentTimeMillis()
                        item.updateTime = item.createTime
                        // Each entry is typed by its own video_versions. The thumbnail always
                        // comes from the entry's first image candidate.
                        if (data2.video_versions != null && data2.video_versions.size > 0) {
                            item.isVideo = true
                            item.thumbUrl = data2.image_versions2.candidates[0].url
                            item.itemUrl = data2.video_versions[0].url
                        } else {
                            item.isVideo = false
                            item.thumbUrl = data2.image_versions2.candidates[0].url
                            item.itemUrl = data2.image_versions2.candidates[0].url
                        }
                        item.insUrl = url
                        item.content = data.items[0].caption?.text ?: ""
                        list.add(item)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return list
    }
}
