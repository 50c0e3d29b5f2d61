package app.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

object RecyclerUtils {

    /** Rows refreshed in place (download progress) are redrawn without the change fade. */
    fun setupRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
