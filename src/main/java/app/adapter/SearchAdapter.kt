/*
 * Binds search entries to rows that show a title and a leading icon.
 */
package app.adapter

import app.ui.adapter.ItemAdapterBase
import android.text.TextUtils
import app.image.toSpanned
import app.text.StringDecoder
import com.cynero.download.db.entity.SearchDto
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R

class SearchAdapter : ItemAdapterBase<SearchDto, BaseViewHolder>(R.layout.bq){

    override fun convert(holder: BaseViewHolder, item: SearchDto) {
        // An entry whose non-empty url equals the decoded constant has its title parsed as spanned
        // markup and gets the hu icon. Every other entry shows the raw title with the hw icon.
        if (!TextUtils.isEmpty(item.url) && item.url == StringDecoder.decode("", "")) {
            holder.setText(R.id.uz, item.title.toSpanned())
            holder.setImageResource(R.id.k8, R.drawable.hu)
        } else {
            holder.setText(R.id.uz, item.title)
            holder.setImageResource(R.id.k8, R.drawable.hw)
        }
    }


}
