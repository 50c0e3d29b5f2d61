/*
 * Binds Bookmark rows to a list that has an edit mode. In normal mode each row shows its icon, its
 * title and URL, and a clickable kd control. In edit mode that control is swapped for a check
 * image that reflects each bookmark's isCheck flag. editMode and selectAll change the flags on the
 * adapter's data and request rebinds, and convert reads them back when drawing each row.
 */
package app.ui.bookmark

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.ImageView
import app.image.loadRoundedImage
import app.ui.adapter.ItemAdapterBase
import com.cynero.download.db.entity.Bookmark
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R

class BookmarkAdapter :
    ItemAdapterBase<Bookmark, BaseViewHolder>(R.layout.be) {
    // 编辑模式下显示勾选框
    var editMode: Boolean = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // Leaving edit mode clears every selection, so the next edit session starts empty.
            // Entering edit mode only redraws all rows.
            field = value
            if (!value) {
                // 取消选择
                data.forEachIndexed { index, item ->
                    item.isCheck = false
                    notifyItemChanged(index)
                }
            } else {
                notifyDataSetChanged()
            }
        }

    init {
        // 注册子控件点击
        addChildClickViewIds(R.id.kd)
    }

    /**
     * Sets isCheck on every bookmark and rebinds each row. The checks are visible only while
     * editMode is on.
     */
    fun selectAll(select: Boolean) {
        data.forEachIndexed { index, item ->
            item.isCheck = select
            notifyItemChanged(index)
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        bookmark: Bookmark,
    ) {
        // 设置收藏图标
        holder.getView<ImageView>(R.id.k8).loadRoundedImage(
            bookmark.iconUrl,
            8,
            R.drawable.f9,
        )

        // 设置网站名称（优先使用title，没有则使用url）
        if (TextUtils.isEmpty(bookmark.title)) {
            // With an empty title, the URL fills both text fields.
            holder.setText(R.id.uz, bookmark.url)
        } else {
            holder.setText(R.id.uz, bookmark.title)
        }

        // 设置网址
        holder.setText(R.id.v3, bookmark.url)
        if (editMode) {
            // In edit mode kd is hidden with setVisible(false), which keeps its space. Outside
            // edit mode jn is removed with setGone.
            holder.setVisible(R.id.kd, false)
            holder.setVisible(R.id.jn, true)
            if (bookmark.isCheck) {
                holder.setImageResource(R.id.jn, R.drawable.fs)
            } else {
                holder.setImageResource(R.id.jn, R.drawable.fr)
            }
        } else {
            holder.setVisible(R.id.kd, true)
            holder.setGone(R.id.jn, true)
            // Resetting to the unchecked icon leaves recycled rows ready for the next edit
            // session.
            holder.setImageResource(R.id.jn, R.drawable.fr)
        }
    }
}
