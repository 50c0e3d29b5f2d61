/*
 * Queues blocks on one background thread, so they run in submission order and never overlap, and
 * every caller shares the single instance returned by get().
 */
package net

import java.util.concurrent.Executors

/** Runs the playlist work for an address off the main thread, one address at a time. */
class M3u8Preparer private constructor() {
    private val executor = Executors.newSingleThreadExecutor()

    fun prepare(url: String, block: () -> Unit) {
        executor.execute { block() }
    }

    companion object {
        private val instance = M3u8Preparer()

        @JvmStatic
        fun get(): M3u8Preparer = instance
    }
}
