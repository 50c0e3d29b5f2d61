/*
 * Writes debug-level messages under the fixed tag "Logger".
 */
package utils

import android.util.Log

/** Debug log of the base screens. */
object Logger {
    private const val TAG = "Logger"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
