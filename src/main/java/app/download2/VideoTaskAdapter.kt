/*
 * Binds download task items into two row layouts. Type 0 rows show download progress, a state
 * label and an option button. Type 1 rows show a media thumbnail, an optional duration and a
 * type/size line. The shared editMode flag switches both layouts from their normal controls to a
 * selection mark drawn from each item's isSelect, which setAllSelected and setEditMode(false)
 * rewrite before refreshing rows. convert also reads the previous item in data, so a date header
 * appears only where the day changes between neighbours.
 */
package app.download2

import app.adapter.MultiTypeAdapter
import app.image.gone
import app.image.loadRoundedImage
import app.image.invisible
import app.image.visible
import app.text.StringDecoder
import app.util.DateUtils
import app.util.MediaUtils
import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.ImageView
import android.widget.ProgressBar
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeffmony.downloader.model.VideoTaskItem
import downloader.video.insta.free.videodownload.R

class VideoTaskAdapter : MultiTypeAdapter<VideoTaskItem, BaseViewHolder>() {

    /**
     * This field is public for Java callers, so it can be written directly, but that skips the row
     * refresh that setEditMode performs. Visible rows then keep their old controls until they are
     * next bound.
     */
    @JvmField
    var editMode = false

    init {
        // The view type reported for each item selects one of these layouts and the matching
        // itemViewType branch in convert, so these numbers must stay in step with the checks
        // there.
        addItemType(0, R.layout.bk)
        addItemType(1, R.layout.bj)
        // Taps on these two views reach the adapter's child-click listener; convert hides them in
        // edit mode, so they cannot be tapped while items are being selected.
        addChildClickViewIds(
            R.id.ju,
            R.id.jt
        )
    }

    fun isEditMode(): Boolean = editMode

    /**
     * 全选/全不选
     */
    fun setAllSelected(isSelect: Boolean) {
        // Each row is notified on its own, so only rows are rebound and no item is added or
        // removed; an empty list does nothing.
        data.forEachIndexed { index, task ->
            task.isSelect = isSelect
            notifyItemChanged(index)
        }
    }

    /**
     * 设置编辑模式
     * 进入编辑模式时刷新全部item，退出编辑模式时逐个重置item选中状态
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(editMode: Boolean) {
        // The field is set before any notify call because convert reads it while rows rebind.
        this.editMode = editMode

        //非编辑状态，所有item全选状态取消
        if (editMode) {
            // Entering edit mode keeps whatever isSelect values the items already hold and rebinds
            // every row at once.
            notifyDataSetChanged()
        } else {
            // Leaving edit mode clears every selection, so the next entry into edit mode starts
            // with nothing selected.
            data.forEachIndexed { index, task ->
                task.isSelect = false //如果是编辑模式转为非编辑模式，记得重置item选中状态
                notifyItemChanged(index)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: VideoTaskItem) {
        /*
        时间标签显示规则：
        1. 相邻两个时间在一天之内则不显示
        2. 相邻两个时间不在同一天，则显示
         */
        if (holder.absoluteAdapterPosition == 0) {
            // The first row has no predecessor, so it always shows its date in the R.id.uy view.
            holder.setText(
                R.id.uy,
                DateUtils.formatTimestamp(
                    item.downloadCreateTime,
                    holder.itemView.context
                )
            )
            holder.setVisible(R.id.uy, true)
        } else {
            // Example: if the item at position 3 and the one at position 2 were created on the
            // same day, the header is hidden; if position 2 is from an earlier day, position 3
            // shows its own date. Grouping therefore depends on data being kept in time order.
            val previousCreateTime =
                data[holder.absoluteAdapterPosition - 1].downloadCreateTime

            if (DateUtils.isSameDay(item.downloadCreateTime, previousCreateTime)) {
                // Gone rather than invisible, so rows in the same day leave no blank gap where the
                // header would be.
                holder.setGone(R.id.uy, true)
            } else {
                holder.setText(
                    R.id.uy,
                    DateUtils.formatTimestamp(
                        item.downloadCreateTime,
                        holder.itemView.context
                    )
                )
                holder.setVisible(R.id.uy, true)
            }
        }

