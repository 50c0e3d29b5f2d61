/*
 * Turns JSON captured from a web page into a list of InsItem entries, one for each image or video
 * found. parseWebViewNoItems reads the first element of a JSON array as a page bean holding image
 * and video lists. parseWebViewPost reads a single post bean and expands its carousel media, or
 * else falls back to the post's own video or image. In both methods every entry in one call shares
 * a timestamp, gets the source URL and strongParse 0, and is dropped if its itemUrl is empty.
 * Exceptions are swallowed, so the caller gets whatever was collected before the failure.
 */
package app.instagram.parse

import android.text.TextUtils

import com.cynero.download.bean.InsItem
import com.cynero.download.bean.instagram.WebViewNoItemsBean
import com.cynero.download.bean.instagram.WebViewPostBean
import com.blankj.utilcode.util.GsonUtils

import com.alibaba.fastjson.JSON

/**
 * WebView 解析
 */
object WebViewParser {

    /**
     * 解析从web页面解析到的no_items数据
     */
    fun parseWebViewNoItems(json: String, sourceUrl:String): List<InsItem> {
        // Holds the result and is returned even after an exception, so a failure partway through
        // yields a partial list rather than nothing.
        val items = mutableListOf<InsItem>()
        try {
            val jsonArray = JSON.parseArray(json)
            // Needs at least two elements, yet only element 0 is read, so a one-element array
            // returns an empty list.
            if (jsonArray.size > 1) {
                val page = GsonUtils.fromJson(jsonArray[0].toString(), WebViewNoItemsBean::class.java)
                // Taken once so that createTime and updateTime match across all items from this
                // call.
                val timeStamp = System.currentTimeMillis()
                if (page.image != null && page.image.isNotEmpty()) {
                    page.image.forEachIndexed { index, imageDataBean ->
                        val insItem = InsItem().apply {
                            createTime = timeStamp
                            updateTime = timeStamp
                            insUrl = sourceUrl
                            strongParse = 0
                            // This is the position in the image list, counting entries later
                            // dropped for an empty URL, so indices can have gaps: images [a, "",
                            // c] keep indices 0 and 2.
                            this.index = index
                            userName = page.author.alternateName
                            profileUrl = page.author.url
                            itemUrl = imageDataBean.url
                            isVideo = false
                            thumbUrl = imageDataBean.url
                        }
                        if (!TextUtils.isEmpty(insItem.itemUrl))
                            items.add(insItem)
                    }
                }
                if (page.video != null && page.video.isNotEmpty()) {
                    page.video.forEachIndexed { index, videoDataBean ->

                        val insItem = InsItem().apply {
                            createTime = timeStamp
                            updateTime = timeStamp
                            insUrl = sourceUrl
                            strongParse = 0
                            // Videos continue numbering from the count of items kept so far, e.g.
                            // two kept images make the first video index 2, then the next one 3 if
                            // the first was kept.
                            this.index = items.size
                            userName = page.author.alternateName
                            profileUrl = page.author.url
                            // Videos download contentUrl and preview thumbnailUrl, while images
                            // reuse one url for both.
                            itemUrl = videoDataBean.contentUrl
                            isVideo = true
                            thumbUrl = videoDataBean.thumbnailUrl
                        }
                        if (!TextUtils.isEmpty(insItem.itemUrl))
                            items.add(insItem)
                    }
                }
            }
        } catch (e: Exception) {
            // Covers JSON errors and missing fields alike; the list built up to that point is
            // returned below.
            e.printStackTrace()
        }
        return items
    }

