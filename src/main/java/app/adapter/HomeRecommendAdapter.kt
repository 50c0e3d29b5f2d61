/*
 * Binds home recommendation entries to rows. Each row shows either an icon image or a
 * one-character text fallback, plus the title and an optional badge. The icon is a remote URL or
 * one of several bundled drawables picked by a numeric code. Setting showBadge rebinds every row.
 * The badge view is registered as a clickable child, so taps on it reach the adapter's child-click
 * listener.
 */
package app.adapter

import app.ui.adapter.ItemAdapterBase
import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.image.hide
import app.image.loadImage
import app.image.show
import com.cynero.download.bean.api.HomeRecommendBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R

class HomeRecommendAdapter : ItemAdapterBase<HomeRecommendBean, BaseViewHolder>(R.layout.bm) {

    /**
     * When true, badges appear on every row except those with drawable code 5. Setting it redraws
     * all rows through notifyDataSetChanged.
     */
    var showBadge: Boolean = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        // Registers the badge so taps on it go to the child-click listener rather than the
        // whole-row click.
        addChildClickViewIds(R.id.jr)
    }

    override fun convert(holder: BaseViewHolder, item: HomeRecommendBean) {
        val icon: ImageView = holder.getView(R.id.k8)
        val iconText: TextView = holder.getView(R.id.u4)
        // The icon is used when a URL is present or the code is 0 or more; a code of -1 or below
        // falls back to the text initial. A URL always takes priority over the code.
        if (!TextUtils.isEmpty(item.icon) || item.drawable > -1) {
            icon.show()
            iconText.hide()
            run {
                // Codes with no branch, such as 0 or 11, leave the recycled view's current image
                // and padding untouched.
                when {
                    !TextUtils.isEmpty(item.icon) -> {
                        icon.loadImage(item.icon, R.drawable.gh)
                    }
                    item.drawable == 1 -> {
                        icon.setPadding(0, 0, 0, 0)
                        icon.setImageResource(R.drawable.g0)
                    }
                    item.drawable == 2 -> {
                        icon.setPadding(0, 0, 0, 0)
                        icon.setImageResource(R.drawable.fz)
                    }
                    // Code 3 sets no padding, so it keeps whatever padding the view already has.
                    item.drawable == 3 -> icon.setImageResource(R.drawable.g1)
                    item.drawable == 4 -> {
                        icon.setPadding(0, 0, 0, 0)
                        icon.setImageResource(R.drawable.fx)
                    }
                    item.drawable == 5 -> {
                        // Code 5 alone gets a 10-pixel inset on each side.
                        icon.setPadding(10, 10, 10, 10)
                        icon.setImageResource(R.drawable.f6)
                    }
                    item.drawable == 6 -> {
                        icon.setPadding(0, 0, 0, 0)
                        icon.setImageResource(R.drawable.hn)
                    }
                    item.drawable == 7 -> {
                        icon.setPadding(0, 0, 0, 0)
                        icon.setImageResource(R.drawable.hr)
                    }
                    item.drawable == 8 -> {
                        icon.setPadding(0, 0, 0, 0)
                        icon.setImageResource(R.drawable.hq)
                    }
                    item.drawable == 9 -> {
                        icon.setPadding(0, 0, 0, 0)
                        icon.setImageResource(R.drawable.hp)
                    }
                    item.drawable == 10 -> {
                        icon.setPadding(0, 0, 0, 0)
                        icon.setImageResource(R.drawable.ho)
                    }
                }
            }
        } else {
            icon.hide()
            iconText.show()

            // Shows the title's first character, e.g. "Videos" gives "V". The title must be
            // non-empty, since substring(0, 1) throws on an empty string.
            iconText.text = item.title.substring(0, 1)
        }
        holder.setText(R.id.uz, item.title)

        val imgBadge: ImageView = holder.getView(R.id.jr)
        // Code 5 rows never get a badge, even when showBadge is on.
        if (showBadge && item.drawable != 5)
            imgBadge.show()
        else
            imgBadge.hide()
    }
}