        //按文件后缀显示图标或封面
        val ivFileIcon = holder.getView<ImageView>(R.id.k8)
        // Type 1 starts with R.id.u1 hidden and only the video branch shows it again, so a
        // recycled row never keeps a duration from an earlier video.
        if (holder.itemViewType == 1) holder.setGone(R.id.u1, true)

        // The suffix checks run in this order and the first match wins, so a suffix accepted by an
        // earlier MediaUtils check never reaches the video or image branches. An empty suffix
        // falls through to R.drawable.ig.
        if (!TextUtils.isEmpty(item.suffix)) {
            if (MediaUtils.isOneOfThreeTypesB(item.suffix)) {
                ivFileIcon.setImageResource(R.drawable.ii)
            }
            else if (MediaUtils.isOneOfSixTypesB(item.suffix)) {
                ivFileIcon.setImageResource(R.drawable.ie)
            }
            else if (MediaUtils.isApkSuffix(item.suffix)) {
                ivFileIcon.setImageResource(R.drawable.id)
            }
            else if (MediaUtils.isOneOfEightTypes(item.suffix)) {
                ivFileIcon.setImageResource(R.drawable.ic)
            }
            else if (MediaUtils.isVideoSuffix(item.suffix)) {
                // Only type 1 rows load a real thumbnail; type 0 rows always get the fixed video
                // icon.
                when (holder.itemViewType) {
                    0 -> {
                        ivFileIcon.setImageResource(R.drawable.ih)
                    }
                    1 -> {
                        // The cover URL is preferred and the local file path is the fallback; when
                        // both are empty, the icon is set directly instead of loading.
                        val imgPath = if (TextUtils.isEmpty(item.coverUrl)) {
                            item.filePath
                        } else {
                            item.coverUrl
                        }

                        if (!TextUtils.isEmpty(imgPath)) {
                            ivFileIcon.loadRoundedImage(imgPath, 8, R.drawable.ih)
                        } else ivFileIcon.setImageResource(R.drawable.ih)

                        //显示视频播放时间
                        if (!TextUtils.isEmpty(item.videoLengthStr)) {
                            // A ready-made videoLengthStr wins over formatting videoLength; a
                            // length of zero or less hides the duration view.
                            holder.setGone(R.id.u1, false)
                            holder.setText(R.id.u1, item.videoLengthStr)
                        } else if (item.videoLength > 0) {
                            holder.setGone(R.id.u1, false)
                            holder.setText(
                                R.id.u1,
                                MediaUtils.formatDuration(item.videoLength)
                            )
                        } else {
                            holder.setGone(R.id.u1, true)
                        }
                    }
                }
            } else if (MediaUtils.isImageSuffix(item.suffix)) {
                // Images use the same cover-then-path fallback as videos, with R.drawable.ig in
                // place of the video icon.
                val imgPath = if (TextUtils.isEmpty(item.coverUrl)) {
                    item.filePath
                } else {
                    item.coverUrl
                }

                if (!TextUtils.isEmpty(imgPath)) {
                    ivFileIcon.loadRoundedImage(imgPath, 8, R.drawable.ig)
                } else ivFileIcon.setImageResource(R.drawable.ig)
            } else {
                ivFileIcon.setImageResource(R.drawable.ig)
            }
        } else {
            ivFileIcon.setImageResource(R.drawable.ig)
        }

        holder.setText(R.id.uz, item.mName)