    /**
     * 通过web页面直接获取到post api的解析数据
     */
    fun parseWebViewPost(json: String, sourceUrl:String): List<InsItem> {
        val items = mutableListOf<InsItem>()
        try {
            // Parsed with Gson directly, whereas the no_items path first splits an array with
            // fastjson.
            val post = GsonUtils.fromJson<WebViewPostBean>(json, WebViewPostBean::class.java)
            val timeStamp = System.currentTimeMillis()
            if (post.carousel_media != null && post.carousel_media.isNotEmpty()) {
                // Increments after the empty-URL check for every carousel entry, so indices keep
                // gaps where entries were dropped.
                var index = 0
                for (itemBean in post.carousel_media) {
                    val insItem = InsItem().apply {
                        createTime = timeStamp
                        updateTime = timeStamp
                        insUrl = sourceUrl
                        strongParse = 0
                        this.index = index
                        userName = post.user.username
                        profileUrl = post.user.profile_pic_url
                        pk = post.pk
                        userId = post.user.pk
                    }
                    //先找视频资源，没有在找图片资源
                    if (itemBean.video_versions != null && itemBean.video_versions.isNotEmpty()) {
                        // Only the first listed video version is used.
                        insItem.itemUrl = itemBean.video_versions[0].url
                        insItem.isVideo = true
                    } else if (itemBean.image_versions2 != null && itemBean.image_versions2.candidates != null && itemBean.image_versions2.candidates.isNotEmpty()) {
                        insItem.itemUrl = itemBean.image_versions2.candidates[0].url
                        insItem.isVideo = false
                    }
                    // The thumbnail comes from the image candidates whether or not a video was
                    // picked, so video entries get an image thumbnail and image entries get a
                    // thumbnail equal to their itemUrl.
                    if (itemBean.image_versions2 != null && itemBean.image_versions2.candidates != null && itemBean.image_versions2.candidates.isNotEmpty()) {
                        insItem.thumbUrl = itemBean.image_versions2.candidates[0].url
                    }
                    // The post caption is copied onto every carousel entry.
                    if (post.caption != null && !TextUtils.isEmpty(post.caption.text)) {
                        insItem.content = post.caption.text
                    }
                    if (!TextUtils.isEmpty(insItem.itemUrl))
                        items.add(insItem)
                    index++
                }
            } else {
                //先找视频资源，没有在找图片资源
                if (post.video_versions != null && post.video_versions.isNotEmpty()) {
                    // A single-media post yields at most one entry, always at index 0.
                    val insItem = InsItem().apply {
                        createTime = timeStamp
                        updateTime = timeStamp
                        insUrl = sourceUrl
                        strongParse = 0
                        index = 0
                        userName = post.user.username
                        profileUrl = post.user.profile_pic_url
                        pk = post.pk
                        userId = post.user.pk
                    }
                    insItem.itemUrl = post.video_versions[0].url
                    insItem.isVideo = true
                    // The thumbnail stays unset when the post has no image candidates.
                    if (post.image_versions2 != null && post.image_versions2.candidates != null && post.image_versions2.candidates.isNotEmpty()) {
                        insItem.thumbUrl = post.image_versions2.candidates[0].url
                    }
                    if (post.caption != null && !TextUtils.isEmpty(post.caption.text)) {
                        insItem.content = post.caption.text
                    }
                    if (!TextUtils.isEmpty(insItem.itemUrl))
                        items.add(insItem)
                } else if (post.image_versions2 != null && post.image_versions2.candidates != null && post.image_versions2.candidates.isNotEmpty()) {
                    val insItem = InsItem().apply {
                        createTime = timeStamp
                        updateTime = timeStamp
                        insUrl = sourceUrl
                        strongParse = 0
                        index = 0
                        userName = post.user.username
                        profileUrl = post.user.profile_pic_url
                        pk = post.pk
                        userId = post.user.pk
                    }
                    insItem.apply {
                        itemUrl = post.image_versions2.candidates[0].url
                        isVideo = false
                        thumbUrl = post.image_versions2.candidates[0].url
                        if (post.caption != null && !TextUtils.isEmpty(post.caption.text)) {
                            content = post.caption.text
                        }
                    }
                    if (!TextUtils.isEmpty(insItem.itemUrl))
                        items.add(insItem)
                }
            }
        } catch (e: Exception) {
            // Logged only, so callers cannot tell a parse failure from a post that has no media.
            e.printStackTrace()
        }
        return items
    }
}
