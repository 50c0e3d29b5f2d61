/*
 * Binds each DownloadEntity.Album to a row showing its quality and size, and keeps one row marked
 * as selected. On a click, the row's position is stored in selectedPosition, the
 * OnItemCheckListener is told, and every row is redrawn so the marker moves. Loading a new list
 * through updateData or setNewData resets the selection to the first row.
 */
package app.adapter2

import android.text.TextUtils
import android.view.View
import app.ui.adapter.ItemAdapterBase
import com.cynero.download.bean.DownloadEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import downloader.video.insta.free.videodownload.R
import java.util.Locale
import app.text.StringDecoder

class AlbumAdapter(data: List<DownloadEntity.Album>?) :
    ItemAdapterBase<DownloadEntity.Album, BaseViewHolder>(R.layout.bi, data) {
    var selectedPosition = 0
    /**
     * When false, every row shows the R.string.jx text instead of the album's own quality.
     */
    var qualityVisible = true

    override fun convert(helper: BaseViewHolder, album: DownloadEntity.Album) {
        if (qualityVisible) {
            // A quality equal to the decoded string, or already equal to R.string.jx, is
            // overwritten in the model with R.string.jx, so the album keeps that text after
            // binding.
            if (StringDecoder.decode("", "") != album.quality
                && album.quality != context.getString(R.string.jx)
            ) {
                if (!TextUtils.isEmpty(album.quality)) {
                    if (!album.quality.lowercase(Locale.getDefault()).contains(StringDecoder.decode("", ""))
                        && album.quality.lowercase(Locale.getDefault()) != StringDecoder.decode("", "")
                    ) {
                        helper.setText(R.id.ud, album.quality + "")
                    } else helper.setText(R.id.ud, album.quality)
                } else {
                    // An empty or null quality shows R.string.jx but leaves album.quality
                    // unchanged, unlike the else branch below.
                    helper.setText(R.id.ud, context.getString(R.string.jx))
                }
            } else {
                album.quality = context.getString(R.string.jx)
                helper.setText(R.id.ud, album.quality)
            }
        } else {
            helper.setText(R.id.ud, context.getString(R.string.jx))
        }
        if (!TextUtils.isEmpty(album.size)) {
            helper.setText(R.id.ut, album.size)
            helper.setVisible(R.id.ut, true)
            helper.setGone(R.id.p_, true)
        } else {
            helper.setGone(R.id.ut, true)
            helper.setVisible(R.id.p_, true)
        }
        // The marker is visible and the click target disabled only for the selected row, so
        // clicking the current choice again does nothing.
        helper.setVisible(R.id.jn, selectedPosition == helper.absoluteAdapterPosition)
        helper.setEnabled(R.id.q0, selectedPosition != helper.absoluteAdapterPosition)
        helper.getView<View>(R.id.q0).setOnClickListener {
            selectedPosition = helper.absoluteAdapterPosition
            if (onItemCheckListener != null) onItemCheckListener!!.onItemChecked(selectedPosition)
            notifyDataSetChanged()
        }
    }

    private var onItemCheckListener: OnItemCheckListener? = null

    fun setOnItemCheckListener(onItemCheckListener: OnItemCheckListener?) {
        this.onItemCheckListener = onItemCheckListener
    }

    fun interface OnItemCheckListener {
        fun onItemChecked(position: Int)
    }

    fun getAdapterData(): MutableList<DownloadEntity.Album> = data

    fun updateData(list: MutableList<DownloadEntity.Album>?) = setNewData(list)

    /**
     * Resets the selection before the base class takes the list, so each new list starts with its
     * first item selected.
     */
    override fun setNewData(data: MutableList<DownloadEntity.Album>?) {
        selectedPosition = 0
        super.setNewData(data)
    }
}
