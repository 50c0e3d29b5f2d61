/*
 * Binds Label rows with a title, a rounded icon and a background that marks the checked label.
 * setCheckedPosition keeps at most one label checked and redraws the list, and R.id.jq is
 * registered for child clicks.
 */
package app.adapter2

import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ui.adapter.ItemAdapterBase
import com.cynero.download.db.entity.Label
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R
import app.image.loadRoundedImage

class LabelAdapter : ItemAdapterBase<Label, BaseViewHolder>(R.layout.bo) {

    init {
        addChildClickViewIds(R.id.jq)
    }

    override fun convert(helper: BaseViewHolder, label: Label) {
        helper.setText(R.id.ud, label.title)
        val ivIcon = helper.getView<ImageView>(R.id.k8)
        // The icon always comes from iconUrl; only the placeholder depends on the url, with
        // R.drawable.gd when it is empty and R.drawable.gh otherwise.
        if (TextUtils.isEmpty(label.url)) {
            ivIcon.loadRoundedImage(label.iconUrl, 8, R.drawable.gd)
        } else {
            ivIcon.loadRoundedImage(label.iconUrl, 8, R.drawable.gh)
        }
        val itemLayout = helper.getView<RelativeLayout>(R.id.q0)
        if (label.isCheck) {
            itemLayout.setBackgroundResource(R.drawable.c0)
        } else {
            itemLayout.setBackgroundResource(R.drawable.bz)
        }
    }

    fun setCheckedPosition(position: Int) {
        // Every other label's flag is cleared in the same pass, so passing -1 or an index past the
        // end leaves none checked.
        for ((index, data) in data.withIndex()) {
            data.isCheck = index == position
        }
        notifyDataSetChanged()
    }
}
