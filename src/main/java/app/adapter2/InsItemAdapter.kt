/*
 * Binds InsItem entries as tiles with a rounded thumbnail, a video-or-photo badge and a
 * checked-state icon, and registers R.id.px for child click callbacks.
 */
package app.adapter2

import android.widget.ImageView
import app.ui.adapter.ItemAdapterBase
import com.cynero.download.bean.InsItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R
import app.image.loadRoundedImage
import app.util.ActivityUtils

class InsItemAdapter : ItemAdapterBase<InsItem, BaseViewHolder>(R.layout.bs) {
    override fun convert(helper: BaseViewHolder, item: InsItem) {
        // Skips the image load when ActivityUtils reports the row's context as a dead activity.
        if (!ActivityUtils.isActivityDead(helper.itemView.context)) {
            helper.getView<ImageView>(R.id.k9).loadRoundedImage(
                item.thumbUrl,
                8,
                R.drawable.k2
            )
        }
        if (item.isVideo) {
            helper.setImageResource(R.id.ku, R.drawable.i8)
        } else {
            helper.setImageResource(R.id.ku, R.drawable.i7)
        }
        val ivState = helper.getView<ImageView>(R.id.jn)
        // The icon only reflects item.checked; this adapter never changes that flag itself.
        ivState.setImageResource(if (item.checked) R.drawable.fs else R.drawable.fr)
    }

    init {
        addChildClickViewIds(R.id.px)
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the item's hashCode, so equal items share an id and an item whose hash
        // changes gets a new one.
        return getItem(position).hashCode().toLong()
    }


}
