package app.instagram.parse

import android.text.TextUtils
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.igdownloader.IGDownloaderBean
import com.blankj.utilcode.util.GsonUtils
import app.text.StringDecoder
import org.jsoup.Jsoup

/**
 * Parser for the IGDownloader API response.
 *
 * Input: JSON string with a "data" field containing HTML fragment.
 * Output: List of InsItem parsed from the HTML.
 */
object IgDownloaderParser {

    /**
     * Parses an IGDownloader response into a list of InsItem.
     *
     * @param json The raw JSON string from the IGDownloader API
     * @param insUrl The original InsUrl URL string (used as insUrl on each InsItem)
     * @return List of parsed InsItem objects
     */
    fun parseDownloaderItems(json: String, insUrl: String): List<InsItem> {
        val itemList = ArrayList<InsItem>()
        try {
            val ig = GsonUtils.fromJson(
                json,
                IGDownloaderBean::class.java
            )
            if (ig != null && ig.data != null && !TextUtils.isEmpty(ig.data)) {
                val doc = Jsoup.parse(ig.data)
                val rowElements = doc.select(StringDecoder.decode("", ""))
                if (rowElements != null && !rowElements.isEmpty()) {
                    val nowTime = System.currentTimeMillis()
                    for (i in rowElements.indices) {
                        val element = rowElements[i].select(StringDecoder.decode("", ""))
                        if (element != null && !element.isEmpty()) {
                            val attrValue = element[0].attr(StringDecoder.decode("", ""))
                            val isVideo = attrValue.contains(
                                StringDecoder.decode("", "")
                            )
                            val item = InsItem()
                            item.createTime = nowTime
                            item.updateTime = nowTime
                            item.index = i
                            item.insUrl = insUrl
                            item.isVideo = isVideo
                            item.itemUrl = element[0].attr(StringDecoder.decode("", ""))
                            item.thumbUrl = element[0].attr(StringDecoder.decode("", ""))
                            item.strongParse = 0
                            itemList.add(item)
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return itemList
    }
}
