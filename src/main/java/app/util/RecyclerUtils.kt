package app.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/** The app's list set-up: rows that change in place don't flash (no change animation). */
object RecyclerUtils {
    @JvmStatic
    fun setupRecyclerView(recyclerView: RecyclerView?) {
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    @JvmStatic
    fun applyDefaults(recyclerView: RecyclerView?) = setupRecyclerView(recyclerView)

    @JvmStatic
    fun configure(recyclerView: RecyclerView?) = setupRecyclerView(recyclerView)

    @JvmStatic
    fun setup(recyclerView: RecyclerView?) = setupRecyclerView(recyclerView)
}
