/*
 * Widens the byte count to Double and formats it through CacheUtils.
 */
package util

import app.util.CacheUtils

object FileSizeFormatter {
    @JvmStatic
    fun formatSize(size: Long): String = CacheUtils.formatSize(size.toDouble())
}
