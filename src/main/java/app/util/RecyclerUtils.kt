/*
 * All four entry points do the same thing through applyDefaults. Change animations are turned off
 * only when the list's animator is a SimpleItemAnimator; a null list or any other animator is left
 * untouched.
 */
package app.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

// Common set-up of the app's lists.
object RecyclerUtils {

    // Rows redrawn in place (a checked box, a progress) don't flash: no change animation.
    @JvmStatic
    fun applyDefaults(recyclerView: RecyclerView?) {
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    @JvmStatic
    fun setupRecyclerView(recyclerView: RecyclerView?) = applyDefaults(recyclerView)

    @JvmStatic
    fun configure(recyclerView: RecyclerView?) = applyDefaults(recyclerView)

    @JvmStatic
    fun setup(recyclerView: RecyclerView?) = applyDefaults(recyclerView)
}
