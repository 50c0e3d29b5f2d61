/*
 * Binds history records into three row layouts chosen by view type. Type 0 rows show a site image,
 * a title and the URL; type 1 rows show only the title; type 2 rows are inflated but not bound
 * here. update replaces the whole list through setList.
 */
package app.history

import app.adapter.MultiTypeAdapter
import app.image.loadRoundedImage
import android.text.TextUtils
import android.widget.ImageView
import com.cynero.download.db.entity.HistoryRecordBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R

class HistoryAdapter : MultiTypeAdapter<HistoryRecordBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.bf)
        addItemType(1, R.layout.bh)
        addItemType(2, R.layout.bg)
    }

    fun update(list: MutableList<HistoryRecordBean>?) = setList(list)

    override fun convert(holder: BaseViewHolder, bean: HistoryRecordBean) {
        // The type is looked up from the row's layout position, not taken from the item.
        when (getItemViewType(holder.layoutPosition)) {
            0 -> {
                val ivWebsiteImg = holder.getView<ImageView>(R.id.k8)
                ivWebsiteImg.loadRoundedImage(bean.websiteImg, 8, R.drawable.f9)

                // An empty or null title falls back to the URL, so the first text view is never
                // left blank while a URL exists.
                if (TextUtils.isEmpty(bean.title)) {
                    holder.setText(R.id.uz, bean.url)
                } else {
                    holder.setText(R.id.uz, bean.title)
                }

                holder.setText(R.id.v3, bean.url)
            }
            1 -> {
                holder.setText(R.id.uy, bean.title)
            }
        }
    }
}
