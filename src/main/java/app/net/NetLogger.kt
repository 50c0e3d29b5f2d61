/*
 * A single lazily created instance serves all callers, and each message goes out at debug level.
 */
package app.net

import android.util.Log

// Writes the HTTP log lines to logcat.
class NetLogger private constructor() {
    fun log(message: String) {
        Log.d("NetLogger", message)
    }

    companion object {
        val instance: NetLogger by lazy { NetLogger() }
    }
}
