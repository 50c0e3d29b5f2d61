/*
 * Passes the byte count unchanged to MediaUtils.formatFileSize to get display text.
 */
package util

import app.util.MediaUtils

object SizeFormatter {
    @JvmStatic
    fun format(size: Long): String = MediaUtils.formatFileSize(size)
}
