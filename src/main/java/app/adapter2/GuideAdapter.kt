/*
 * Binds GuideBean items to guide rows that show a title plus either a text description or an
 * image, never both.
 */
package app.adapter2

import android.text.TextUtils
import android.widget.ImageView
import app.ui.adapter.ItemAdapterBase
import com.cynero.download.bean.GuideBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R
import app.image.loadResourceImage as loadImage

class GuideAdapter : ItemAdapterBase<GuideBean, BaseViewHolder>(R.layout.bl) {

    override fun convert(helper: BaseViewHolder, bean: GuideBean) {
        helper.setText(R.id.uz, bean.title)
        // An empty description hides the text and loads bean.image, with R.drawable.ij as the
        // placeholder; otherwise only the description text is shown.
        if (TextUtils.isEmpty(bean.des)) {
            helper.setGone(R.id.tx, true)
            helper.setGone(R.id.k_, false)
            val imageView = helper.getView<ImageView>(R.id.k_)
            imageView.loadImage(bean.image, R.drawable.ij)
        } else {
            helper.setGone(R.id.tx, false)
            helper.setGone(R.id.k_, true)
            helper.setText(R.id.tx, bean.des)
        }
    }

}
