/*
 * Shows downloaded items as full-size pages, each an ImageView built in code that Glide fills from
 * the item's filePath. The adapter keeps its own copy of the items: setData replaces the whole
 * list and redraws it, and removeAt drops one entry with a removal animation. One listener hears
 * taps on any page, and it is looked up at tap time, so a later setOnItemClickListener also covers
 * pages already shown.
 */
package adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jeffmony.downloader.model.VideoTaskItem

/** Pages of the image viewer: one downloaded image per page; a tap on it calls the listener. */
class ImagePagerAdapter : RecyclerView.Adapter<ImagePagerAdapter.ImageHolder>() {

    interface OnItemClickListener {
        fun onItemClick()
    }

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    private val items: MutableList<VideoTaskItem> = mutableListOf()
    private var listener: OnItemClickListener? = null

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not shown;
     * null leaves no pages.
     */
    fun setData(data: MutableList<VideoTaskItem>?) {
        items.clear()
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The live list: changes made through it skip the notify calls.
     */
    fun getItems(): MutableList<VideoTaskItem> = items

    fun getItem(position: Int): VideoTaskItem = items[position]

    fun removeAt(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        Glide.with(holder.imageView).load(items[position].filePath).into(holder.imageView)
        holder.imageView.setOnClickListener { listener?.onItemClick() }
    }
}