        when (holder.itemViewType) {
            1 -> {
                // In edit mode R.id.jt is swapped for R.id.jn, whose drawable reflects isSelect
                // each time the row is bound.
                if (editMode) {
                    holder.setVisible(R.id.jt, false)
                    holder.setVisible(R.id.jn, true)

                    if (item.isSelect) {
                        holder.setImageResource(R.id.jn, R.drawable.fs) //选中
                    } else {
                        holder.setImageResource(R.id.jn, R.drawable.fr) //未选中
                    }
                } else {
                    holder.setVisible(R.id.jt, true)
                    holder.setVisible(R.id.jn, false)
                }

                // When mimeType contains the decoded text, only the part after its first
                // occurrence is kept; otherwise the suffix with that decoded text removed is used,
                // and an empty string when both are empty.
                val fileType = if (!TextUtils.isEmpty(item.mimeType)) {
                    if (item.mimeType.contains(StringDecoder.decode("", ""))) {
                        item.mimeType.substring(item.mimeType.indexOf(StringDecoder.decode("", "")) + 1)
                    } else item.mimeType
                } else if (!TextUtils.isEmpty(item.suffix)) {
                    item.suffix.replace(StringDecoder.decode("", ""), "")
                } else {
                    ""
                }
                // R.string.d7 takes the file type first and the formatted total size second, so
                // its placeholders must accept two strings in that order.
                val info = String.format(
                    StringUtils.getString(R.string.d7),
                    fileType,
                    MediaUtils.formatFileSize(item.totalSize)
                )
                holder.setText(R.id.v0, info)
            }
            0 -> {
                // In edit mode only R.id.ju, R.id.jt and R.id.jn change; the progress bars and
                // text keep what the row last showed.
                if (editMode) {
                    holder.setVisible(R.id.ju, false)
                    holder.setVisible(R.id.jt, false)
                    holder.setVisible(R.id.jn, true)

                    if (item.isSelect) {
                        holder.setImageResource(R.id.jn, R.drawable.fs) //选中
                    } else {
                        holder.setImageResource(R.id.jn, R.drawable.fr) //未选中
                    }
                } else {
                    holder.setVisible(R.id.jt, true)
                    holder.setVisible(R.id.jn, false)

                    val progressBar = holder.getView<ProgressBar>(R.id.p5)
                    val progressBar2 = holder.getView<ProgressBar>(R.id.p6)
                    val ivOption = holder.getView<ImageView>(R.id.ju)

                    // R.string.d5 is filled with the formatted downloaded size, then
                    // percentString.
                    val info = String.format(
                        StringUtils.getString(R.string.d5),
                        MediaUtils.formatFileSize(item.downloadSize),
                        item.percentString
                    )
                    holder.setText(R.id.u0, info)

                    // Each state branch sets the label colour, label text, option icon and both
                    // bars together, so a recycled row does not carry over the look of another
                    // task's state.
                    when (item.taskState) {
                        -1,
                        0,
                        1,
                        2 -> {
                            // States -1, 0, 1 and 2 share one look: R.color.q9, R.string.d4, the
                            // R.drawable.fh option icon and the main bar at percentInt.
                            holder.setTextColor(
                                R.id.uw,
                                ColorUtils.getColor(R.color.q9)
                            )
                            holder.setText(
                                R.id.uw,
                                R.string.d4
                            )

                            ivOption.setImageResource(R.drawable.fh)
                            ivOption.visible()

                            progressBar.progress = item.percentInt
                            progressBar2.gone()
                        }
                        9 -> {
                            holder.setTextColor(
                                R.id.uw,
                                ColorUtils.getColor(R.color.q8)
                            )
                            holder.setText(
                                R.id.uw,
                                R.string.d1
                            )

                            // State 9 pins the main bar at 100 regardless of percentInt and shows
                            // the second bar. The option button becomes invisible rather than
                            // gone, so it keeps its space.
                            progressBar.progress = 100
                            ivOption.invisible()
                            progressBar2.visible()
                        }
                        3 -> {
                            holder.setTextColor(
                                R.id.uw,
                                ColorUtils.getColor(R.color.q8)
                            )
                            // State 3 is the only branch whose label comes from the item
                            // (speedString) instead of a string resource.
                            holder.setText(R.id.uw, item.speedString)

                            progressBar.progress = item.percentInt
                            ivOption.setImageResource(R.drawable.fh)
                            ivOption.visible()
                            progressBar2.gone()
                        }
                        6 -> {
                            holder.setTextColor(
                                R.id.uw,
                                ColorUtils.getColor(R.color.q9)
                            )
                            holder.setText(R.id.uw, R.string.cz)

                            // State 6 differs from the first group only in its label resource and
                            // the R.drawable.fi option icon.
                            ivOption.setImageResource(R.drawable.fi)
                            ivOption.visible()

                            progressBar.progress = item.percentInt
                            progressBar2.gone()
                        }
                        7 -> {
                            holder.setTextColor(
                                R.id.uw,
                                ColorUtils.getColor(R.color.q9)
                            )
                            holder.setText(R.id.uw, R.string.d3)

                            // State 7 uses the R.drawable.fd option icon with R.string.d3, and
                            // otherwise matches state 6.
                            ivOption.setImageResource(R.drawable.fd)
                            ivOption.visible()

                            progressBar.progress = item.percentInt
                            progressBar2.gone()
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
