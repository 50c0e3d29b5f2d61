/*
 * Binds VideoBean rows with a name, an optional duration, a cover image and a size, and highlights
 * the row at selectedPosition. The cover and size depend on the url. If it does not start with the
 * decoded prefix, or it does and the download has finished, the cover loads from thumb with
 * filePath as fallback, and the size is shown. Otherwise only a thumb that is a valid URL is
 * loaded, and the size is hidden.
 */
package app.adapter2

import android.text.TextUtils
import android.widget.ImageView
import app.ui.adapter.ItemAdapterBase
import com.cynero.download.bean.model.VideoBean
import com.blankj.utilcode.util.RegexUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R
import app.image.loadRoundedImage
import app.text.StringDecoder
import app.util.MediaUtils

class VideoAdapter : ItemAdapterBase<VideoBean, BaseViewHolder>(R.layout.bp) {
    /**
     * Compared with the holder's adapterPosition on each bind, so changing it moves the highlight
     * only after the rows are rebound.
     */
    var selectedPosition = 0
    fun setCheckable(checkable: Boolean) {
        // Intentionally does nothing
    }

    override fun convert(helper: BaseViewHolder, bean: VideoBean) {
        if (helper.adapterPosition == selectedPosition) {
            helper.itemView.setBackgroundResource(R.drawable.bx)
            helper.setTextColor(R.id.ud, context.resources.getColor(R.color.q9))
            helper.setTextColor(R.id.ut, context.resources.getColor(R.color.q9))
        } else {
            helper.itemView.setBackgroundResource(R.drawable.bw)
            helper.setTextColor(R.id.ud, context.resources.getColor(R.color.q7))
            helper.setTextColor(R.id.ut, context.resources.getColor(R.color.q7))
        }
        helper.setText(R.id.ud, bean.name)
        // A zero or negative duration hides the duration label.
        if (bean.duration > 0) {
            helper.setGone(R.id.u1, false)
            helper.setText(R.id.u1, MediaUtils.formatDuration(bean.duration))
        } else {
            helper.setGone(R.id.u1, true)
        }
        val ivCover = helper.getView<ImageView>(R.id.kr)
        // Because && binds tighter than ||, this reads as (prefix and finished) or no prefix, so
        // an unfinished url with the prefix falls to the else branch.
        if (bean.url.startsWith(StringDecoder.decode("", "")) && bean.isFinished || !bean.url.startsWith(
                StringDecoder.decode("", "")
            )
        ) {
            var filePath = bean.thumb
            // An empty thumb falls back to the file path, and when both are empty the static
            // R.drawable.ih is shown instead.
            if (TextUtils.isEmpty(bean.thumb)) {
                filePath = bean.filePath
            }
            if (!TextUtils.isEmpty(filePath)) {
                ivCover.loadRoundedImage(filePath, 8, R.drawable.ih)
            } else {
                ivCover.setImageResource(R.drawable.ih)
            }
            helper.setVisible(R.id.ut, true)
            helper.setText(R.id.ut, MediaUtils.formatFileSize(bean.size))
        } else {
            if (!TextUtils.isEmpty(bean.thumb) && RegexUtils.isURL(bean.thumb)) {
                ivCover.loadRoundedImage(bean.thumb, 8, R.drawable.ih)
            } else {
                ivCover.setImageResource(R.drawable.ih)
            }
            helper.setGone(R.id.ut, true)
        }
    }
}
