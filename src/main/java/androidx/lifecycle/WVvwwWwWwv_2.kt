package androidx.lifecycle

import androidx.savedstate.SavedStateRegistry
import android.os.Bundle

/**
 * Restores and saves the state bundles of the entries held by [WvvwwwwvwV_2]
 * through a [SavedStateRegistry].
 */
internal class WVvwwWwWwv_2(
        private val WvwVVvWVVW: Lazy<WvvwwwwvwV_2>
) : SavedStateRegistry.SavedStateProvider {

    /** Bundle that could be restored from the [SavedStateRegistry]. */
    private var vwwVVWWwwW: Bundle? = null

    lateinit var vWWVvWvwvW: SavedStateRegistry
    private var WWwVwvwWWV = false

    /**
     * Consumes the restored state for [key]. If there was no state for
     * [key], `null` is returned.
     */
    fun WWwVwvwWWV(key: String): Bundle? {
        WvwVVvWVVW()
        val innerState = vwwVVWWwwW?.getBundle(key)
        vwwVVWWwwW?.remove(key)
        if (vwwVVWWwwW != null && vwwVVWWwwW!!.isEmpty) {
            vwwVVWWwwW = null
        }
        return innerState
    }

    /**
     * Restores the state from [SavedStateRegistry] if it wasn't restored yet.
     */
    fun WvwVVvWVVW() {
        if (!WWwVwvwWWV) {
            vwwVVWWwwW = vWWVvWvwvW.consumeRestoredStateForKey(
                SAVED_STATE_KEY
            )
            WWwVwvwWWV = true
            // initialize the lazily held view model
            vwwVVWWwwW()
        }
    }

    /**
     * The callback method for the [SavedStateRegistry.SavedStateProvider]
     * interface to implement.
     *
     * @return The bundle containing previously saved state
     */
    override fun saveState(): Bundle {
        val res = Bundle()
        if (vwwVVWWwwW != null) {
            res.putAll(vwwVVWWwwW)
        }
        for ((key, x) in vwwVVWWwwW().vWWVvWvwvW()) {
            val savedState = x.savedStateProvider().saveState()
            if (savedState != Bundle.EMPTY) {
                res.putBundle(key, savedState)
            }
        }
        WWwVwvwWWV = false
        return res
    }

    fun vwwVVWWwwW(): WvvwwwwvwV_2 = WvwVVvWVVW.value

    companion object {
        const val SAVED_STATE_KEY = "androidx.lifecycle.internal.SavedStateHandlesProvider"
    }
}
