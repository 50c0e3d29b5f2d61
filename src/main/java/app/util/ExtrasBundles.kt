/*
 * Each pair becomes a string extra; a repeated key keeps its last value, and no pairs give an
 * empty Bundle.
 */
package app.util

import android.os.Bundle

// A Bundle of the given key/value text pairs, for intent extras.
object ExtrasBundles {
    @JvmStatic
    fun build(vararg pairs: Pair<String, String>): Bundle = Bundle().apply {
        for ((key, value) in pairs) putString(key, value)
    }
}
