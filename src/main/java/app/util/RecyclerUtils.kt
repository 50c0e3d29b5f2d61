package app.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/** Common list set-up: rows changed in place (a tick, a new title) are redrawn without the fade. */
object RecyclerUtils {

    @JvmStatic
    fun setup(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    @JvmStatic
    fun configure(recyclerView: RecyclerView) = setup(recyclerView)
}
