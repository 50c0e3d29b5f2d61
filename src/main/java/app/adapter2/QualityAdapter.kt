/*
 * Binds SpeedItem rows using a layout chosen by the caller. A checked item shows the R.id.jn
 * marker and draws its name in R.color.q9 with fake bold, while the others hide the marker and use
 * R.color.q7.
 */
package app.adapter2

import android.widget.TextView
import app.ui.adapter.ItemAdapterBase
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R
import model.SpeedItem

class QualityAdapter(layoutResId: Int, data: List<SpeedItem>) :
    ItemAdapterBase<SpeedItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpeedItem) {
        if (item.check) {
            helper.setVisible(R.id.jn, true)
            helper.setTextColor(R.id.ud, ColorUtils.getColor(R.color.q9))
            // Both branches set the bold flag and the colour because a recycled view keeps the
            // previous row's paint state.
            helper.getView<TextView>(R.id.ud).paint.isFakeBoldText = true

        } else {
            helper.setVisible(R.id.jn, false)
            helper.setTextColor(R.id.ud, ColorUtils.getColor(R.color.q7))
            helper.getView<TextView>(R.id.ud).paint.isFakeBoldText = false
        }
        helper.setText(R.id.ud, item.name)
    }
}
